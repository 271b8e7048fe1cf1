/*
 * Builds an OkHttpClient whose TLS uses the platform's default trust store. A TrustManagerFactory
 * initialised with a null KeyStore yields the system trust managers, and the first X509 one backs
 * an SSLContext. The socket factory and that same trust manager are given to OkHttp together,
 * because the builder needs the pair to match.
 */
package com.peltavex.megaplay.utilities;

import okhttp3.OkHttpClient;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class DefaultTrustHttpClientFactory {

    public static OkHttpClient createDefaultTrustClient() {
        try {
            final TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore selects the system's default certificate authorities.
            trustManagerFactory.init((KeyStore) null);
            final X509TrustManager trustManager = findX509TrustManager(trustManagerFactory.getTrustManagers());

            // Initialise an SSL context with the platform's default trust manager
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            // Passing null key managers means the client presents no certificate of its own.
            sslContext.init(null, new TrustManager[] {trustManager}, new SecureRandom());

            // Socket factory backed by that context
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder client = new OkHttpClient.Builder();
            client.sslSocketFactory(sslSocketFactory, trustManager);
            return client.build();
        }
        catch (Exception e) {
            // Every failure, including the IllegalStateException from findX509TrustManager,
            // reaches the caller as an unchecked RuntimeException when the client is created.
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the first X509TrustManager in the array and throws when there is none.
     */
    private static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        throw new IllegalStateException("No X509TrustManager available");
    }
}
