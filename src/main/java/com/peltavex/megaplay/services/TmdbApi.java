package com.peltavex.megaplay.services;

import android.content.Context;

import com.peltavex.megaplay.tmdb.genre.GenreList;
import com.peltavex.megaplay.tmdb.movie.MovieDetails;
import com.peltavex.megaplay.tmdb.movielist.MovieListPage;
import com.peltavex.megaplay.tmdb.search.SearchPage;
import com.peltavex.megaplay.tmdb.tvshow.TvShowDetails;
import com.peltavex.megaplay.utilities.AppConstants;
import com.peltavex.megaplay.utilities.AppUtils;

import d.a.h_2;

import f.F;
import f.j;

import i.H;
import i.J;
import i.c.p;
import i.c.q;
import i.c.r;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public interface TmdbApi  {

    @i.c.e_2("genre/tv/list")
    h_2<H<GenreList>> getTvGenres();

    @i.c.e_2("tv/{movie_id}/recommendations")
    h_2<H<MovieListPage>> getTvRecommendations(@p("movie_id") long movieId, @q("page") int page);

    @i.c.e_2("tv/{movie_id}")
    h_2<H<TvShowDetails>> getTvDetails(@p("movie_id") long movieId, @q("append_to_response") String params);

    @i.c.e_2("search/movie")
    h_2<H<SearchPage>> searchMovies(@q("query") String query, @q("page") int page);

    @i.c.e_2("discover/movie")
    h_2<H<SearchPage>> discoverMovies(@r Map<String, Object> options, @q("page") int page);

    @i.c.e_2("genre/movie/list")
    h_2<H<GenreList>> getMovieGenres();

    @i.c.e_2("movie/{movie_id}/recommendations")
    h_2<H<MovieListPage>> getMovieRecommendations(@p("movie_id") long movieId, @q("page") int page);

    @i.c.e_2("movie/{movie_id}")
    h_2<H<MovieDetails>> getMovieDetails(@p("movie_id") long movieId, @q("append_to_response") String params);

    @i.c.e_2("search/tv")
    h_2<H<SearchPage>> searchTv(@q("query") String query, @q("page") int page);

    @i.c.e_2("discover/tv")
    h_2<H<SearchPage>> discoverTv(@r Map<String, Object> options, @q("page") int page);

    class TmdbApiFactory {

        private static final String BASE_URL = "https://api.themoviedb.org/3/";
        private static final String CACHE_CONTROL = "Cache-Control";

        public static TmdbApi createTmdbApi(Context context) {
            return new J.a_2()
                    .a(BASE_URL)
                    .a(createHttpClient(context))
                    .a(i.b.a.a_2.a())
                    .a(i.a.a.h_2.a())
                    .a()
                    .a(TmdbApi.class);
        }

        private static f.J createHttpClient(Context context) {
            f.J.a_2 builder = new f.J.a_2();
            builder.a(createLoggingInterceptor());
            builder.a(createCacheInterceptor(context));
            builder.b(createApiKeyInterceptor());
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

        private static F createCacheInterceptor(Context context) {
            return new TmdbCacheInterceptor(context);
        }

        private static F createApiKeyInterceptor() {
            return new ApiKeyInterceptor();
        }

        private static j createCache(Context context) {
            j cache = null;
            try {
                cache = new j(new File(context.getCacheDir(), "responses"), AppConstants.cacheSizeLimit);
            } catch (Exception e) {
                AppUtils.logDebug("TAG_CCCCC", "Could not createTheMovieAPI Cache!");
            }
            return cache;
        }
    }
}
