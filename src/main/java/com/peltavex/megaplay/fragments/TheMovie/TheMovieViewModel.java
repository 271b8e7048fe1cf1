/*
 * Builds discover, search and genre requests for movies or TV shows through ApiSessionManager and
 * reports the outcome through the inherited liveState. Each request runs on the io scheduler, is
 * observed on the main thread and is added to disposables, and Resource.loading() is posted on
 * subscribe. A successful response with a body posts Resource.success with that body; a failed
 * response or a thrown error ends in showDataError. discoverWithFilters and loadQueryPage share
 * subscribeResponse, while loadGenres prepends an "Any" genre that discoverWithFilters later
 * recognises by its id of -1.
 */
package com.peltavex.megaplay.fragments.TheMovie;

import android.app.Application;

import com.peltavex.megaplay.base.BaseViewModel;
import com.peltavex.megaplay.base.Resource;
import com.peltavex.megaplay.tmdb.genre.Genre;
import com.peltavex.megaplay.tmdb.genre.GenreList;
import com.peltavex.megaplay.tmdb.search.SearchPage;
import com.peltavex.megaplay.utilities.ApiSessionManager;
import com.peltavex.megaplay.utilities.AppConstants;
import com.peltavex.megaplay.utilities.AppUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.HttpException;
import retrofit2.Response;

import java.util.HashMap;
import java.util.List;

public class TheMovieViewModel extends BaseViewModel<TheMovieView> {

    private Observable<Response<SearchPage>> observable;

    /**
     * Keys of the filters map that discoverWithFilters passes to discoverMovies or
     * discoverTvShows; a key is put into the map only when its condition holds.
     */
    private final String FILTER_SORT_BY = "sort_by";

    private final String FILTER_GENRES = "with_genres";

    private final String FILTER_VOTE_AVERAGE_GTE = "vote_average.gte";
    private final String FILTER_VOTE_AVERAGE_LTE = "vote_average.lte";


    /**
     * TV shows filter by first air date and movies by release date; each has one single-year key
     * and a pair of date-bound keys.
     */
    private final String FILTER_YEAR_TV_SHOWS = "first_air_date_year";
    private final String FILTER_YEAR_TV_SHOWS_LTE = "first_air_date.lte";
    private final String FILTER_YEAR_TV_SHOWS_GTE = "first_air_date.gte";

    private final String FILTER_YEAR_MOVIE = "year";
    private final String FILTER_YEAR_MOVIE_LTE = "release_date.lte";
    private final String FILTER_YEAR_MOVIE_GTE = "release_date.gte";


    public TheMovieViewModel(Application application) {
        super(application);
    }
    /**
     * All failure paths here end in this call, with "Cannot get Data" as the fixed second argument
     * to postResult.
     */
    private void showDataError(String message){
        super.postResult(message, "Cannot get Data");
    }
    /**
     * Builds the filters map from the arguments, then requests the given page from the movie or TV
     * discover call; any contentType other than MOVIE goes to the TV call.
     */
    public void discoverWithFilters(AppConstants.ContentType contentType,
                                    String sortBy, String sortValue,
                                    List<Genre> genres, String genreType,
                                    int yearFrom, int yearTo,
                                    int voteFrom, int voteTo,
                                    int page, String includeStatus){
        HashMap<String, Object> filters = new HashMap<>();
        // Always present: sortBy "popularity" with sortValue "desc" gives "popularity.desc".
        filters.put(FILTER_SORT_BY, String.format("%s.%s", sortBy, sortValue));
        if (genres != null && genres.size() > 0) {
            // a first genre with id -1 stands for "Any"
            if (genres.get(0).getId() != -1) {
                // The extracted genre ids are joined by AppUtils.joinStrings, with genreType
                // passed as its second argument.
                filters.put(FILTER_GENRES, AppUtils.joinStrings(AppUtils.extractIds(genres), genreType));
            }
        }

        if (contentType == AppConstants.ContentType.MOVIE) {
            // With both years set this is a whole-year range: 2000 and 2010 become
            // release_date.gte "2000-01-01" and release_date.lte "2010-12-31". With one year set,
            // that year goes under the year key as an Integer. With neither set, no year filter is
            // added.
            if (yearFrom > 0 && yearTo > 0) {
                filters.put(FILTER_YEAR_MOVIE_GTE, String.format("%s-01-01", yearFrom));
                filters.put(FILTER_YEAR_MOVIE_LTE, String.format("%s-12-31", yearTo));
            } else {
                if (yearFrom > 0 || yearTo > 0) {
                    filters.put(FILTER_YEAR_MOVIE, yearFrom > 0 ? yearFrom : yearTo);
                }
            }
        } else {
            if (yearFrom > 0 && yearTo > 0) {
                filters.put(FILTER_YEAR_TV_SHOWS_GTE, String.format("%s-01-01", yearFrom));
                filters.put(FILTER_YEAR_TV_SHOWS_LTE, String.format("%s-12-31", yearTo));
            } else {
                if (yearFrom > 0 || yearTo > 0) {
                    filters.put(FILTER_YEAR_TV_SHOWS, yearFrom > 0 ? yearFrom : yearTo);
                }
            }
        }

        // Vote bounds apply only as a pair, so voteFrom 0 with voteTo 8 adds no vote filter at
        // all.
        if (voteFrom > 0 && voteTo > 0) {
            filters.put(FILTER_VOTE_AVERAGE_GTE, voteFrom);
            filters.put(FILTER_VOTE_AVERAGE_LTE, voteTo);
        }
        subscribeResponse(contentType == AppConstants.ContentType.MOVIE ?
                ApiSessionManager.getInstance().getTheMovieWebAPIs().discoverMovies(filters, page) :
                ApiSessionManager.getInstance().getTheMovieWebAPIs().discoverTvShows(filters, page));
    }

