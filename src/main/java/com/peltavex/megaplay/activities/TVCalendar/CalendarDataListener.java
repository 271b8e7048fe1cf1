/*
 * Waits for ApiSessionManager to confirm a usable token, then subscribes to the calendar request
 * the view model prepared and turns its reply into view-model state. A reply counts only when the
 * HTTP call succeeded, the StatusResponse body exists and isOk is true. Its data then goes through
 * AppUtils.decryptString and is parsed by Gson into a FilmSearchResponse. Every other outcome ends
 * in viewModel.showError.
 */
package com.peltavex.megaplay.activities.TVCalendar;

import android.text.TextUtils;

import com.google.gson.Gson;

import com.peltavex.megaplay.base.Resource;
import com.peltavex.megaplay.models.response.StatusResponse;
import com.peltavex.megaplay.api.films.FilmSearchResponse;
import com.peltavex.megaplay.utilities.ApiSessionManager;
import com.peltavex.megaplay.utilities.AppUtils;

class CalendarDataListener implements ApiSessionManager.TokenCallback {
    private final TVCalendarViewModel viewModel;

    CalendarDataListener(TVCalendarViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess() {
        // Relies on loadCalendar having assigned observable before it asked for the token; the
        // subscription is kept in the view model's disposables.
        viewModel.disposables.add(viewModel.observable
                .subscribe(result -> {
                    // Despite its name, this holds the request URL, which is what showError
                    // receives on every failed reply.
                    final String error = result.raw().request().url().toString();
                    final StatusResponse statusResponse = result.body();

                    if (result.isSuccessful() && statusResponse != null && statusResponse.isOk()) {
                        final String data = AppUtils.decryptString(statusResponse.getData());

                        if (!TextUtils.isEmpty(data)) {
                            final Gson gson = new Gson();
                            final FilmSearchResponse filmSearchResponse = gson.fromJson(data, FilmSearchResponse.class);

                            // The page from getData is posted as SUCCESS for the activity's
                            // observer.
                            viewModel.liveState.postValue(Resource.success(filmSearchResponse.getData()));
                        } else viewModel.showError(error);
                    } else
                        viewModel.showError(error);
                }, throwable -> {
                    throwable.printStackTrace();

                    // For this exception type, the failed request URL is logged first.
                    // The generic error follows in every case.
                    if (throwable instanceof retrofit2.HttpException) {
                        retrofit2.HttpException httpException = (retrofit2.HttpException) throwable;
                        viewModel.logApiFailed(httpException.response().raw().request().url().toString());
                    }

                    viewModel.showError("");
                }));
    }

    @Override
    public void onFailure() {
        viewModel.showError("");
    }
}
