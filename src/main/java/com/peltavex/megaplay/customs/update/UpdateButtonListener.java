/*
 * Handles the dialog's result button: it dismisses the dialog, then compares the button label to
 * the install string to pass either the saved file path or an empty path to the result listener.
 */
package com.peltavex.megaplay.customs.update;

import android.text.TextUtils;
import android.view.View;

import com.peltavex.megaplay.R;

class UpdateButtonListener implements View.OnClickListener {
  final DownloadDialog dialog;

  UpdateButtonListener(DownloadDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    dialog.dismiss();
    boolean isInstall = TextUtils.equals(dialog.mBtnUpdate.getText(),
        dialog.mContext.getResources().getString(R.string.common_google_play_services_install_button));
    if (isInstall) {
      // Install new apk file.
      dialog.mListener.onDownloadComplete(dialog.mSaveFile.getAbsolutePath());
    } else {
      // Just close it.
      dialog.mListener.onDownloadComplete("");
    }
  }
}
