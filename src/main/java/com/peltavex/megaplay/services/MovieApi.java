package com.peltavex.megaplay.services;

import android.content.Context;
import android.text.TextUtils;

import com.peltavex.megaplay.MovieApplication;
import com.peltavex.megaplay.models.request.payload.RequestPayload;
import com.peltavex.megaplay.models.request.info.AppInfo;
import com.peltavex.megaplay.models.response.StatusResponse;
import com.peltavex.megaplay.backup.SharedPreferenceStore;
import com.peltavex.megaplay.utilities.AppConstants;
import com.peltavex.megaplay.utilities.AppUtils;

import d.a.h_2;

import f.F;
import f.j;

import i.H;
import i.J;
import i.c.l;
import i.c.q;
import i.c.r;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public interface MovieApi {

    @l("api/v1")
    h_2<H<StatusResponse>> postConfig(@i.c.a_2 AppInfo config);

    @l("client")
    h_2<H<StatusResponse>> postClient(@i.c.a_2 RequestPayload config);

    @i.c.e_2("client")
    h_2<H<StatusResponse>> getClientData(@q("data") String data);

    @i.c.e_2("client")
    h_2<H<StatusResponse>> getObjectsPage(@q("data") String filter, @q("sort_to") long timeStamp,
                                          @q("object") String objectType, @q("page") int page,
                                          @q("category_id") int category);

    @i.c.e_2("client")
    h_2<H<StatusResponse>> getObject(@q("data") String filter, @q("object") String objectType,
                                     @q("id") long id);

    @i.c.e_2("client")
    h_2<H<StatusResponse>> updateRating(@q("data") String filter, @q("object") String objectType,
                                        @q("id") long id, @q("rating_increment") long rating);

    @i.c.e_2("client")
    h_2<H<StatusResponse>> getClientQuery(@r Map<String, Object> options);


    class MovieApiFactory {

        private static final String FIREBASE_TOKEN = "ftoken";
        private static final String DEVICE_TOKEN = "dtoken";
        private static final String CACHE_CONTROL = "Cache-Control";

        /**
         * Creates a MovieApi instance for the configuration server, using the stored
         * configuration URL when one is present.
         */
        public static MovieApi createConfigApi(Context context) {
            SharedPreferenceStore persistentStore = new SharedPreferenceStore(context);
            String configUrl = persistentStore.getAppConfigUrl();

            return new J.a_2()
                    .a(TextUtils.isEmpty(configUrl) ? "http://config.example/" : configUrl)
                    .a(createHttpClient(context))
                    .a(i.b.a.a_2.a())
                    .a(i.a.a.h_2.a())
                    .a()
                    .a(MovieApi.class);
        }

        /**
         * Creates a MovieApi instance for the backend URL taken from the app configuration.
         */
        public static MovieApi createMovieApi(Context context) {
            return new J.a_2()
                    .a(MovieApplication.getAppConfigUtils().getBaseUrl())
                    .a(createHttpClient(context))
                    .a(i.b.a.a_2.a())
                    .a(i.a.a.h_2.a())
                    .a()
                    .a(MovieApi.class);
        }

        public static MovieApi createSecondaryApi(Context context) {
            return new J.a_2()
                    .a(MovieApplication.getAppConfigUtils().getSecondaryBaseUrl())
                    .a(createHttpClient(context))
                    .a(i.b.a.a_2.a())
                    .a(i.a.a.h_2.a())
                    .a()
                    .a(MovieApi.class);
        }

        private static f.J createHttpClient(Context context) {
            f.J.a_2 builder = new f.J.a_2();
            builder.a(createLoggingInterceptor());
            builder.a(createCacheInterceptor(context));
            builder.b(createTokenInterceptor());
            builder.a(createCache(context));
            builder.b(30L, TimeUnit.SECONDS);
            builder.a(30L, TimeUnit.SECONDS);
            builder.c(30L, TimeUnit.SECONDS);
            builder.a(true);
            return builder.a();
        }

        private static f.b.a_2 createLoggingInterceptor() {
            f.b.a_2 loggingInterceptor = new f.b.a_2();
            loggingInterceptor.a(f.b.a_2.a_3.BODY);
            return loggingInterceptor;
        }

        private static F createTokenInterceptor() {
            return new AuthTokenInterceptor();
        }

        private static F createCacheInterceptor(Context context) {
            return new MovieCacheInterceptor(context);
        }

        private static j createCache(Context context) {
            j cache = null;
            try {
                cache = new j(new File(context.getCacheDir(), "responses"), AppConstants.cacheSizeLimit);
            } catch (Exception e) {
                AppUtils.logDebug("TAG_CCCCC", "Could not createMovieAPI Cache!");
            }
            return cache;
        }
    }

}
