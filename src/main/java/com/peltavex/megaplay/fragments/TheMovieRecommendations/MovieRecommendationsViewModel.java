package com.peltavex.megaplay.fragments.TheMovieRecommendations;

import android.app.Application;

import com.peltavex.megaplay.base.BaseViewModel;
import com.peltavex.megaplay.base.Resource;
import com.peltavex.megaplay.tmdb.movielist.MovieListPage;
import com.peltavex.megaplay.utilities.ApiSessionManager;

import i.H;
import i.l;

/**
 * Loads recommendation pages and reports them to observers of liveState as Resource values.
 */
public class MovieRecommendationsViewModel extends BaseViewModel<MovieRecommendationsView> {

    public MovieRecommendationsViewModel(Application application) {
        super(application);
    }

    private void showError(String reason) {
        super.postResult(reason, "Cannot get Data");
    }

    /**
     * Type 1 requests movie recommendations, and every other type requests TV recommendations. The
     * page is passed through unchanged.
     */
    public void requestMovies(long movieId, int type, int page) {
        d.a.h_2<H<MovieListPage>> requestApi;
        if (type == 1) {
            requestApi = ApiSessionManager.getInstance2().getTheMovieWebAPIs()
                    .getMovieRecommendations(movieId, page);
        } else {
            requestApi = ApiSessionManager.getInstance2().getTheMovieWebAPIs()
                    .getTvRecommendations(movieId, page);
        }
        subscribeMovies(requestApi);
    }

    /**
     * Posts loading on subscribe, then success with the body, or an error carrying "Cannot get
     * Data" through showError.
     */
    private void subscribeMovies(d.a.h_2<H<MovieListPage>> request) {
        disposables.b(request.b(d.a.h.b_2.a())
                .a(d.a.a.b.b_2.a())
                .a(disposable -> liveState.a(Resource.loading()))
                .a(response -> {
                    String errorMessage = response.e().y().g().toString();
                    if (response.c() && response.a() !=null ) {
                        liveState.a(Resource.success(response.a()));
                    } else {
                        showError(errorMessage);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (throwable instanceof l) {
                        showMessage(((l)throwable).a().e().y().g().toString());
                    }
                    // An error is always posted after a failure, so the fragment clears its
                    // loading footer.
                    showError("");
                })
        );
    }
}
