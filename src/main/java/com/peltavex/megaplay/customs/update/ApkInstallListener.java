/*
 * Receives the download dialog's result: a non-empty path is stored on the installer and sent to
 * the permission-checked install, while an empty path opens the URL in a browser.
 */
package com.peltavex.megaplay.customs.update;

import android.text.TextUtils;

class ApkInstallListener implements DownloadDialog.DownloadResultListener {
  final ApkInstaller installer;
  final String url;

  ApkInstallListener(ApkInstaller installer, String url) {
    this.installer = installer;
    this.url = url;
  }

  @Override
  public void onDownloadComplete(String filePath) {
    if (!TextUtils.isEmpty(filePath)) {
      installer.fullApkPath = filePath;
      installer.checkInstallPermissionAndInstall();
      return;
    }
    installer.openInBrowser(url);
  }
}
