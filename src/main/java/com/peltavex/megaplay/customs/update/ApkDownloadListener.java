/*
 * Receives the result of a DownloadDialog download. A non-empty path is stored in the AppUpdater
 * and then goes through its install-permission check; an empty or null path does nothing.
 */
package com.peltavex.megaplay.customs.update;

import android.text.TextUtils;

class ApkDownloadListener implements DownloadDialog.DownloadResultListener {
    final AppUpdater updater;

    ApkDownloadListener(AppUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onDownloadComplete(String fullApkPath) {
        if (!TextUtils.isEmpty(fullApkPath)) {
            updater.fullApkPath = fullApkPath;
            updater.ensureInstallPermission();
        }
    }
}
