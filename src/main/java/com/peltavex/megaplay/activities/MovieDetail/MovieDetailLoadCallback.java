/*
 * Runs the presenter's prepared detail request once the API session token is ready. It turns the
 * reply into either a success Resource posted to liveState or a call to showError. onSuccess
 * subscribes to owner.observable and adds the subscription to owner.disposables. onFailure skips
 * the request and reports an error with an empty URL.
 */
package com.peltavex.megaplay.activities.MovieDetail;

import android.text.TextUtils;

import com.google.gson.Gson;

import com.peltavex.megaplay.base.Resource;
import com.peltavex.megaplay.models.response.StatusResponse;
import com.peltavex.megaplay.films.DetailResponse;
import com.peltavex.megaplay.utilities.ApiSessionManager;
import com.peltavex.megaplay.utilities.AppUtils;

import retrofit2.HttpException;

class MovieDetailLoadCallback implements ApiSessionManager.TokenCallback {
    final MovieDetailPresenter owner;

    MovieDetailLoadCallback(MovieDetailPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        this.owner.disposables.add(this.owner.observable.subscribe(response -> {
            String strUrl = response.raw().request().url().toString();
            StatusResponse status = response.body();
            // A failing HTTP status, a missing body or a status that is not ok each report the
            // request URL through showError.
            if (!response.isSuccessful() || status == null || !status.isOk()) {
                this.owner.showError(strUrl);
            } else {
                // The payload is decrypted before parsing, and a null or empty result counts as an
                // error rather than reaching Gson.
                String data = AppUtils.decryptString(status.getData());
                if (TextUtils.isEmpty(data)) {
                    this.owner.showError(strUrl);
                } else {
                    // postValue lets the result be published from whichever thread the
                    // subscription delivers on.
                    this.owner.liveState.postValue(Resource.success(new Gson().fromJson(data, DetailResponse.class)));
                }
            }
        }, error -> {
            // HTTP errors also go to logApiFailed with their URL. Every error, HTTP or not, then
            // calls showError with an empty string.
            error.printStackTrace();
            if (error instanceof HttpException) {
                HttpException httpException = (HttpException) error;
                this.owner.logApiFailed(httpException.response().raw().request().url().toString());
            }
            this.owner.showError("");
        }));
    }

    @Override
    public void onFailure() {
        this.owner.showError("");
    }
}
