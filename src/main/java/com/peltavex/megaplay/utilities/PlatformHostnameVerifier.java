/*
 * Hostname verifier that looks up HttpsURLConnection's default verifier on every call and returns
 * its decision unchanged.
 */
package com.peltavex.megaplay.utilities;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class PlatformHostnameVerifier implements HostnameVerifier {
    @Override public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
