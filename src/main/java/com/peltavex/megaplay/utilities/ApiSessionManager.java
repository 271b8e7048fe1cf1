/*
 * Keeps one shared instance that lazily builds the network API clients and keeps a usable session
 * token stored. ensureValidToken is the entry point: it answers at once when the stored token is
 * still valid, refreshes it when it has expired, and loads the full app config first when no token
 * info is stored. Both network paths post a request built from device info to the config API on an
 * io thread. They decrypt and parse the reply on the main thread and save the result through the
 * app config utilities. On success they call the caller's TokenCallback or hand it to a wrapper
 * callback; every shown failure path shows a toast and then calls onFailure.
 */
package com.peltavex.megaplay.utilities;

import android.content.Context;
import android.text.TextUtils;

import com.peltavex.megaplay.MovieApplication;
import com.peltavex.megaplay.R;
import com.peltavex.megaplay.models.request.info.DeviceInfo;
import com.peltavex.megaplay.models.response.StatusResponse;
import com.peltavex.megaplay.config.Session;
import com.peltavex.megaplay.models.entities.AppInfo;
import com.peltavex.megaplay.models.entities.AuthToken;
import com.peltavex.megaplay.services.MovieApi;
import com.peltavex.megaplay.services.TmdbApi;

import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

public class ApiSessionManager {

    // Volatile ensures visibility across threads.
    private static volatile ApiSessionManager sInstance;

    /**
     * Each client field stays null until its getter first runs; after that the getter returns the
     * same client on every call.
     */
    private MovieApi movieWebAPIs;
    private TmdbApi theMovieWebAPIs;
    /**
     * Both of these share the MovieApi type with movieWebAPIs, but they come from different
     * factory methods (createSecondaryApi and createConfigApi), so they are separate clients.
     */
    private com.peltavex.megaplay.services.MovieApi videoWebAPIs;
    private com.peltavex.megaplay.services.MovieApi appConfigWebAPIs;

