/*
 * Reloads the favorites lists in FavoriteActivity whenever a broadcast matching its registered
 * filter arrives.
 */
package com.peltavex.megaplay.activities.Favorite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.peltavex.megaplay.utilities.AppUtils;

class FavoriteReceiver extends BroadcastReceiver {

    final FavoriteActivity activity;

    FavoriteReceiver(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppUtils.logDebug("TAG_CCCCCC","favoriteBroadcastReceiver");
        // The intent's contents are ignored; every broadcast causes a full reload through
        // loadFavorites.
        activity.loadFavorites();
    }
}
