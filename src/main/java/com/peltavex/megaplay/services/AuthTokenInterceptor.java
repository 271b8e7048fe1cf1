/*
 * Attaches the user's identity token and, when present, a device access token as request headers,
 * then forces a 5-second max-age on the response. MovieApiFactory adds it as a network
 * interceptor, so these headers are added after the cache lookup. The application-level logging
 * interceptor never shows them.
 */
package com.peltavex.megaplay.services;

import com.peltavex.megaplay.MovieApplication;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

final class AuthTokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();
        // OkHttp's header() rejects a null value, so getIdToken() must return a non-null string
        // before any MovieApi call is made.
        String firebaseToken = MovieApplication.getAppConfigUtils().getIdToken();
        requestBuilder.header("ftoken", firebaseToken);

        // "dtoken" is sent only once token info exists; otherwise the request carries only
        // "ftoken".
        if (MovieApplication.getAppConfigUtils().getTokenInfo() != null) {
            String deviceToken = MovieApplication.getAppConfigUtils().getTokenInfo().getAccessToken();
            requestBuilder.header("dtoken", deviceToken);
        }

        Response response = chain.proceed(requestBuilder.build());

        // Put cache headers in the response
        CacheControl.Builder cacheControlBuilder = new CacheControl.Builder();
        // Overwrites the server's Cache-Control so the OkHttp cache treats the response as fresh
        // for 5 seconds.
        cacheControlBuilder.maxAge(5, TimeUnit.SECONDS);
        CacheControl cacheControl = cacheControlBuilder.build();

        Response.Builder responseBuilder = response.newBuilder();
        responseBuilder.header("Cache-Control", cacheControl.toString());
        return responseBuilder.build();
    }
}
