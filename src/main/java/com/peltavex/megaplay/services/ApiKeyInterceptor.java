package com.peltavex.megaplay.services;

import com.peltavex.megaplay.MovieApplication;
import com.peltavex.megaplay.R;

import f.E;
import f.F;
import f.M;
import f.Q;
import f.l;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

final class ApiKeyInterceptor implements F {

    @Override
    public Q a(F.a_2 chain) throws IOException {
        M request = chain.q();

        E.a_2 urlBuilder = request.g().i();
        urlBuilder.b("api_key", MovieApplication.getInstance().getString(R.string.tmdb_api_key));
        urlBuilder.b("language", "en,null");
        E url = urlBuilder.a();

        M.a_2 requestBuilder = request.f();
        requestBuilder.a(url);

        Q response = chain.a(requestBuilder.a());

        // Put cache headers in the response
        l.a_2 cacheControlBuilder = new l.a_2();
        cacheControlBuilder.a(5, TimeUnit.SECONDS);
        l cacheControl = cacheControlBuilder.a();

        Q.a_2 responseBuilder = response.s();
        responseBuilder.b("Cache-Control", cacheControl.toString());
        return responseBuilder.a();
    }
}