    // Private constructor so it cannot be instantiated from outside
    private ApiSessionManager() {
        // During the first construction sInstance is still null, so this passes; any later
        // construction, for example through reflection, throws.
        if (sInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    /**
     * Gets the single instance using Double-Checked Locking.
     */
    public static ApiSessionManager getInstance() {
        // First check before acquiring the lock (faster)
        if (sInstance == null) {
            synchronized (ApiSessionManager.class) {
                // Check again in case another thread created it while we waited
                if (sInstance == null) {
                    sInstance = new ApiSessionManager();
                }
            }
        }
        return sInstance;
    }

    /* default */ final void refreshToken(TokenCallback tokenCallback) {
        // Sends a refresh request and, on a good reply, stores only the new access token and its
        // expiry; the caller learns the outcome only through tokenCallback.
        AppUtils.logDebug("TAG_CCCCC", "Refresh Token");
        // The request is built from the application context's device info and is tagged with the
        // data value "refreshtoken".
        com.peltavex.megaplay.models.request.info.AppInfo appInfo = buildRefreshTokenRequest(AppUtils.buildDeviceInfo(MovieApplication.getInstance().getApplicationContext()));
        // Request a new token, then report the result to the callback.
        new CompositeDisposable().add(getAppConfigWebAPIs().postConfig(appInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            // The request URL is captured up front so every failure branch below
                            // can log which endpoint failed.
                            String message = response.raw().request().url().toString();
                            StatusResponse status = response.body();
                            // Any of three conditions fails the refresh: a non-2xx status, an
                            // empty body, or a status that is not ok. Each branch logs, shows a
                            // toast, reports failure and returns before any parsing.
                            if (!response.isSuccessful() || status == null || !status.isOk()) {
                                logApiFailed(message);
                                onRefreshTokenFailed();
                                tokenCallback.onFailure();
                                return;
                            }
                            // The payload is encrypted, so it is decrypted first;
                            // TextUtils.isEmpty treats both a null result and an empty result as
                            // failure.
                            String content = AppUtils.decryptString(status.getData());
                            if (TextUtils.isEmpty(content)) {
                                logApiFailed(message);
                                onRefreshTokenFailed();
                                tokenCallback.onFailure();
                                return;
                            }
                            Session session = new Gson().fromJson(content, Session.class);
                            String userToken = session.getAccessToken();
                            int tokenTimeout = session.getTimeExpire();
                            // The token is saved before onSuccess runs, so code that continues
                            // from the callback reads the new token.
                            MovieApplication.getAppConfigUtils().saveToken(userToken, tokenTimeout);
                            tokenCallback.onSuccess();
                        },
                        throwable -> {
                            throwable.printStackTrace();
                            // Only an HttpException carries a message to log; every error still
                            // reports failure.
                            if (throwable instanceof HttpException) {
                                HttpException httpException = (HttpException) throwable;
                                logApiFailed(httpException.response().raw().request().url().toString());
                            }
                            onRefreshTokenFailed();
                            tokenCallback.onFailure();
                        }
                ));
    }

    public void ensureValidToken(TokenCallback tokenCallback) {
        // First, we check if token expired.
        AuthToken tokenInfo = SessionManager.getInstance().getTokenInfo();
        // Null token info means no config has been saved yet, so the full config load runs; that
        // load ends by getting a token too.
        if (tokenInfo != null) {
            if (tokenInfo.isTokenExpired()) {
                AppUtils.logDebug("TAG_CCCCC", "Token is nearly expired");
                // When ensureFreshToken returns true, this method sends nothing more and the
                // caller's callback is left to the ExpiredTokenCallback; when it returns false,
                // the refresh request is sent directly.
                if (!AppUtils.ensureFreshToken(new ExpiredTokenCallback(this, tokenCallback))) {
                    refreshToken(tokenCallback);
                }
            } else {
                // A token that has not expired succeeds synchronously with no network call.
                tokenCallback.onSuccess();
            }
        } else {
            AppUtils.logDebug("TAG_CCCCC", "Token Info null. Load config again");
            loadAppConfig(MovieApplication.getInstance().getApplicationContext(), tokenCallback);
        }
    }

    private void loadAppConfig(Context context, TokenCallback tokenCallback) {
        AppInfo deviceInfo = AppUtils.buildDeviceInfo(context);
        com.peltavex.megaplay.models.request.info.AppInfo appInfo = new com.peltavex.megaplay.models.request.info.AppInfo();
        // The config request uses the data value "config" and also carries the push id and an
        // empty uid, which the refresh request does not set.
        appInfo.setData("config");
        appInfo.setAppPackage(deviceInfo.getPackageName());
        appInfo.setPushId(deviceInfo.getPushId());
        appInfo.setUid("");
        appInfo.setVersionId(AppConstants.AppIds.versionId);
        appInfo.setAppId(AppConstants.AppIds.appId);
        appInfo.setVersion(String.valueOf(deviceInfo.getVersionCode()));
        DeviceInfo device = new DeviceInfo();
        device.setCountry(deviceInfo.getCountry());
        device.setDeviceId(deviceInfo.getDeviceId());
        device.setDeviceName(deviceInfo.getDeviceName());
        device.setMac(deviceInfo.getMacAddress());
        device.setOsVersion(deviceInfo.getOsVersion());
        appInfo.setDeviceInfo(device);
        // getInstance() returns this same singleton, so the call uses the same config client as
        // refreshToken.
        new CompositeDisposable().add(getInstance().getAppConfigWebAPIs().postConfig(appInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            StatusResponse status = response.body();
                            // Unlike refreshToken, these response-failure branches do not log the
                            // URL to analytics; only the throwable branch does.
                            if (!response.isSuccessful() || status == null || !status.isOk()) {
                                onRefreshAppConfigFailed();
                                tokenCallback.onFailure();
                                return;
                            }
                            String content = AppUtils.decryptString(status.getData());
                            if (TextUtils.isEmpty(content)) {
                                onRefreshAppConfigFailed();
                                tokenCallback.onFailure();
                                return;
                            }

                            Session newSession = new Gson().fromJson(content, Session.class);
                            // The whole session is stored, together with the device id sent in
                            // this request and the current id token.
                            MovieApplication.getAppConfigUtils().saveAppConfig(newSession, appInfo.getDeviceInfo().getDeviceId(), MovieApplication.getAppConfigUtils().getIdToken());

                            // A token step always follows a loaded config, in the same way as in
                            // ensureValidToken but with ConfigLoadedTokenCallback.
                            if (!AppUtils.ensureFreshToken(new ConfigLoadedTokenCallback(this, tokenCallback))) {
                                refreshToken(tokenCallback);
                            }
                        },
                        throwable -> {
                            throwable.printStackTrace();
                            if (throwable instanceof HttpException) {
                                HttpException httpException = (HttpException) throwable;
                                logApiFailed(httpException.response().raw().request().url().toString());
                            }
                            onRefreshAppConfigFailed();
                            tokenCallback.onFailure();
                        }
                ));
    }

