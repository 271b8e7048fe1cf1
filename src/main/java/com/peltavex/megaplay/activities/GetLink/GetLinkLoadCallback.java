package com.peltavex.megaplay.activities.GetLink;

import android.text.TextUtils;

import c.c.b.p;

import com.peltavex.megaplay.models.response.StatusResponse;
import com.peltavex.megaplay.links.LinkResponse;
import com.peltavex.megaplay.base.Resource;
import com.peltavex.megaplay.utilities.ApiSessionManager;
import com.peltavex.megaplay.utilities.AppUtils;

import i.l;

/**
 * Sends the prepared link request once the token refresh succeeds; nothing subscribes to the
 * presenter's observable before this.
 */
class GetLinkLoadCallback implements ApiSessionManager.TokenCallback{

  final GetLinkPresenter presenter;

  GetLinkLoadCallback(GetLinkPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onSuccess() {
    presenter.disposables.b(
        presenter.observable.a(response -> {
          // Read before the status check, so it is computed for successful responses too and
          // reused for every not-found outcome.
          String errorMsg = response.e().y().g().toString();
          StatusResponse statusResponse = response.a();
          if (response.c() && statusResponse != null && statusResponse.isOk()) {
            String decryptedResult = AppUtils.decryptString(statusResponse.getData());

            // An empty or null decrypt result counts as not found even when the server reported
            // success.
            if (!TextUtils.isEmpty(decryptedResult)) {
              p gson = new p();
              LinkResponse linkResponse = gson.a(decryptedResult, LinkResponse.class);
              presenter.liveState.a(Resource.success(linkResponse));
            } else {
              presenter.showNotFound(errorMsg);
            }
          } else {
            presenter.showNotFound(errorMsg);
          }

        }, throwable -> {
          throwable.printStackTrace();
          // Only this exception type adds a shown message; every error still ends in showNotFound
          // with an empty message.
          if (throwable instanceof l) {
            presenter.showMessage(((l) throwable).a().e().y().g().toString());
          }
          presenter.showNotFound("");
        })
    );
  }

  @Override
  public void onFailure() {
    presenter.showNotFound("");
  }
}
