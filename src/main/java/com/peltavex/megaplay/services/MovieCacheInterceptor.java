/*
 * Changes the request's cache policy when the device is offline so that stored responses can still
 * be served. Added as an application interceptor, it runs before OkHttp's cache lookup. Its
 * Cache-Control therefore decides whether an expired entry may be used.
 */
package com.peltavex.megaplay.services;

import android.content.Context;

import com.peltavex.megaplay.utilities.AppUtils;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

final class MovieCacheInterceptor implements Interceptor {

    final Context context;

    MovieCacheInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        if (!AppUtils.isNetworkConnected(context)) {
            CacheControl.Builder cacheControlBuilder = new CacheControl.Builder();
            // With max-stale of 7 days, a response stored with max-age=5 stays usable offline for
            // up to 7 days plus 5 seconds after it was fetched.
            cacheControlBuilder.maxStale(7, TimeUnit.DAYS);
            CacheControl cacheControl = cacheControlBuilder.build();

            Request.Builder requestBuilder = request.newBuilder();
            requestBuilder.cacheControl(cacheControl);
            request = requestBuilder.build();
        }

        // Online requests pass through unchanged, so the normal 5-second freshness from the
        // network interceptor applies.
        return chain.proceed(request);
    }
}