    /**
     * Copies the package, the version code as a string, the app and version ids, and the device
     * fields; the push id and uid are left unset.
     */
    private com.peltavex.megaplay.models.request.info.AppInfo buildRefreshTokenRequest(AppInfo appInfo) {
        com.peltavex.megaplay.models.request.info.AppInfo request = new com.peltavex.megaplay.models.request.info.AppInfo();
        request.setData("refreshtoken");
        request.setAppPackage(appInfo.getPackageName());
        request.setVersionId(AppConstants.AppIds.versionId);
        request.setAppId(AppConstants.AppIds.appId);
        request.setVersion(String.valueOf(appInfo.getVersionCode()));
        DeviceInfo device = new DeviceInfo();
        device.setCountry(appInfo.getCountry());
        device.setDeviceId(appInfo.getDeviceId());
        device.setDeviceName(appInfo.getDeviceName());
        device.setMac(appInfo.getMacAddress());
        device.setOsVersion(appInfo.getOsVersion());
        request.setDeviceInfo(device);
        return request;
    }

    private void onRefreshAppConfigFailed() {
        AppUtils.showToast(
                MovieApplication.getInstance().getApplicationContext(),
                MovieApplication.getInstance().getApplicationContext().getString(R.string.cannot_get_app_config));
        AppUtils.logDebug("TAG_CCCCC", "onRefreshAppConfigFailed");
    }

    /**
     * Both failure helpers show the same cannot_get_app_config message; they differ only in their
     * debug log text.
     */
    private void onRefreshTokenFailed() {
        AppUtils.showToast(
                MovieApplication.getInstance().getApplicationContext(),
                MovieApplication.getInstance().getApplicationContext().getString(R.string.cannot_get_app_config));
        AppUtils.logDebug("TAG_CCCCC", "onRefreshTokenFailed");
    }

    /**
     * Only logs the message to analytics; the visible toast comes from the
     * onRefresh...Failed methods.
     */
    private void logApiFailed(String content) {
        AnalyticsLogger.logApiFailed(MovieApplication.getInstance().getApplicationContext(), content);
    }

    public MovieApi getMovieWebAPIs() {
        if (movieWebAPIs == null) {
            movieWebAPIs = MovieApi.MovieApiFactory.createMovieApi(MovieApplication.getInstance().getApplicationContext());
        }
        return movieWebAPIs;
    }

    public TmdbApi getTheMovieWebAPIs() {
        if (theMovieWebAPIs == null) {
            theMovieWebAPIs = TmdbApi.TmdbApiFactory.createTmdbApi(MovieApplication.getInstance().getApplicationContext());
        }
        return theMovieWebAPIs;
    }

    public MovieApi getVideoWebAPIs() {
        if (videoWebAPIs == null) {
            videoWebAPIs = MovieApi.MovieApiFactory.createSecondaryApi(MovieApplication.getInstance().getApplicationContext());
        }
        return videoWebAPIs;
    }

    public MovieApi getAppConfigWebAPIs() {
        if (appConfigWebAPIs == null) {
            appConfigWebAPIs = MovieApi.MovieApiFactory.createConfigApi(MovieApplication.getInstance().getApplicationContext());
        }
        return appConfigWebAPIs;
    }

    /**
     * In this class's paths, onSuccess follows a token being stored or found valid, and onFailure
     * always follows a toast.
     */
    public interface TokenCallback {
        void onSuccess();

        void onFailure();
    }
}
