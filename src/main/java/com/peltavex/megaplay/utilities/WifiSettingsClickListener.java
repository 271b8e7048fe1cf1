/*
 * Dialog button handler that opens the system Wi-Fi settings screen and then closes the dialog.
 */
package com.peltavex.megaplay.utilities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class WifiSettingsClickListener implements DialogInterface.OnClickListener {

    final Context context;

    WifiSettingsClickListener(Context context) {
        this.context = context;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        // The settings screen is started before the dismiss, using the context given at
        // construction.
        context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        dialog.dismiss();
    }
}
