/*
 * Forwards each received broadcast intent to AppUtils.handlePushNotification, passing the activity
 * given at construction instead of the context that onReceive supplies.
 */
package com.peltavex.megaplay.activities;

import android.content.BroadcastReceiver;
import android.content.Intent;

import com.peltavex.megaplay.utilities.AppUtils;

class PushReceiver extends BroadcastReceiver {

    final BaseActivity activity;

    PushReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(android.content.Context context, Intent intent) {
        AppUtils.handlePushNotification(activity, intent);
    }
}
