/*
 * Builds the query for one page of movies and hands the request to MovieLoadCallback once a token
 * is ready. fetchMovies stores the prepared observable in a field before calling ensureValidToken,
 * because the callback subscribes to that field. Errors go through showErrorMessage, which
 * supplies a fallback text from resources.
 */
package com.peltavex.megaplay.fragments.Movie;

import android.app.Application;
import android.text.TextUtils;

import com.peltavex.megaplay.R;
import com.peltavex.megaplay.base.BaseViewModel;
import com.peltavex.megaplay.base.Resource;
import com.peltavex.megaplay.models.response.StatusResponse;
import com.peltavex.megaplay.film.Film;
import com.peltavex.megaplay.models.entities.MovieSortParams;
import com.peltavex.megaplay.utilities.ApiSessionManager;
import com.peltavex.megaplay.utilities.AppConstants;

import retrofit2.Response;

import java.util.HashMap;

public class MovieViewModel extends BaseViewModel<MovieView> {
    io.reactivex.Observable<Response<StatusResponse>> observable;

    public MovieViewModel(Application application) {
        super(application);
    }

    /**
     * Passes the message to BaseViewModel.postResult, with the cannot-get-data string as the
     * default.
     */
    final void showErrorMessage(String message) {
        String defaultError = super.getApplication().getApplicationContext().getResources().getString(R.string.cannot_get_data);
        super.postResult(message, defaultError);
    }

    public void fetchMovies(String dataType, int currentPage, int movieCategory, Film genre, MovieSortParams params, String query) {

        HashMap<String, Object> options = new HashMap<>();
        options.put("data", dataType);
        options.put("object", "category");
        options.put("category_id", movieCategory);

        options.put("page", currentPage);
        // Requests only the id, name, thumb and one date field: the year key for the films
        // category and the release date key for anything else.
        options.put("fields", AppConstants.ContentKeys.idKey + "," + AppConstants.ContentKeys.nameKey + "," + (dataType.equals(AppConstants.HomeCategories.filmsCategory ) ? AppConstants.ContentKeys.yearKey : AppConstants.ContentKeys.releaseDateKey ) + "," + AppConstants.ContentKeys.thumbKey);

        // A genre id of -1 adds no genre filter, and a year of 0 or less is left out.
        if(genre!=null && genre.getId() != -1){
            options.put("genres", genre.getId());
        }

        if(params != null){
            options.put("sort_by", params.getSortBy());

            options.put("sort_value", params.getSortValue());

            if(params.getYear() > 0){
                options.put("year", params.getYear());
            }
        }

        // The query is tested after trimming, so a blank query adds no q parameter; a non-blank
        // one is sent untrimmed.
        if(!TextUtils.isEmpty(query.trim())){
            options.put("q", query);
        }

        // Nothing is sent yet. The request runs on the io scheduler only when MovieLoadCallback
        // subscribes; it delivers on the main thread and posts LOADING at subscription.
        observable = ApiSessionManager.getInstance().getMovieWebAPIs().getMovies(options)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnSubscribe(disposable -> {
                liveState.postValue(Resource.loading());
            });

        ApiSessionManager.getInstance().ensureValidToken(new MovieLoadCallback(this));
    }

}
