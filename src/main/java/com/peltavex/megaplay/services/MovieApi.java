/*
 * Declares the Retrofit endpoints of the app's own backend and a factory that builds clients for
 * it. Each method returns an RxJava Observable of the raw Retrofit Response wrapping a
 * StatusResponse. The factory gives every instance one OkHttp client setup: body logging, an
 * offline cache policy, auth-token headers added at the network level, and a disk cache. The
 * config API can be created from stored preferences alone; the other two need base URLs from the
 * loaded app configuration.
 */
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

import io.reactivex.Observable;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public interface MovieApi {

    @POST("api/v1")
    Observable<Response<StatusResponse>> postConfig(@Body AppInfo config);

    /**
     * Most calls share the single "client" path; the server tells them apart only by the query
     * parameters or body sent.
     */
    @POST("client")
    Observable<Response<StatusResponse>> getVideo(@Body RequestPayload config);

    @GET("client")
    Observable<Response<StatusResponse>> getGenres(@Query("data") String data);

    @GET("client")
    Observable<Response<StatusResponse>> getCalendar(@Query("data") String filter, @Query("sort_to") long timeStamp,
                                          @Query("object") String objectType, @Query("page") int page,
                                          @Query("category_id") int category);

    @GET("client")
    Observable<Response<StatusResponse>> getEpisodes(@Query("data") String filter, @Query("object") String objectType,
                                     @Query("id") long id);

    @GET("client")
    Observable<Response<StatusResponse>> getDetail(@Query("data") String filter, @Query("object") String objectType,
                                        @Query("id") long id, @Query("rating_increment") long rating);

    /**
     * Each map entry becomes one query parameter, so the caller decides the full filter set.
     */
    @GET("client")
    Observable<Response<StatusResponse>> getMovies(@QueryMap Map<String, Object> options);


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

            // Falls back to a fixed default when no configuration URL has been stored yet.
            // Retrofit requires the stored value to end with "/".
            return new Retrofit.Builder()
                    .baseUrl(TextUtils.isEmpty(configUrl) ? "http://config.example/" : configUrl)
                    .client(createHttpClient(context))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(MovieApi.class);
        }

        /**
         * Creates a MovieApi instance for the backend URL taken from the app configuration.
         */
        public static MovieApi createMovieApi(Context context) {
            // getBaseUrl() must already hold a valid URL ending in "/", or Retrofit's baseUrl()
            // throws; this makes the call depend on configuration loaded earlier.
            return new Retrofit.Builder()
                    .baseUrl(MovieApplication.getAppConfigUtils().getBaseUrl())
                    .client(createHttpClient(context))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(MovieApi.class);
        }

        public static MovieApi createSecondaryApi(Context context) {
            return new Retrofit.Builder()
                    .baseUrl(MovieApplication.getAppConfigUtils().getSecondaryBaseUrl())
                    .client(createHttpClient(context))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(MovieApi.class);
        }

        /**
         * A new client, with its own connection pool and cache handle, is built for each API
         * instance.
         */
        private static OkHttpClient createHttpClient(Context context) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Application interceptors run in order, so logging is outermost. It records the
            // request before the cache interceptor changes it and never sees the token headers
            // added at network level.
            builder.addInterceptor(createLoggingInterceptor());
            builder.addInterceptor(createCacheInterceptor(context));
            // The network interceptor runs only when the cache cannot answer. Its 5-second max-age
            // rewrite is therefore what the disk cache stores.
            builder.addNetworkInterceptor(createTokenInterceptor());
            // A null cache, which createCache returns when construction fails, leaves the client
            // without response caching.
            builder.cache(createCache(context));
            builder.connectTimeout(30L, TimeUnit.SECONDS);
            builder.readTimeout(30L, TimeUnit.SECONDS);
            builder.writeTimeout(30L, TimeUnit.SECONDS);
            builder.retryOnConnectionFailure(true);
            return builder.build();
        }

        private static HttpLoggingInterceptor createLoggingInterceptor() {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // BODY level logs full request and response bodies, including headers passed at this
            // level.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            return loggingInterceptor;
        }

        private static Interceptor createTokenInterceptor() {
            return new AuthTokenInterceptor();
        }

        private static Interceptor createCacheInterceptor(Context context) {
            return new MovieCacheInterceptor(context);
        }

        private static Cache createCache(Context context) {
            Cache cache = null;
            try {
                // Any failure creating the cache is only logged, and the client then runs without
                // a cache.
                cache = new Cache(new File(context.getCacheDir(), "responses"), AppConstants.cacheSizeLimit);
            } catch (Exception e) {
                AppUtils.logDebug("TAG_CCCCC", "Could not createMovieAPI Cache!");
            }
            return cache;
        }
    }

}
