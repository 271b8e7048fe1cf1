/*
 * Forwards each broadcast it receives to the owning GetLinkActivity by passing the intent's extras
 * to onDownloadStatus, which ignores a null bundle.
 */
package com.peltavex.megaplay.activities.GetLink;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadCompletedReceiver extends BroadcastReceiver {
    final GetLinkActivity activity;

    DownloadCompletedReceiver(GetLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onDownloadStatus(intent.getExtras());
    }
}
