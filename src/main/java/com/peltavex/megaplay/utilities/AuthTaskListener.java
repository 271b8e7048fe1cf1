/*
 * Completion listener for a Firebase ID-token task: on success it stores the token string as the
 * app's access token, and it signals the optional LoadCallback with success or error.
 */
package com.peltavex.megaplay.utilities;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.peltavex.megaplay.MovieApplication;
import com.peltavex.megaplay.callbacks.LoadCallback;

final class AuthTaskListener implements OnCompleteListener<com.google.firebase.auth.GetTokenResult> {

    /**
     * May be null; each branch of onComplete checks it before use.
     */
    final LoadCallback callback;

    AuthTaskListener(LoadCallback callback) {
        this.callback = callback;
    }

    /**
     * Saves the token only when task.isSuccessful() holds and task.getResult() is non-null; the
     * callback may be null.
     */
    @Override public void onComplete(Task<com.google.firebase.auth.GetTokenResult> task) {
        if (task.isSuccessful() && task.getResult() != null) {
            com.google.firebase.auth.GetTokenResult tokenResult = task.getResult();
            // The token is stored before the callback fires, so the success handler can read it.
            MovieApplication.getAppConfigUtils().setAccessToken(tokenResult.getToken());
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
