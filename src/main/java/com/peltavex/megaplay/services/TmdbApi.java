/*
 * Declares TMDB REST endpoints for genres, details, recommendations, search and discovery of
 * movies and TV shows, plus a factory that builds the Retrofit client. Each call returns an RxJava
 * Observable of the raw Retrofit Response wrapping the parsed TMDB model. The factory's OkHttp
 * setup mirrors MovieApi's. It uses body logging, an offline cache interceptor, a network-level
 * interceptor that appends the API key and forces a 5-second max-age, and a disk cache.
 */
package com.peltavex.megaplay.services;

import android.content.Context;

import com.peltavex.megaplay.tmdb.genre.GenreList;
import com.peltavex.megaplay.tmdb.movie.MovieDetails;
import com.peltavex.megaplay.tmdb.movielist.MovieListPage;
import com.peltavex.megaplay.tmdb.search.SearchPage;
import com.peltavex.megaplay.tmdb.tvshow.TvShowDetails;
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
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public interface TmdbApi  {

    @GET("genre/tv/list")
    Observable<Response<GenreList>> getTvShowGenres();

    /**
     * The path placeholder is named movie_id even for TV routes; only the value substituted into
     * the path matters.
     */
    @GET("tv/{movie_id}/recommendations")
    Observable<Response<MovieListPage>> getTvRecommendations(@Path("movie_id") long movieId, @Query("page") int page);

    /**
     * params is sent as TMDB's append_to_response value, which requests extra sub-resources in the
     * same response.
     */
    @GET("tv/{movie_id}")
    Observable<Response<TvShowDetails>> getTvDetails(@Path("movie_id") long movieId, @Query("append_to_response") String params);

    @GET("search/movie")
    Observable<Response<SearchPage>> searchMovies(@Query("query") String query, @Query("page") int page);

    /**
     * Map entries become extra query parameters alongside the explicit page parameter.
     */
    @GET("discover/movie")
    Observable<Response<SearchPage>> discoverMovies(@QueryMap Map<String, Object> options, @Query("page") int page);

    @GET("genre/movie/list")
    Observable<Response<GenreList>> getMovieGenres();

    @GET("movie/{movie_id}/recommendations")
    Observable<Response<MovieListPage>> getMovieRecommendations(@Path("movie_id") long movieId, @Query("page") int page);

    @GET("movie/{movie_id}")
    Observable<Response<MovieDetails>> getMovieDetails(@Path("movie_id") long movieId, @Query("append_to_response") String params);

    @GET("search/tv")
    Observable<Response<SearchPage>> searchTvShows(@Query("query") String query, @Query("page") int page);

    @GET("discover/tv")
    Observable<Response<SearchPage>> discoverTvShows(@QueryMap Map<String, Object> options, @Query("page") int page);

    class TmdbApiFactory {

        /**
         * The base URL can be overridden with the megaplay.tmdb_url system property, read once
         * when the class is initialised. Retrofit requires the value to end with "/".
         */
        private static final String BASE_URL = System.getProperty("megaplay.tmdb_url", "https://api.themoviedb.org/3/");
        private static final String CACHE_CONTROL = "Cache-Control";

        public static TmdbApi createTmdbApi(Context context) {
            return new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(createHttpClient(context))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(TmdbApi.class);
        }

        private static OkHttpClient createHttpClient(Context context) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Logging is the outermost application interceptor, so the api_key and language
            // parameters added at network level do not appear in its output.
            builder.addInterceptor(createLoggingInterceptor());
            builder.addInterceptor(createCacheInterceptor(context));
            builder.addNetworkInterceptor(createApiKeyInterceptor());
            // As in MovieApiFactory, a failed cache creation yields null and the client runs
            // without caching.
            builder.cache(createCache(context));
            builder.connectTimeout(30L, TimeUnit.SECONDS);
            builder.readTimeout(30L, TimeUnit.SECONDS);
            builder.writeTimeout(30L, TimeUnit.SECONDS);
            builder.retryOnConnectionFailure(true);
            return builder.build();
        }

        private static HttpLoggingInterceptor createLoggingInterceptor() {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            return loggingInterceptor;
        }

        private static Interceptor createCacheInterceptor(Context context) {
            return new TmdbCacheInterceptor(context);
        }

        private static Interceptor createApiKeyInterceptor() {
            return new ApiKeyInterceptor();
        }

        private static Cache createCache(Context context) {
            Cache cache = null;
            try {
                cache = new Cache(new File(context.getCacheDir(), "responses"), AppConstants.cacheSizeLimit);
            } catch (Exception e) {
                AppUtils.logDebug("TAG_CCCCC", "Could not createTheMovieAPI Cache!");
            }
            return cache;
        }
    }
}
