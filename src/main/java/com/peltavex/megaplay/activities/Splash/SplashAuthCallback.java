/*
 * Carries the ID-token result back into SplashActivity. On success it copies the stored ID token
 * into the device info as the verify token and moves on to the push-token step. On failure it
 * shows the authentication error.
 */
package com.peltavex.megaplay.activities.Splash;

import com.peltavex.megaplay.MovieApplication;
import com.peltavex.megaplay.callbacks.LoadCallback;
import com.peltavex.megaplay.utilities.AppUtils;

class SplashAuthCallback implements LoadCallback {
    final SplashActivity activity;

    SplashAuthCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError() {
        activity.onAuthFailed();
    }

    @Override
    public void onSuccess() {
        activity.appInfo.setVerifyToken(MovieApplication.getAppConfigUtils().getIdToken());
        AppUtils.logDebug("SplashActivity", "ID_TOKEN received");
        activity.fetchPushToken();
    }
}
