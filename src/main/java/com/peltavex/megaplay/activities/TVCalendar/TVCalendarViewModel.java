/*
 * Prepares the calendar request and reports errors for the TV calendar screen. The request it
 * builds is run by CalendarDataListener once ApiSessionManager confirms a token.
 */
package com.peltavex.megaplay.activities.TVCalendar;

import android.app.Application;

import com.peltavex.megaplay.R;
import com.peltavex.megaplay.base.BaseViewModel;
import com.peltavex.megaplay.base.Resource;
import com.peltavex.megaplay.models.response.StatusResponse;
import com.peltavex.megaplay.utilities.ApiSessionManager;
import com.peltavex.megaplay.utilities.AppConstants;

import retrofit2.Response;

public class TVCalendarViewModel extends BaseViewModel<TVCalendarView> {
    io.reactivex.Observable<Response<StatusResponse>> observable;

    public TVCalendarViewModel(Application application) {
        super(application);
    }

    /**
     * Passes the given text together with the cannot_get_data string to postResult.
     */
    final void showError(String error) {
        super.postResult(error, getApplication().getApplicationContext().getResources().getString(R.string.cannot_get_data));
    }

    /**
     * Only builds the request: the call runs on the io scheduler, results arrive on the main
     * thread, and LOADING is posted on subscribe. Each call replaces observable. It must be
     * assigned before ensureValidToken, because CalendarDataListener.onSuccess subscribes to
     * whatever observable holds.
     */
    public void loadCalendar(long key, int page) {
        observable = ApiSessionManager.getInstance()
                .getMovieWebAPIs().getCalendar(AppConstants.HomeCategories.episodesCategory, key,
                        AppConstants.MediaTypes.keyFilm, page, 2)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> liveState.postValue(Resource.loading()));

        ApiSessionManager.getInstance().ensureValidToken(new CalendarDataListener(this));
    }
}
