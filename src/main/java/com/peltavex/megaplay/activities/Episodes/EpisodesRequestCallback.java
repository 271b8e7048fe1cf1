/*
 * Runs the episodes request once the token step succeeds and turns the reply into view-model
 * state. On success it subscribes to the view model's observable and adds the subscription to its
 * disposables. A successful reply with an ok status has its data passed through
 * AppUtils.decryptString and parsed by Gson into an EpisodeResponse, which is posted to liveState
 * as a success Resource. Every other outcome, including a token failure, ends in
 * showNoDataMessage.
 */
package com.peltavex.megaplay.activities.Episodes;

import android.text.TextUtils;

import com.google.gson.Gson;

import com.peltavex.megaplay.models.response.StatusResponse;
import com.peltavex.megaplay.episode.EpisodeResponse;
import com.peltavex.megaplay.base.Resource;
import com.peltavex.megaplay.utilities.ApiSessionManager;
import com.peltavex.megaplay.utilities.AppUtils;

class EpisodesRequestCallback implements ApiSessionManager.TokenCallback {
    final EpisodesViewModel viewModel;

    EpisodesRequestCallback(EpisodesViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess() {
        viewModel.disposables.add(viewModel.observable
                .subscribe(response -> {

                    // The request URL is read before any checks so that both no-data branches can
                    // report it.
                    String requestUrl = response.raw().request().url().toString();
                    StatusResponse statusResponse = response.body();
                    if (response.isSuccessful() && statusResponse != null && statusResponse.isOk() ) {

                        String responseDataAsString = AppUtils.decryptString(statusResponse.getData());

                        // An empty result from decryptString counts as no data, the same as an
                        // unsuccessful reply.
                        if (!TextUtils.isEmpty(responseDataAsString)) {
                            Gson gson = new Gson();
                            EpisodeResponse episodeResponse = gson.fromJson(responseDataAsString, EpisodeResponse.class);



                            viewModel.liveState.postValue((Resource.success(episodeResponse)));

                        } else {
                            viewModel.showNoDataMessage(requestUrl);
                        }

                    } else {
                        viewModel.showNoDataMessage(requestUrl);
                    }

                }, throwable -> {
                    throwable.printStackTrace();
                    // For HttpExceptions a message built from the error is shown first. Every error
                    // then reports no data with an empty URL.
                    if (throwable instanceof retrofit2.HttpException) {
                        viewModel.logApiFailed(((retrofit2.HttpException) throwable).response().raw().request().url().toString());
                    }
                    viewModel.showNoDataMessage("");
                }));
    }

    @Override
    public void onFailure() {
        viewModel.showNoDataMessage("");
    }
}
