package com.peltavex.megaplay.activities.Episodes;

import android.app.Application;

import com.peltavex.megaplay.R;
import com.peltavex.megaplay.base.BaseViewModel;
import com.peltavex.megaplay.base.Resource;
import com.peltavex.megaplay.models.response.StatusResponse;
import com.peltavex.megaplay.utilities.ApiSessionManager;
import com.peltavex.megaplay.utilities.AppConstants;

import i.H;

public class EpisodesViewModel extends BaseViewModel<EpisodesView> {

    /**
     * Reassigned on every loadEpisodes call, so each call replaces the previously built request.
     */
    d.a.h_2<H<StatusResponse>> observable;

    public EpisodesViewModel(Application application) {
        super(application);
    }

    /**
     * Passes the caller's error together with the localized no_data string, read through the
     * application context.
     */
    final void showNoDataMessage(String errorMessage) {
        super.showNoDataMessage(errorMessage,c().getApplicationContext().getString(R.string.no_data));
    }

    public void loadEpisodes(long seasonID){
        String resultsCategory = AppConstants.HomeCategories.seasonsCategory;
        String keyEpisodes = AppConstants.MediaTypes.keyEpisodes;

        // Runs on a background scheduler, delivers on the main thread and posts a loading state on subscribe
        observable = ApiSessionManager.getInstance().getApiService()
                .getEpisodes(resultsCategory,keyEpisodes,seasonID)
                .b(d.a.h.b_2.a())
                .a(d.a.a.b.b_2.a())
                .a(o -> liveData.a(Resource.loading()));

        // Runs only after observable has been assigned above, so the request built for this
        // seasonID is already in place.
        ApiSessionManager.getInstance().execute(new EpisodesRequestCallback(this));
    }
}
