package com.peltavex.megaplay.activities.Home;

import c.c.b.p;

import com.peltavex.megaplay.models.response.StatusResponse;
import com.peltavex.megaplay.film.Film;
import com.peltavex.megaplay.film.FilmListResponse;
import com.peltavex.megaplay.backup.SharedPreferenceStore;
import com.peltavex.megaplay.base.Resource;
import com.peltavex.megaplay.utilities.ApiSessionManager;
import com.peltavex.megaplay.utilities.AppUtils;

import i.l;

import java.util.List;

/**
 * Fetches genres after a token refresh and caches the raw decrypted JSON for loadSavedGenres.
 */
class HomeGenresLoadCallback implements ApiSessionManager.TokenCallback {

  final HomePresenter presenter;

  HomeGenresLoadCallback(HomePresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onSuccess() {
    presenter.disposables.b(
        presenter.observable.a(response -> {
          String errorMsg = response.e().y().g().toString();
          StatusResponse statusResponse = response.a();
          if (response.c() && statusResponse != null && statusResponse.isOk()) {
            String decryptedResult = AppUtils.decryptString(statusResponse.getData());
            FilmListResponse finalResult;
            if (!android.text.TextUtils.isEmpty(decryptedResult)) {
              p gson = new p();
              finalResult = gson.a(decryptedResult, FilmListResponse.class);
              List<Film> data = finalResult.getData();
              // The raw string, not the parsed list, is saved, so the next load parses it again;
              // saving happens before success is posted.
              presenter.preferencesUtils = new SharedPreferenceStore(presenter.getContext().getApplicationContext());
              presenter.preferencesUtils.saveLastGenres(decryptedResult);
              presenter.liveState.a(Resource.success(data));
            } else {
              // An empty or null decrypt result is treated as no genres found.
              presenter.showNoGenresFound(errorMsg);
            }
          } else {
            presenter.showNoGenresFound(errorMsg);
          }

        }, throwable -> {
          throwable.printStackTrace();
          // Every error ends in showNoGenresFound with an empty message, after any extracted
          // message is shown.
          if (throwable instanceof l) {
            presenter.showMessage(((l) throwable).a().e().y().g().toString());
          }
          presenter.showNoGenresFound("");
        })
    );
  }

  @Override
  public void onFailure() {

  }
}
