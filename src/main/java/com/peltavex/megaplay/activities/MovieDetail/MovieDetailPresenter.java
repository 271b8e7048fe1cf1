/*
 * Fetches detail for a movie or TV show and publishes the outcome through the inherited liveState:
 * loading when a request is subscribed, success with a DetailResponse, or an error through
 * postResult. loadDetail picks the movie or TV endpoint by mediaType and asks for videos and
 * images in the same response. toMovieModel or toTvModel then copy the body field by field into
 * the app's own Film model. loadMovieDetailFromServer instead builds a request against the other
 * web API, stores it in the observable field, and hands a MovieDetailLoadCallback holding this
 * presenter to ensureValidToken.
 */
package com.peltavex.megaplay.activities.MovieDetail;

import android.app.Application;
import android.text.TextUtils;

import com.peltavex.megaplay.base.BaseViewModel;
import com.peltavex.megaplay.base.Resource;
import com.peltavex.megaplay.models.response.StatusResponse;
import com.peltavex.megaplay.films.DetailResponse;
import com.peltavex.megaplay.films.Film;
import com.peltavex.megaplay.films.FilmDetail;
import com.peltavex.megaplay.films.Genre;
import com.peltavex.megaplay.films.Season;
import com.peltavex.megaplay.films.Video;
import com.peltavex.megaplay.tmdb.image.ImageCollection;
import com.peltavex.megaplay.tmdb.image.ImageData;
import com.peltavex.megaplay.tmdb.image.ImageDetails;
import com.peltavex.megaplay.tmdb.movie.MovieDetails;
import com.peltavex.megaplay.api.sources.SourceItem;
import com.peltavex.megaplay.api.sources.SourceResponse;
import com.peltavex.megaplay.tmdb.tvshow.TvShowDetails;
import com.peltavex.megaplay.utilities.AppConstants;
import com.peltavex.megaplay.utilities.ApiSessionManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;
import retrofit2.HttpException;

import java.util.ArrayList;
import java.util.List;

public class MovieDetailPresenter extends BaseViewModel<MovieDetailView> {
    /**
     * Set only by loadMovieDetailFromServer, which does not subscribe to it itself; each call
     * replaces the previous value. It is package-visible.
     */
    Observable<Response<StatusResponse>> observable;

    public MovieDetailPresenter(Application application) {
        super(application);
    }

    /**
     * Forwards to postResult with a fixed fallback text. Callers pass either the failing request
     * URL or an empty string as the message.
     */
    final void showError(String message) {
        super.postResult(message, "Cannot get movie detail");
    }

    /**
     * A null or empty category skips the request and reports an error with an empty message.
     * Otherwise the request is built from the category, the append keys from buildAppendQuery, and
     * movieId passed twice, and then the token check starts.
     */
    public void loadMovieDetailFromServer(long movieId, int movieType, String category) {
        if (!TextUtils.isEmpty(category)) {

            // In the films category with movieType 1, this yields keyEpisodes and keyVideos joined
            // by a comma. Any other category gets only keyEpisodes or keySeasons.
            String subKey = buildAppendQuery(movieType, category);
            // Load from server
            observable = ApiSessionManager.getInstance().getMovieWebAPIs()
                    .getDetail(category, subKey, movieId, movieId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> liveState.postValue(Resource.loading()));
            // Runs after the observable field is assigned, so the field already holds this call's
            // request when the token check begins.
            ApiSessionManager.getInstance().ensureValidToken(new MovieDetailLoadCallback(this));
        } else showError("");
    }

