package com.peltavex.megaplay.utilities;

import c.c.a.b.g.c_2;
import c.c.a.b.g.h_2;

import com.peltavex.megaplay.MovieApplication;
import com.peltavex.megaplay.callbacks.LoadCallback;

final class AuthTaskListener implements c_2<com.google.firebase.auth.m> {

    final LoadCallback callback;

    AuthTaskListener(LoadCallback callback) {
        this.callback = callback;
    }

    /**
     * Saves authResult.c() only when task.e() holds and task.b() is non-null; the callback may be
     * null.
     */
    @Override public void a(h_2<com.google.firebase.auth.m> task) {
        if (task.e() && task.b() != null) {
            com.google.firebase.auth.m authResult = task.b();
            MovieApplication.getAppConfigUtils().saveAuthData(authResult.c());
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            if (callback != null) {
                callback.onError();
            }
        }
    }
}
