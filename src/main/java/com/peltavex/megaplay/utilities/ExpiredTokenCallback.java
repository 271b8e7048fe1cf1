/*
 * Bridges a load step to a token refresh for ApiSessionManager. A failed load reports onFailure at
 * once, while a successful load calls owner.refreshToken with the same TokenCallback.
 */
package com.peltavex.megaplay.utilities;

import com.peltavex.megaplay.callbacks.LoadCallback;

class ExpiredTokenCallback implements LoadCallback {
    final ApiSessionManager owner;
    final ApiSessionManager.TokenCallback callback;

    ExpiredTokenCallback(ApiSessionManager owner, ApiSessionManager.TokenCallback callback) {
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
