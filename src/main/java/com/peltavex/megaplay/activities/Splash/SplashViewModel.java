package com.peltavex.megaplay.activities.Splash;

import android.app.Application;
import android.text.TextUtils;

import c.c.b.p;

import com.peltavex.megaplay.MovieApplication;
import com.peltavex.megaplay.R;
import com.peltavex.megaplay.api.request.body.AppInfoRequest;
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

    private SharedPreferenceStore preferencesUtils;

    public SplashViewModel(Application app) {
        super(app);
        preferencesUtils = new SharedPreferenceStore(app.getApplicationContext());
    }
    private void showConfigError(String responseMsg) {
        super.postResult(responseMsg, c().getApplicationContext().getString(R.string.cannot_get_app_config));
    }
    private void showNoDataError(String responseMsg) {
        super.postResult(responseMsg, c().getApplicationContext().getString(R.string.no_data));
    }
    public void fetchAppConfig(AppInfo info) {
        AppInfoRequest appInfo = new AppInfoRequest();
        appInfo.setData("config");
        appInfo.setAppPackage(info.getPackageName());
        appInfo.setPushId(info.getPushId());
        appInfo.setUid(info.getUid());
        appInfo.setVersionId(AppConstants.PlayerIds.secondId);
        appInfo.setAppId(AppConstants.PlayerIds.firstId);
        appInfo.setVersion(String.valueOf(info.getVersionCode()));

        DeviceInfo devInfo = new DeviceInfo();
        devInfo.setCountry(info.getCountry());
        devInfo.setDeviceId(info.getDeviceId());
        devInfo.setDeviceName(info.getDeviceName());
        devInfo.setMac(info.getMacAddress());
        devInfo.setOsVersion(info.getOsVersion());

        appInfo.setDeviceInfo(devInfo);

        disposables.b(ApiSessionManager.getInstance()
                .getAppConfigWebAPIs()
                .getAppConfig(appInfo)
                .b(d.a.h.b_2.a())
                .a(d.a.a.b.b_2.a())
                .a(disposable ->
                        liveData.a(Resource.loading())
                )
                .a(response -> {
                    String responseMsg = response.e().y().g().toString();
                    StatusResponse responseData = response.a();
                    if(response.c() && responseData != null && responseData.isOk()) {

                        String jsonString = AppUtils.decryptString(responseData.getData());
                        if (!TextUtils.isEmpty(jsonString)) {
                            Session obj = new p().a(jsonString, Session.class);
                            MovieApplication.getAppConfigUtils().saveAppConfig(obj, appInfo.getDeviceInfo().getDeviceId(),
                                    MovieApplication.getAppConfigUtils().getIdToken());
                            liveData.a(Resource.success(obj));
                        } else {
                            showConfigError(responseMsg);
                        }
                    } else {
                        showConfigError(responseMsg);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (throwable instanceof i.l) {
                        i.l temp = (i.l) throwable;
                        String res = temp.a().e().y().g().toString();
                        showMessage(res);
                    }
                    showConfigError("");
                }));
    }
    int getCachedConfigVersion() {
        return preferencesUtils.getPopupId();
    }

    void fetchGenres()
    {
        preferencesUtils = new SharedPreferenceStore(c().getApplicationContext());
        long lastRetrievedGenres = preferencesUtils.getLastRetrievedGenres();

        // Genres are cached for a week
        boolean isRetrievedRecently = System.currentTimeMillis() - (86400000 * 7) <= lastRetrievedGenres;
        if (lastRetrievedGenres > 0 && isRetrievedRecently) {
            liveData.a(Resource.success(null));
        } else {
            String genresUrl = AppConstants.HomeCategories.genresCategory;
            disposables.b(ApiSessionManager.getInstance()
                    .getMovieWebAPIs().getGenres(genresUrl)
                    .b(d.a.h.b_2.a())
                    .a(d.a.a.b.b_2.a())
                    .a(response -> {
                        String responseMsg = response.e().y().g().toString();
                        StatusResponse responseData = response.a();
                        if (response.c() && responseData != null && responseData.isOk()) {
                            String jsonString = AppUtils.decryptString(responseData.getData());
                            if (!TextUtils.isEmpty(jsonString)) {
                                preferencesUtils = new SharedPreferenceStore(c().getApplicationContext());
                                preferencesUtils.saveLastGenres(jsonString);
                                liveData.a(Resource.success(null));
                            }
                            else {
                                showNoDataError(responseMsg);
                            }
                        } else{
                            showNoDataError(responseMsg);
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        if (throwable instanceof i.l) {
                            i.l temp = (i.l) throwable;
                            String res = temp.a().e().y().g().toString();
                            showMessage(res);
                        }
                        showNoDataError("");
                    }));
        }
    }
}
