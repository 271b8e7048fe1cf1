package com.peltavex.megaplay.utilities;

import com.peltavex.megaplay.callbacks.LoadCallback;

/**
 * Same bridge as ExpiredTokenCallback. An error goes straight to onFailure, and success continues
 * with owner.refreshToken using the given callback.
 */
class ConfigLoadedTokenCallback implements LoadCallback {
    final ApiSessionManager owner;
    final ApiSessionManager.TokenCallback callback;

    ConfigLoadedTokenCallback(ApiSessionManager owner, ApiSessionManager.TokenCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onError() {
        callback.onFailure();
    }

    @Override
    public void onSuccess() {
        owner.refreshToken(callback);
    }
}
