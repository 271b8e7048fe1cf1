/*
 * Adds the TMDB API key and a language parameter to each outgoing request's URL, then rewrites the
 * response's Cache-Control header. TmdbApiFactory installs it as a network interceptor, so it runs
 * only for requests that actually go to the network, after OkHttp's cache lookup. As a result, the
 * header it writes is the one the OkHttp cache sees when deciding how long to keep the response.
 */
package com.peltavex.megaplay.services;

import com.peltavex.megaplay.MovieApplication;
import com.peltavex.megaplay.R;

import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

final class ApiKeyInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        HttpUrl.Builder urlBuilder = request.url().newBuilder();
        // The key is read from string resources through the application singleton on every
        // request, so MovieApplication must be initialised before any TMDB call is made.
        urlBuilder.addQueryParameter("api_key", MovieApplication.getInstance().getString(R.string.tmdb_api_key));
        urlBuilder.addQueryParameter("language", "en,null");
        HttpUrl url = urlBuilder.build();

        Request.Builder requestBuilder = request.newBuilder();
        requestBuilder.url(url);

        // The rewritten request is sent first; cache headers can only be attached once the
        // server's response exists.
        Response response = chain.proceed(requestBuilder.build());

        // Put cache headers in the response
        CacheControl.Builder cacheControlBuilder = new CacheControl.Builder();
        cacheControlBuilder.maxAge(5, TimeUnit.SECONDS);
        CacheControl cacheControl = cacheControlBuilder.build();

        Response.Builder responseBuilder = response.newBuilder();
        // header() replaces any Cache-Control the server sent, so a stored response counts as
        // fresh for 5 seconds, giving "max-age=5".
        responseBuilder.header("Cache-Control", cacheControl.toString());
        return responseBuilder.build();
    }
}
