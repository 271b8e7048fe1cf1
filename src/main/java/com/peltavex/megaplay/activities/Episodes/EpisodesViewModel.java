/*
 * Loads the episodes of one season from the web API for the episodes screen. loadEpisodes first
 * builds the request, with its threading and a loading state, into the observable field without
 * subscribing to it, then hands a callback holding this view model to the session manager's token
 * check. showNoDataMessage posts an error result paired with the localized no-data text.
 */
package com.peltavex.megaplay.activities.Episodes;

import android.app.Application;

import com.peltavex.megaplay.R;
import com.peltavex.megaplay.base.BaseViewModel;
import com.peltavex.megaplay.base.Resource;
import com.peltavex.megaplay.models.response.StatusResponse;
import com.peltavex.megaplay.utilities.ApiSessionManager;
import com.peltavex.megaplay.utilities.AppConstants;

import retrofit2.Response;

public class EpisodesViewModel extends BaseViewModel<EpisodesView> {

    /**
     * Set by loadEpisodes and left unsubscribed; each call replaces the previous request.
     */
    io.reactivex.Observable<Response<StatusResponse>> observable;

    public EpisodesViewModel(Application application) {
        super(application);
    }

    final void showNoDataMessage(String errorMessage) {
        super.postResult(errorMessage,getApplication().getApplicationContext().getString(R.string.no_data));
    }

    public void loadEpisodes(long seasonID){
        // Runs on a background scheduler, delivers on the main thread and posts a loading state on subscribe
        observable = ApiSessionManager.getInstance().getMovieWebAPIs()
                .getEpisodes(AppConstants.HomeCategories.seasonsCategory,AppConstants.MediaTypes.keyEpisodes,seasonID)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(o -> liveState.postValue(Resource.loading()));

        // Nothing is sent at this point: the token check gets this view model, through whose
        // package-visible field the callback can reach the stored request.
        ApiSessionManager.getInstance().ensureValidToken(new EpisodesRequestCallback(this));
    }
}