    /**
     * Requests TV details with the given append keys. Only a successful response with a body posts
     * success with the converted model; every other outcome posts an error.
     */
    private void loadTvDetails(long movieId, String append) {
        disposables.add(ApiSessionManager.getInstance().getTheMovieWebAPIs()
                .getTvDetails(movieId, append)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> liveState.postValue(Resource.loading()))
                .subscribe(response -> {
                    // The URL is read before the status check, so a non-2xx reply or an empty body
                    // reports which request failed.
                    String errorMsg = response.raw().request().url().toString();
                    TvShowDetails showDetails = response.body();
                    // Retrofit gives a null body for non-2xx replies, so both conditions share one
                    // error path.
                    if (!response.isSuccessful() || showDetails == null) {
                        showError(errorMsg);
                    } else liveState.postValue(Resource.success(toTvModel(showDetails)));
                }, throwable -> {
                    throwable.printStackTrace();
                    // For an HttpException, the extracted text is also shown as a message.
                    // showError("") runs in every case, so a failure always ends in the error
                    // state.
                    if (throwable instanceof HttpException) {
                        // Only HTTP errors reach logApiFailed with the failed URL; network and
                        // parsing failures skip the logging and go straight to the error state.
                        logApiFailed(((HttpException) throwable).response().raw().request().url().toString());
                    }
                    showError("");
                }));
    }


    /**
     * movieType 1 selects the episodes key, and any other value selects the seasons key. The
     * category comparison ignores case.
     */
    private String buildAppendQuery(int movieType, String category) {
        String subKey;
        if (category.equalsIgnoreCase(AppConstants.HomeCategories.filmsCategory)) {
            // Two comma-separated keys. For example, movieType 2 in the films category gives
            // keySeasons followed by keyVideos.
            subKey = String.format(
                    "%s,%s",
                    movieType == 1
                            ? AppConstants.MediaTypes.keyEpisodes
                            : AppConstants.MediaTypes.keySeasons,
                    AppConstants.MediaTypes.keyVideos
            );
        } else {
            subKey = movieType == 1 ? AppConstants.MediaTypes.keyEpisodes : AppConstants.MediaTypes.keySeasons;
        }
        return subKey;
    }

    /**
     * mediaType 1 routes to the movie endpoint. Every other value, including 0, is treated as a TV
     * show.
     */
    public void loadDetail(long movieId, int mediaType) {
        if (mediaType == 1) {
            loadMovieDetails(movieId, "videos,images");
        } else {
            loadTvDetails(movieId, "videos,images");
        }
    }

    /**
     * Load Movie Detail
     */
    private void loadMovieDetails(long movieId, String append) {
        // Same flow as loadTvDetails: loading on subscribe, success only for a 2xx reply with a
        // body, and an error otherwise.
        disposables.add(ApiSessionManager.getInstance().getTheMovieWebAPIs()
                .getMovieDetails(movieId, append)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> liveState.postValue(Resource.loading()))
                .subscribe(response -> {
                    String errorMsg = response.raw().request().url().toString();
                    MovieDetails movieDetails = response.body();
                    if (!response.isSuccessful() || movieDetails == null) showError(errorMsg);
                    else liveState.postValue(Resource.success(toMovieModel(movieDetails)));
                }, throwable -> {
                    throwable.printStackTrace();

                    if (throwable instanceof HttpException) {
                        logApiFailed(((HttpException) throwable).response().raw().request().url().toString());
                    }
                    showError("");
                }));
    }


    /**
     * Copies the movie fields into a Film of type 1, which is wrapped in a FilmDetail and then a
     * DetailResponse. Each nested list (genres, backdrops, posters, videos) is set only when its
     * source is non-null; a missing section leaves that setter uncalled.
     */
    private DetailResponse toMovieModel(MovieDetails details) {
        DetailResponse detailResponse = new DetailResponse();
        FilmDetail detail = new FilmDetail();
        Film film = new Film();
        film.setId(details.getId());
        film.setType(1);
        film.setName(details.getTitle());
        film.setOverview(details.getOverview());
        film.setPosterPath(details.getPosterPath());
        film.setBackdropPath(details.getBackdropPath());
        film.setReleaseDate(details.getReleaseDate());
        // setRuntime takes an Object; TV shows store 0 here instead.
        film.setRuntime(details.getRuntime());
        film.setVoteCount(details.getVoteCount());
        // The Film keeps the average as a String, so the value is converted with String.valueOf.
        film.setVoteAverage(String.valueOf(details.getVoteAverage()));

        // Genre
        if (details.getGenres() != null) {
            List<Genre> genres = new ArrayList<>();
            // Only the genre name is carried over; no other genre field is copied.
            for (com.peltavex.megaplay.tmdb.genre.Genre g : details.getGenres()) {
                Genre genre = new Genre();
                genre.setName(g.getName());
                genres.add(genre);
            }
            film.setGenres(genres);
        }

        // Image
        ImageCollection imageCollection = details.getImages();
        if (imageCollection != null) {
            if (imageCollection.getBackdrops() != null) {
                // Only the file paths are kept, in API order. An empty source list gives an empty
                // list rather than skipping the setter.
                List<String> backdropUrl = new ArrayList<>();
                for (ImageData data : imageCollection.getBackdrops()) {
                    backdropUrl.add(data.getFilePath());
                }

                film.setBackdrops(backdropUrl);
            }
            if (imageCollection.getPosters() != null) {
                List<String> posterUrl = new ArrayList<>();
                for (ImageDetails image : imageCollection.getPosters()) {
                    posterUrl.add(image.getFilePath());
                }

                film.setPosters(posterUrl);
            }
        }

        // Sources
        SourceResponse response = details.getVideos();
        if (response != null) {
            List<SourceItem> sources = response.getResults();
            if (sources != null) {
                List<Video> videos = new ArrayList<>();
                // Each source item becomes a Video carrying id, name, site and key; any other
                // fields are dropped.
                for (SourceItem item : sources) {
                    Video video = new Video();
                    video.setId(item.getId());
                    video.setName(item.getName());
                    video.setSite(item.getSite());
                    video.setKey(item.getKey());
                    videos.add(video);
                }
                film.setVideos(videos);
            }
        }

        detail.setFilm(film);
        detailResponse.setData(detail);

        return detailResponse;
    }

    /**
     * Same mapping as toMovieModel, but with type 2, the show name in place of a title, the first
     * air date as the release date, and runtime fixed at 0. It also adds a seasons list.
     */
    private DetailResponse toTvModel(TvShowDetails showDetails) {
        DetailResponse detailResponse = new DetailResponse();
        FilmDetail detail = new FilmDetail();
        Film film = new Film();
        film.setId(showDetails.getId());
        film.setType(2);
        film.setName(showDetails.getName());
        film.setOverview(showDetails.getOverview());
        film.setPosterPath(showDetails.getPosterPath());
        film.setBackdropPath(showDetails.getBackdropPath());
        film.setReleaseDate(showDetails.getFirstAirDate());
        film.setRuntime(0);
        film.setVoteCount(showDetails.getVoteCount());
        film.setVoteAverage(String.valueOf(showDetails.getVoteAverage()));

        // Genre
        if (showDetails.getGenres() != null) {
            List<Genre> genres = new ArrayList<>();
            for (com.peltavex.megaplay.tmdb.genre.Genre g : showDetails.getGenres()) {
                Genre genre = new Genre();
                genre.setName(g.getName());
                genres.add(genre);
            }
            film.setGenres(genres);
        }

        // Image
        ImageCollection imageCollection = showDetails.getImages();
        if (imageCollection != null) {
            if (imageCollection.getBackdrops() != null) {
                List<String> backdropUrl = new ArrayList<>();
                for (ImageData data : imageCollection.getBackdrops()) {
                    backdropUrl.add(data.getFilePath());
                }

                film.setBackdrops(backdropUrl);
            }
            if (imageCollection.getPosters() != null) {
                List<String> posterUrl = new ArrayList<>();
                for (ImageDetails image : imageCollection.getPosters()) {
                    posterUrl.add(image.getFilePath());
                }

                film.setPosters(posterUrl);
            }
        }

        // Sources
        SourceResponse response = showDetails.getVideos();
        if (response != null) {
            List<SourceItem> sources = response.getResults();
            if (sources != null) {
                List<Video> videos = new ArrayList<>();
                for (SourceItem item : sources) {
                    Video video = new Video();
                    video.setId(item.getId());
                    video.setName(item.getName());
                    video.setSite(item.getSite());
                    video.setKey(item.getKey());
                    videos.add(video);
                }
                film.setVideos(videos);
            }
        }

        // Episode count maps to the released episode count and air date maps to released. A null
        // season list leaves setSeasons uncalled.
        List<com.peltavex.megaplay.tmdb.season.Season> seasonList = showDetails.getSeasons();
        if (seasonList != null) {
            List<Season> seasons = new ArrayList<>();
            for (com.peltavex.megaplay.tmdb.season.Season item : seasonList) {
                Season season = new Season();
                season.setId(item.getId());
                season.setName(item.getName());
                season.setOverview(item.getOverview());
                season.setReleasedEpsCount(item.getEpisodeCount());
                season.setReleased(item.getAirDate());

                seasons.add(season);
            }
            film.setSeasons(seasons);
        }

        detail.setFilm(film);
        detailResponse.setData(detail);

        return detailResponse;
    }
}