    public void loadQueryPage(AppConstants.ContentType contentType, String query, int page){
        subscribeResponse(contentType == AppConstants.ContentType.MOVIE ?
                ApiSessionManager.getInstance().getTheMovieWebAPIs().searchMovies(query, page) :
                ApiSessionManager.getInstance().getTheMovieWebAPIs().searchTvShows(query, page));
    }

    /**
     * Fetches the movie or TV genre list and posts it with an "Any" entry first; any contentType
     * other than MOVIE fetches TV genres.
     */
    public void loadGenres(AppConstants.ContentType contentType){
        Observable<Response<GenreList>> observable = contentType == AppConstants.ContentType.MOVIE ? ApiSessionManager.getInstance().getTheMovieWebAPIs().getMovieGenres() :
                ApiSessionManager.getInstance().getTheMovieWebAPIs().getTvShowGenres();

        disposables.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable ->  liveState.postValue(Resource.loading()))
                .subscribe(result -> {
                    // The request URL becomes the error message when the response fails or has no
                    // body.
                    String loadingError = result.raw().request().url().toString();
                    if(result.isSuccessful() && result.body() != null){
                        List<Genre> genres = result.body().getGenres();
                        Genre allGenre = new Genre();
                        allGenre.setId(-1);
                        allGenre.setName("Any");
                        allGenre.setSelected(true);
                        // Index 0 matters because discoverWithFilters checks only the first genre
                        // for id -1 and then leaves out the genre filter.
                        genres.add(0, allGenre);
                        liveState.postValue(Resource.success(genres));

                    }else{
                        showDataError(loadingError);
                    }
                },
                throwable -> {
                    throwable.printStackTrace();
                    // Only HttpExceptions supply a message that is shown. Every error path still
                    // ends with showDataError(""), which posts the generic data error with an
                    // empty message.
                    if(throwable instanceof HttpException){
                        // For an HTTP error, the failing request URL is passed to logApiFailed.
                        String errorMsg = ((HttpException) throwable).response().raw().request().url().toString();
                        logApiFailed(errorMsg);
                    }
                    showDataError("");
                }));

    }

    /**
     * Shared by discoverWithFilters and loadQueryPage. The error message is the request URL for an
     * unsuccessful or empty response and empty for a thrown error.
     */
    private void subscribeResponse(Observable<Response<SearchPage>> observable) {
        disposables.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable ->  liveState.postValue(Resource.loading()))
                .subscribe(result -> {
                    String loadingError = result.raw().request().url().toString();
                    if(result.isSuccessful() && result.body() != null){
                        liveState.postValue(Resource.success(result.body()));
                    }else{
                        showDataError(loadingError);
                    }
                },
                throwable -> {
                    throwable.printStackTrace();
                    if(throwable instanceof HttpException){
                        String errorMsg = ((HttpException) throwable).response().raw().request().url().toString();
                        logApiFailed(errorMsg);
                    }
                    showDataError("");
                }));
    }
}
