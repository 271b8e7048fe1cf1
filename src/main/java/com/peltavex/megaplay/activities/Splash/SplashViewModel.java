/*
 * Runs the splash screen's two network requests and reports both through the liveState inherited
 * from BaseViewModel. fetchAppConfig converts the device entity into a request, then decrypts and
 * parses the reply into a Session, saves it and posts it. fetchGenres either serves cached genres
 * under a week old or downloads and stores the genre JSON. Failures go to postResult with the
 * request URL and a localized message. Requests run on the IO scheduler, deliver results on the
 * main thread, and are kept in disposables.
 */
package com.peltavex.megaplay.activities.Splash;

import android.app.Application;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.google.gson.Gson;

import com.peltavex.megaplay.MovieApplication;
import com.peltavex.megaplay.R;
import com.peltavex.megaplay.models.request.info.DeviceInfo;
import com.peltavex.megaplay.models.response.StatusResponse;
import com.peltavex.megaplay.config.Session;
import com.peltavex.megaplay.backup.SharedPreferenceStore;
import com.peltavex.megaplay.base.BaseViewModel;
import com.peltavex.megaplay.base.Resource;
import com.peltavex.megaplay.models.entities.AppInfo;
import com.peltavex.megaplay.utilities.ApiSessionManager;
import com.peltavex.megaplay.utilities.AppConstants;
import com.peltavex.megaplay.utilities.AppUtils;

public class SplashViewModel extends BaseViewModel<SplashView> {

    /**
     * Supplies the cached popup id and genre timestamp and stores the genre JSON; fetchGenres
     * rebuilds it from the application context before use.
     */
    private SharedPreferenceStore preferencesUtils;

    public SplashViewModel(Application app) {
        super(app);
        preferencesUtils = new SharedPreferenceStore(app.getApplicationContext());
    }
    /**
     * Both error helpers hand postResult the request URL, or an empty string when none is known,
     * plus a localized message.
     */
    private void showConfigError(String responseMsg) {
        super.postResult(responseMsg, getApplication().getApplicationContext().getString(R.string.cannot_get_app_config));
    }
    private void showNoDataError(String responseMsg) {
        super.postResult(responseMsg, getApplication().getApplicationContext().getString(R.string.no_data));
    }
    public void fetchAppConfig(AppInfo info) {
        // Fully qualified because this request AppInfo shares its simple name with the entity
        // AppInfo taken as the parameter.
        com.peltavex.megaplay.models.request.info.AppInfo appInfo = new com.peltavex.megaplay.models.request.info.AppInfo();
        appInfo.setData("config");
        appInfo.setAppPackage(info.getPackageName());
        appInfo.setPushId(info.getPushId());
        appInfo.setUid(info.getUid());
        appInfo.setVersionId(AppConstants.AppIds.versionId);
        appInfo.setAppId(AppConstants.AppIds.appId);
        // The numeric version code is sent as text, e.g. 42 becomes "42".
        appInfo.setVersion(String.valueOf(info.getVersionCode()));

        DeviceInfo devInfo = new DeviceInfo();
        devInfo.setCountry(info.getCountry());
        devInfo.setDeviceId(info.getDeviceId());
        devInfo.setDeviceName(info.getDeviceName());
        devInfo.setMac(info.getMacAddress());
        devInfo.setOsVersion(info.getOsVersion());

        appInfo.setDeviceInfo(devInfo);

        // Loading is posted when the subscription starts, before any response; success or error
        // follows on the main thread.
        disposables.add(ApiSessionManager.getInstance()
                .getAppConfigWebAPIs()
                .postConfig(appInfo)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable ->
                        liveState.postValue(Resource.loading())
                )
                .subscribe(response -> {
                    // The request URL is kept only as context for the error message.
                    String responseMsg = response.raw().request().url().toString();
                    StatusResponse responseData = response.body();
                    // Success needs an HTTP success code, a body and the body's own ok flag; the
                    // body's data is then an encrypted string.
                    if(response.isSuccessful() && responseData != null && responseData.isOk()) {

                        String jsonString = AppUtils.decryptString(responseData.getData());
                        // An empty decryption result is handled like a failed request.
                        if (!TextUtils.isEmpty(jsonString)) {
                            Session session = new Gson().fromJson(jsonString, Session.class);
                            // The session is saved with the device id and current ID token before
                            // observers receive it.
                            MovieApplication.getAppConfigUtils().saveAppConfig(session, appInfo.getDeviceInfo().getDeviceId(),
                                    MovieApplication.getAppConfigUtils().getIdToken());
                            liveState.postValue(Resource.success(session));
                        } else {
                            showConfigError(responseMsg);
                        }
                    } else {
                        showConfigError(responseMsg);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    // Only HTTP errors carry a response whose URL can be logged; other failures go
                    // straight to the generic config error.
                    if (throwable instanceof retrofit2.HttpException) {
                        retrofit2.HttpException httpException = (retrofit2.HttpException) throwable;
                        logApiFailed(httpException.response().raw().request().url().toString());
                    }
                    showConfigError("");
                }));
    }
    /**
     * The stored popup id, which SplashActivity compares with an incoming popup id so each popup
     * is shown once.
     */
    int getCachedConfigVersion() {
        return preferencesUtils.getPopupId();
    }

    void fetchGenres()
    {
        preferencesUtils = new SharedPreferenceStore(getApplication().getApplicationContext());
        long lastRetrievedGenres = preferencesUtils.getLastRetrievedGenres();

        // Genres are cached for a week
        boolean isRetrievedRecently = System.currentTimeMillis() - DateUtils.WEEK_IN_MILLIS <= lastRetrievedGenres;
        // A stored value of 0 means never fetched and forces a download. Example: fetched 3 days
        // ago, now minus 7 days is still earlier, so the cache is used; fetched 8 days ago, it is
        // not.
        if (lastRetrievedGenres > 0 && isRetrievedRecently) {
            liveState.postValue(Resource.success(null));
        } else {
            // Unlike the config request, no loading state is posted before this download.
            disposables.add(ApiSessionManager.getInstance()
                    .getMovieWebAPIs().getGenres(AppConstants.HomeCategories.genresCategory)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        String responseMsg = response.raw().request().url().toString();
                        StatusResponse responseData = response.body();
                        if (response.isSuccessful() && responseData != null && responseData.isOk()) {
                            String jsonString = AppUtils.decryptString(responseData.getData());
                            if (!TextUtils.isEmpty(jsonString)) {
                                preferencesUtils = new SharedPreferenceStore(getApplication().getApplicationContext());
                                preferencesUtils.saveLastGenres(jsonString);
                                // Posts success without data, which SplashActivity treats as the
                                // signal to open home.
                                liveState.postValue(Resource.success(null));
                            }
                            else {
                                showNoDataError(responseMsg);
                            }
                        } else{
                            showNoDataError(responseMsg);
                        }
                    }, throwable -> {
                        // As in the config request, only HTTP errors log their URL before the
                        // no-data error is posted.
                        throwable.printStackTrace();
                        if (throwable instanceof retrofit2.HttpException) {
                            retrofit2.HttpException httpException = (retrofit2.HttpException) throwable;
                            logApiFailed(httpException.response().raw().request().url().toString());
                        }
                        showNoDataError("");
                    }));
        }
    }
}
