/*
 * Supplies the home screen's genre list, preferring the copy cached in SharedPreferenceStore and
 * falling back to a network request. loadSavedGenres is the entry point: a cached string is parsed
 * and posted straight to liveState. Otherwise fetchGenres checks connectivity, builds the Rx call
 * into the shared observable field and lets HomeGenresLoadCallback subscribe once the token is
 * valid, which also refills the cache.
 */
package com.peltavex.megaplay.activities.Home;

import android.app.Application;

import com.google.gson.Gson;

import com.peltavex.megaplay.R;
import com.peltavex.megaplay.models.response.StatusResponse;
import com.peltavex.megaplay.film.Film;
import com.peltavex.megaplay.film.FilmListResponse;
import com.peltavex.megaplay.backup.SharedPreferenceStore;
import com.peltavex.megaplay.base.BaseViewModel;
import com.peltavex.megaplay.base.Resource;
import com.peltavex.megaplay.utilities.AppConstants;
import com.peltavex.megaplay.utilities.AppUtils;
import com.peltavex.megaplay.utilities.ApiSessionManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import retrofit2.Response;

import java.lang.reflect.Type;
import java.util.List;

public class HomePresenter extends BaseViewModel<HomeView> {

    Observable<Response<StatusResponse>> observable;
    /**
     * HomeGenresLoadCallback replaces this store when it saves fresh genres.
     */
    SharedPreferenceStore preferencesUtils;

    public HomePresenter(Application application) {
        super(application);
        preferencesUtils = new SharedPreferenceStore(application.getApplicationContext());
    }

    private void fetchGenres() {
        if (AppUtils.isNetworkConnected(getApplication().getApplicationContext())) {
            observable = ApiSessionManager.getInstance()
                    .getMovieWebAPIs().getGenres(AppConstants.HomeCategories.genresCategory)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            // The observable must be assigned before this call, because the callback reads the
            // field when it subscribes.
            ApiSessionManager.getInstance()
                    .ensureValidToken(new HomeGenresLoadCallback(this));
        } else {
            // When the device is offline and nothing is cached, the view gets the no-internet
            // message with empty error text.
            postResult("",
                    getApplication().getApplicationContext().getResources().getString(R.string.no_internet_connection));
        }
    }

    public void loadSavedGenres() {
        if (preferencesUtils == null) {
            return;
        }
        String savedGenres = preferencesUtils.getLastGenres();
        if (!android.text.TextUtils.isEmpty(savedGenres)) {
            // The type token tells Gson to rebuild a FilmListResponse from the cached JSON.
            Type genresType = new GenreListTypeToken(this).getType();
            Gson gson = new Gson();
            FilmListResponse listResponse = gson.fromJson(savedGenres, genresType);

            List<Film> data = listResponse.getData();
            liveState.postValue(Resource.success(data));
        } else {
            fetchGenres();
        }
    }

    final void showNoGenresFound(String errorMsg) {
        super.postResult(errorMsg, getApplication().getApplicationContext().getString(R.string.no_genres_found));
    }

}
