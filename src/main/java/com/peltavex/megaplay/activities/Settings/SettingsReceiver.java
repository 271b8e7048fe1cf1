/*
 * Forwards each local broadcast to AppUtils.handlePushNotification, passing the owning
 * SettingsActivity instead of the context Android supplies.
 */
package com.peltavex.megaplay.activities.Settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.peltavex.megaplay.utilities.AppUtils;

class SettingsReceiver extends BroadcastReceiver {
    final SettingsActivity activity;

    SettingsReceiver(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        AppUtils.handlePushNotification(activity, intent);
    }
}
