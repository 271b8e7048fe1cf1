package com.peltavex.megaplay.services;

import android.content.Context;

import com.peltavex.megaplay.utilities.AppUtils;

import f.F;
import f.M;
import f.Q;
import f.l;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

final class TmdbCacheInterceptor implements F {

    final Context context;

    TmdbCacheInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Q a(F.a_2 chain) throws IOException {
        M request = chain.q();

        if (!AppUtils.isNetworkConnected(context)) {
            l.a_2 cacheControlBuilder = new l.a_2();
            cacheControlBuilder.b(7, TimeUnit.DAYS);
            l cacheControl = cacheControlBuilder.a();

            M.a_2 requestBuilder = request.f();
            requestBuilder.a(cacheControl);
            request = requestBuilder.a();
        }

        return chain.a(request);
    }
}
