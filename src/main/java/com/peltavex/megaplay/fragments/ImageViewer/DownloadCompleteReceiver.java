/*
 * Listens for the system download-complete broadcast and, when the finished download is reported
 * successful, either passes the saved image to the fragment's share flow or posts a completion
 * notification and toast. It answers only through the fragment's queryDownloadInfo, which returns
 * null until a share or download request has obtained the download manager, so broadcasts before
 * that are ignored.
 */
package com.peltavex.megaplay.fragments.ImageViewer;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.peltavex.megaplay.utilities.AppUtils;

import java.io.File;
import java.util.Map;

class DownloadCompleteReceiver extends BroadcastReceiver {
    final ImageViewerFragment fragment;

    DownloadCompleteReceiver(ImageViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null && intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {

            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Map<String, Object> downloadInfo = fragment.queryDownloadInfo(downloadId);

            if (downloadInfo != null) {
                // The status key is present whenever the map is non-null, since queryDownloadInfo
                // puts it first.
                int status = (Integer) downloadInfo.get("download_status");
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    String mediaPath = (String) downloadInfo.get("download_path");
                    // download_path starts at the app folder name, so prefixing the public
                    // Downloads directory rebuilds the full path of the saved file.
                    String absolutePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).
                            getAbsolutePath() + File.separator + mediaPath;
                    // A visible loading dialog means the download was started for sharing
                    if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing())
                        fragment.shareFile(absolutePath);
                    else {
                        // The notification text is the file name after the last slash, e.g.
                        // ".../Images/a.jpg" gives "a.jpg".
                        fragment.showDownloadNotification(absolutePath, "Download completed", absolutePath.substring(absolutePath.lastIndexOf('/') + 1));
                        AppUtils.showToast(fragment.activity, "Download completed");
                    }
                }
            }
        }
    }
}
