/*
 * Runs the home genres request after ApiSessionManager confirms a usable token, caching the
 * decrypted JSON and posting its film list to the presenter's liveState. onSuccess subscribes to
 * the observable that HomePresenter.fetchGenres built and keeps the disposable in the presenter. A
 * non-ok reply, a blank payload or a stream error ends in showNoGenresFound.
 */
package com.peltavex.megaplay.activities.Home;

import com.google.gson.Gson;

import com.peltavex.megaplay.models.response.StatusResponse;
import com.peltavex.megaplay.film.Film;
import com.peltavex.megaplay.film.FilmListResponse;
import com.peltavex.megaplay.backup.SharedPreferenceStore;
import com.peltavex.megaplay.base.Resource;
import com.peltavex.megaplay.utilities.ApiSessionManager;
import com.peltavex.megaplay.utilities.AppUtils;

import retrofit2.HttpException;

import java.util.List;

class HomeGenresLoadCallback implements ApiSessionManager.TokenCallback {

  final HomePresenter presenter;

  HomeGenresLoadCallback(HomePresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onSuccess() {
    presenter.disposables.add(
        presenter.observable.subscribe(response -> {
          // The request URL doubles as the error text for the no-genres result.
          String errorMsg = response.raw().request().url().toString();
          StatusResponse statusResponse = response.body();
          if (response.isSuccessful() && statusResponse != null && statusResponse.isOk()) {
            String decryptedResult = AppUtils.decryptString(statusResponse.getData());
            FilmListResponse finalResult;
            if (!android.text.TextUtils.isEmpty(decryptedResult)) {
              Gson gson = new Gson();
              finalResult = gson.fromJson(decryptedResult, FilmListResponse.class);
              List<Film> data = finalResult.getData();
              // The raw decrypted JSON is stored rather than the parsed object, so later
              // loadSavedGenres calls can parse this string and skip the network.
              presenter.preferencesUtils = new SharedPreferenceStore(presenter.getApplication().getApplicationContext());
              presenter.preferencesUtils.saveLastGenres(decryptedResult);
              presenter.liveState.postValue(Resource.success(data));
            } else {
              presenter.showNoGenresFound(errorMsg);
            }
          } else {
            presenter.showNoGenresFound(errorMsg);
          }

        }, throwable -> {
          throwable.printStackTrace();
          if (throwable instanceof HttpException) {
            presenter.logApiFailed(((HttpException) throwable).response().raw().request().url().toString());
          }
          presenter.showNoGenresFound("");
        })
    );
  }

  @Override
  public void onFailure() {

  }
}
