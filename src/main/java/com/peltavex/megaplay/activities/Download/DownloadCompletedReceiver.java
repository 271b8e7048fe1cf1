/*
 * Forwards each broadcast it receives to the owning DownloadActivity by passing the intent's
 * extras to onDownloadUpdate. The extras may be null, and that method ignores a null bundle.
 */
package com.peltavex.megaplay.activities.Download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class DownloadCompletedReceiver extends BroadcastReceiver {
    final DownloadActivity activity;

    DownloadCompletedReceiver(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        activity.onDownloadUpdate(bundle);
    }
}
