/*
 * Sends two Firebase Analytics events. "api_failed" carries the failed link under the
 * "api_failed_link" parameter, and "playing" uses whatever Bundle the caller supplies as its
 * parameters.
 */
package com.peltavex.megaplay.utilities;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsLogger {
    public static void logApiFailed(Context context, String link) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("api_failed_link", link);
        firebaseAnalytics.logEvent("api_failed", bundle);
    }

    public static void logPlaying(Context context, Bundle bundle) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent("playing", bundle);
    }
}
