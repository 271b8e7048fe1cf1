/*
 * Runs the get-link request once ApiSessionManager reports a usable token, turning the server's
 * encrypted reply into a LinkResponse or a not-found result on the presenter. onSuccess subscribes
 * to the observable the presenter prepared and keeps the subscription in the presenter's
 * disposables. onFailure and every failing branch end in showNotFound.
 */
package com.peltavex.megaplay.activities.GetLink;

import android.text.TextUtils;

import com.google.gson.Gson;

import com.peltavex.megaplay.models.response.StatusResponse;
import com.peltavex.megaplay.links.LinkResponse;
import com.peltavex.megaplay.base.Resource;
import com.peltavex.megaplay.utilities.ApiSessionManager;
import com.peltavex.megaplay.utilities.AppUtils;

import retrofit2.HttpException;

class GetLinkLoadCallback implements ApiSessionManager.TokenCallback{

  final GetLinkPresenter presenter;

  GetLinkLoadCallback(GetLinkPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onSuccess() {
    presenter.disposables.add(
        presenter.observable.subscribe(response -> {
          // The request URL is kept as the error text, so a not-found result carries the call that
          // produced it.
          String errorMsg = response.raw().request().url().toString();
          StatusResponse statusResponse = response.body();
          if (response.isSuccessful() && statusResponse != null && statusResponse.isOk()) {
            String decryptedResult = AppUtils.decryptString(statusResponse.getData());

            // A blank decrypted payload counts as not found, the same as a non-ok status.
            if (!TextUtils.isEmpty(decryptedResult)) {
              Gson gson = new Gson();
              LinkResponse linkResponse = gson.fromJson(decryptedResult, LinkResponse.class);
              presenter.liveState.postValue(Resource.success(linkResponse));
            } else {
              presenter.showNotFound(errorMsg);
            }
          } else {
            presenter.showNotFound(errorMsg);
          }

        }, throwable -> {
          throwable.printStackTrace();
          if (throwable instanceof HttpException) {
            presenter.logApiFailed(((HttpException) throwable).response().raw().request().url().toString());
          }
          presenter.showNotFound("");
        })
    );
  }

  @Override
  public void onFailure() {
    // A token failure never subscribes, so no request is sent.
    presenter.showNotFound("");
  }
}
