package com.peltavex.megaplay.services;

import com.peltavex.megaplay.MovieApplication;

import f.F;
import f.M;
import f.Q;
import f.l;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

final class AuthTokenInterceptor implements F {

    @Override
    public Q a(F.a_2 chain) throws IOException {
        M.a_2 requestBuilder = chain.q().f();
        String firebaseToken = MovieApplication.getAppConfigUtils().getFirebaseToken();
        requestBuilder.b("ftoken", firebaseToken);

        if (MovieApplication.getAppConfigUtils().getDeviceToken() != null) {
            String deviceToken = MovieApplication.getAppConfigUtils().getDeviceToken().getValue();
            requestBuilder.b("dtoken", deviceToken);
        }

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
