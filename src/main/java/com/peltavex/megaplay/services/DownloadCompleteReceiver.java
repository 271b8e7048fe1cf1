/*
 * Reacts to system DownloadManager broadcasts for the owning DownloadManagerService. On completion
 * it looks up the download's details through the service and rebroadcasts them as an app-level
 * download-completed intent. It shows a notification on success and stops the service once no
 * downloads remain active. On a notification click it opens the download screen.
 */
package com.peltavex.megaplay.services;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.peltavex.megaplay.utilities.AppConstants;
import com.peltavex.megaplay.utilities.AppUtils;

import java.util.Map;

class DownloadCompleteReceiver extends BroadcastReceiver {

    /**
     * The receiver delegates all lookups, broadcasts, notifications and stopping to this service;
     * the service creates and registers the receiver itself.
     */
    final DownloadManagerService service;

    DownloadCompleteReceiver(DownloadManagerService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null) {
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // -1 is the fallback when the extra is missing; no download has that id, so the
                // lookup returns null and the failure branch runs.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

                // The map's values are boxed Integer, Integer, String, String and Long, which is
                // why the casts below unbox to int, int and long.
                Map<String, Object> spec = service.queryDownloadInfo(downloadId);

                Intent downloadIntent = new Intent(AppConstants.DownloadActions.downloadCompletedAction);
                downloadIntent.putExtra("downloadId", downloadId);

                // A null map means the id was not found or DownloadManager was unavailable; the
                // else branch then reports a failure.
                if (spec != null) {
                    int downloadStatus = (int)spec.get("download_status");
                    int downloadReason = (int)spec.get("download_reason");
                    String downloadTitle = (String)spec.get("download_title");
                    // "download_path" is put only when the local URI was non-null, so this can be
                    // null and the "path" extra then carries null.
                    String downloadPath = (String)spec.get("download_path");
                    long downloadSize = (long)spec.get("download_size_in_bytes");

                    downloadIntent.putExtra("status", downloadStatus);
                    downloadIntent.putExtra("reason", downloadReason);
                    downloadIntent.putExtra("path", downloadPath);
                    downloadIntent.putExtra("name", downloadTitle);
                    downloadIntent.putExtra("size_in_bytes", downloadSize);

                    // The app broadcast goes out for every status, including failures; only the
                    // notification below is limited to successful downloads.
                    service.sendBroadcast(downloadIntent);

                    if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
                        service.showDownloadNotification(context, "Download completed", downloadTitle);
                    }

                    AppUtils.logDebug("TAG_CCCC", "========= DownLoadCompleteReceiver downloadId: " + downloadId + "  ------------  Size In Bytes: " + downloadSize + "  ------------  Status: " + downloadStatus +
                            "  ------------   Reason: " + downloadReason +  "=============");
                } else {
                    // Listeners receive the same extras keys as in the success path, but with a
                    // synthetic failed status and unknown reason, and no path, name or size.
                    downloadIntent.putExtra("status", DownloadManager.STATUS_FAILED);
                    downloadIntent.putExtra("reason", DownloadManager.ERROR_UNKNOWN);

                    service.sendBroadcast(downloadIntent);
                }

                // Runs after either branch, so the service stops as soon as the last running,
                // paused or pending download finishes.
                if (service.hasNoActiveDownloads()) {
                    service.stopSelf();
                }
            } else if (intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
                service.openDownloadActivity(context);
            }
        }
    }
}
