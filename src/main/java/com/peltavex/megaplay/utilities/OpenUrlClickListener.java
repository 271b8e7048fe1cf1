/*
 * Dialog button handler for a popup described by an Intent's extras. It records the popup's "id"
 * extra, then opens the "ppaction" extra in an external viewer when useWebView is set and the
 * action is an http or https URL. Otherwise it just closes the dialog.
 */
package com.peltavex.megaplay.utilities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.peltavex.megaplay.R;
import com.peltavex.megaplay.backup.SharedPreferenceStore;

final class OpenUrlClickListener implements DialogInterface.OnClickListener {

    final Intent intent;
    final Activity activity;
    final boolean useWebView;

    OpenUrlClickListener(Intent intent, Activity activity, boolean useWebView) {
        this.intent = intent;
        this.activity = activity;
        this.useWebView = useWebView;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        // Save the popup id.
        int popupId = intent.getIntExtra("id", -1);
        // -1 is the default returned when the "id" extra is absent, so nothing is saved for such
        // popups.
        if (popupId != -1) {
            new SharedPreferenceStore(activity).savePopupId(popupId);
        }
        String action = intent.getStringExtra("ppaction");
        // In this branch the dialog is not dismissed; an ACTION_VIEW intent for the URL is started
        // instead.
        if (useWebView && !TextUtils.isEmpty(action) && (action.startsWith("http://") || action.startsWith("https://"))) {
            AppUtils.logDebug("TAG_CCCCC", "Open url: " + action);
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(action)));
            }
            catch (ActivityNotFoundException ex) {
                // With no app able to handle the URL, only a toast appears and the dialog stays
                // open.
                AppUtils.showToast(activity, activity.getString(R.string.unable_to_open_web_view));
            }
        } else {
            dialog.dismiss();
        }
    }
}
