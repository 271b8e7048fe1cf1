/*
 * Fetches one page of movie or TV recommendations through the shared web API client and publishes
 * the outcome on liveState. requestMovies picks the endpoint and subscribeMovies runs it on an IO
 * thread. Loading is posted on subscribe, then either success with the page body or a failure
 * through showError.
 */
package com.peltavex.megaplay.fragments.TheMovieRecommendations;

import android.app.Application;

import com.peltavex.megaplay.base.BaseViewModel;
import com.peltavex.megaplay.base.Resource;
import com.peltavex.megaplay.tmdb.movielist.MovieListPage;
import com.peltavex.megaplay.utilities.ApiSessionManager;

import retrofit2.Response;
import retrofit2.HttpException;

public class MovieRecommendationsViewModel extends BaseViewModel<MovieRecommendationsView> {

    public MovieRecommendationsViewModel(Application application) {
        super(application);
    }

    private void showError(String reason) {
        super.postResult(reason, "Cannot get Data");
    }

    /**
     * Type 1 selects movie recommendations. Every other value, including 0, selects TV
     * recommendations for the same id and page.
     */
    public void requestMovies(long movieId, int type, int page) {
        io.reactivex.Observable<Response<MovieListPage>> requestApi;
        if (type == 1) {
            requestApi = ApiSessionManager.getInstance().getTheMovieWebAPIs()
                    .getMovieRecommendations(movieId, page);
        } else {
            requestApi = ApiSessionManager.getInstance().getTheMovieWebAPIs()
                    .getTvRecommendations(movieId, page);
        }
        subscribeMovies(requestApi);
    }

    private void subscribeMovies(io.reactivex.Observable<Response<MovieListPage>> request) {
        // The subscription is added to disposables so it is tracked with the view model's other
        // work. Results are observed on the main thread.
        disposables.add(request.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> liveState.postValue(Resource.loading()))
                .subscribe(response -> {
                    // The request URL is captured first, because a non-2xx response or a null body
                    // reports that URL as the error reason.
                    String errorMessage = response.raw().request().url().toString();
                    if (response.isSuccessful() && response.body() !=null ) {
                        liveState.postValue(Resource.success(response.body()));
                    } else {
                        showError(errorMessage);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    // Only an HttpException carries a response, so only then is the failed URL
                    // logged. Every thrown error then reports an empty reason.
                    if (throwable instanceof HttpException) {
                        logApiFailed(((HttpException)throwable).response().raw().request().url().toString());
                    }
                    showError("");
                })
        );
    }
}
