/*
 * An Android service that keeps a broadcast receiver registered for DownloadManager completion and
 * notification-click events while it is alive. onCreate stores the instance in a static field and
 * registers a DownloadCompleteReceiver; onDestroy unregisters it. The receiver calls back into
 * queryDownloadInfo, showDownloadNotification, openDownloadActivity and hasNoActiveDownloads.
 * Together these read a download's cursor row into a map, notify the user, and stop the service
 * when no download is running, paused or pending.
 */
package com.peltavex.megaplay.services;

import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.peltavex.megaplay.R;
import com.peltavex.megaplay.activities.Download.DownloadActivity;
import com.peltavex.megaplay.backup.ExternalStorageUtils;

import java.util.HashMap;
import java.util.Map;

public class DownloadManagerService extends Service {

    /**
     * Assigned in onCreate; getInstance() returns null until the service has been created.
     */
    private static DownloadManagerService sInstance;
    private BroadcastReceiver downLoadCompleteReceiver;
    private final String CHANNEL_ID = "Download Manager Notification";
    /**
     * Every notification uses this single id, so a newer download-completed notification replaces
     * the previous one instead of stacking.
     */
    private final int NOTIFICATION_ID = 111;

    public DownloadManagerService() {}

    /**
     * Returns false as soon as the query finds any matching row. It returns true when none is
     * found, and also when the DownloadManager system service is unavailable.
     */
    final boolean hasNoActiveDownloads() {

        DownloadManager downloadManager = (DownloadManager)this.getSystemService(Context.DOWNLOAD_SERVICE);

        // Query for downloads that are pending, running or paused.
        DownloadManager.Query downloadQuery = new DownloadManager.Query();
        // The status filter is a bitmask, so OR-ing the three flags matches downloads in any of
        // these states.
        downloadQuery.setFilterByStatus(DownloadManager.STATUS_RUNNING
                | DownloadManager.STATUS_PAUSED | DownloadManager.STATUS_PENDING);

        if (downloadManager != null) {
            Cursor cursor = downloadManager.query(downloadQuery);

            // Only the existence of a first row matters; the cursor is closed on both paths before
            // returning.
            if (cursor.moveToFirst()) {
                cursor.close();
                return false;
            }
            cursor.close();
        }

        return true;
    }

    private void registerDownloadReceiver() {

        downLoadCompleteReceiver = new DownloadCompleteReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        // Registered against this service's context, so the receiver receives events only between
        // onCreate and onDestroy.
        this.registerReceiver(downLoadCompleteReceiver, intentFilter);
    }

    /**
     * Works through the static instance, not this, so it is a no-op when no instance was ever
     * created.
     */
    public void stopServiceIfIdle() {
        if (sInstance != null && sInstance.hasNoActiveDownloads()) {
            sInstance.stopSelf();
        }
    }

    @Override
    public void onCreate() {
        // The instance is published before the receiver is registered.
        sInstance = this;
        registerDownloadReceiver();
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreate; onDestroy runs only after onCreate has set the
        // receiver.
        this.unregisterReceiver(downLoadCompleteReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started and stopped.
        return null;
    }

    public static DownloadManagerService getInstance() {
        return sInstance;
    }

    void openDownloadActivity(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, DownloadActivity.class);
            // NEW_TASK is needed because the context may be a receiver or service rather than an
            // activity. CLEAR_TOP reuses an existing DownloadActivity instance instead of stacking
            // another.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }
    final void showDownloadNotification(Context context, String name, String description) {
        if (context != null) {
            // Create an explicit intent for an Activity in your app
            Intent intent = new Intent(context, DownloadActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Request code 0 with FLAG_UPDATE_CURRENT means every call reuses one PendingIntent,
            // refreshing its extras.
            PendingIntent pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The notification title is also used as the channel's user-visible name.
                // Re-creating an existing channel id only updates the name and description.
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription(description);
                // Register the channel with the system; you can't change the importance
                // or other notification behaviors after this
                NotificationManager notificationManager = this.getSystemService(NotificationManager.class);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setContentTitle(name);
            builder.setContentText(description);
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            builder.setContentIntent(pi);
            // Tapping the notification opens DownloadActivity in a fresh task and then dismisses
            // the notification.
            builder.setAutoCancel(true);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            notificationManager.notify(NOTIFICATION_ID, builder.build());
        }
    }

    /**
     * Reads one DownloadManager row into a map with keys download_status, download_reason,
     * download_title, download_size_in_bytes and, when a local file exists, download_path. It
     * returns null if the manager is unavailable or the id matches no row.
     */
    Map<String, Object> queryDownloadInfo(long downloadId) {
        DownloadManager downloadManager = (DownloadManager)this.getSystemService(Context.DOWNLOAD_SERVICE);

        DownloadManager.Query downloadQuery = new DownloadManager.Query();
        downloadQuery.setFilterById(downloadId);

        if (downloadManager != null) {
            Cursor cursor = downloadManager.query(downloadQuery);

            if (cursor.moveToFirst()) {

                Map<String, Object> spec = new HashMap<>();

                int downloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                int downloadReason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                String downloadTitle = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
                String downloadFilePath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));

                if (downloadFilePath != null) {
                    String tempPath = Uri.decode(downloadFilePath);
                    tempPath = tempPath.substring(tempPath.indexOf(ExternalStorageUtils.appName));
                    spec.put("download_path", tempPath);
                    // Replaces the DownloadManager title with the file's name, so the example
                    // above yields "a b.mp4".
                    downloadTitle = tempPath.substring(tempPath.lastIndexOf("/") + 1);
                }

                long downloadSize = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                spec.put("download_status", downloadStatus);
                spec.put("download_reason", downloadReason);
                spec.put("download_title", downloadTitle);
                spec.put("download_size_in_bytes", downloadSize);

                // The cursor is closed before returning on both the found and not-found paths.
                cursor.close();
                return spec;
            }
            cursor.close();
        }

        return null;
    }
}
