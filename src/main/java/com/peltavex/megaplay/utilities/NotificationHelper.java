/*
 * Builds and posts the app's notifications and offers related checks: whether the app is in the
 * foreground, playing a ringtone, and clearing the tray. showNotification goes through
 * showNotificationWithImage, which wraps the caller's intent in a PendingIntent. It picks a
 * big-picture layout when an image URL downloads into a bitmap, and a big-text layout otherwise.
 * On Android 8.0 and later, both builders register the CHANNEL_ID channel before posting.
 */
package com.peltavex.megaplay.utilities;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.peltavex.megaplay.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.List;

/**
 * Using Android Notification builders, it creates and display the notifications according to version.
 */
public class NotificationHelper {

    /**
     * Used both as the builder's channel and as the registered channel's id. On Android 8.0 and
     * later the two must match for the notification to appear.
     */
    private final String CHANNEL_ID = "com.peltavex.megaplay";
    private Context mContext;

    public NotificationHelper(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Checking app is in background or not
     */
    public static boolean isAppInBackground(Context context) {
        // Starts as background and becomes false only when this package is found in the
        // foreground.
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager is treated as background.
        if (am == null){
            return true;
        }
        // Up to KitKat Watch, the top activity of the newest task decides. Later versions instead
        // scan processes with IMPORTANCE_FOREGROUND for a package list that contains this package.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
            ComponentName componentInfo = runningTaskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equals(context.getPackageName())) {
                isInBackground = false;
            }
        } else {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : appProcess.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        }
        return isInBackground;
    }

    /**
     * method for showing notification
     */
    public void showNotification(String title, String message, Intent intent) {
        showNotificationWithImage(title, message, intent, null);
    }

    public void showNotificationWithImage(String title, String message, Intent intent, String imageUrl) {
        // A null or empty message posts nothing and plays no ringtone.
        if (TextUtils.isEmpty(message)) return;
        // CLEAR_TOP with SINGLE_TOP lets an already open target activity receive the intent
        // instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Every call uses request code 0, and FLAG_CANCEL_CURRENT cancels the earlier
        // PendingIntent for a matching intent. Only the newest notification's tap target therefore
        // stays valid.
        final PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder notification = new NotificationCompat.Builder(mContext, CHANNEL_ID);

        if (!TextUtils.isEmpty(imageUrl)) {

            // A non-empty URL of four characters or fewer, or one failing Patterns.WEB_URL, falls
            // through with no notification and no ringtone.
            if (imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {

                // The image is fetched on the calling thread before anything is posted.
                Bitmap bitmap = downloadBitmap(imageUrl);

                if (bitmap != null) {
                    buildBigPictureNotification(bitmap, notification, R.mipmap.ic_launcher, title, message, pendingIntent);
                } else {
                    // If the download or decode fails, the text layout is used so the message
                    // still appears.
                    buildStandardNotification(notification, R.mipmap.ic_launcher, title, message, pendingIntent);
                }
                playDefaultRingtone();
            }
        } else {
            buildStandardNotification(notification, R.mipmap.ic_launcher, title, message, pendingIntent);
            playDefaultRingtone();
        }
    }

    /**
     * Returns wall-clock milliseconds, used as the notification timestamp.
     */
    private static long getCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        return calendar.getTimeInMillis();
    }

    private void buildStandardNotification(NotificationCompat.Builder notification, int resourceDrawable, String title, String message, PendingIntent pendingIntent) {
        Notification notificationInstance = null;
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();

        style.bigText(message);

        notification.setSmallIcon(resourceDrawable);

        notification.setTicker(title);

        notification.setAutoCancel(true);

        notification.setContentTitle(title);

        notification.setContentIntent(pendingIntent);

        notification.setStyle(style);

        notification.setWhen(getCurrentTime());

        // Replaces the small icon set from resourceDrawable above. Both calls in
        // showNotificationWithImage pass R.mipmap.ic_launcher, so the two agree.
        notification.setSmallIcon(R.mipmap.ic_launcher);

        notification.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), resourceDrawable));

        notification.setContentText(message);

        notificationInstance = notification.build();

        // Reassigned below on Android 8.0 and later, where the manager is also needed to create
        // the channel.
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // 适配Android 8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //创建 通知通道    channelId    channelName   重要性
            String channelName = mContext.getString(R.string.app_name);
            String channelDescription = mContext.getString(R.string.channel_description);
            // Creating a channel that already exists leaves its importance as the user has it, so
            // IMPORTANCE_DEFAULT applies only the first time. The name and description are updated
            // on each call.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);


            channel.setDescription(channelDescription);//渠道描述

            notificationManager = ContextCompat.getSystemService(mContext, NotificationManager.class); //获得一个notificationManager

            if (notificationManager != null) {
                //创建通知渠道
                notificationManager.createNotificationChannel(channel);
            }
        }

        if (notificationManager != null) {
            // The fixed id 100 makes each standard notification replace the previous one rather
            // than stacking.
            notificationManager.notify(100, notificationInstance); //发送通知
        }
    }

    /**
     * 构建通知样式
     *
     * @param bitmap         大图对象
     * @param builder        notificationBuilder
     * @param id             图标id
     * @param title          title
     * @param message        text
     * @param pendingIntent  点击跳转
     */
    private void buildBigPictureNotification(Bitmap bitmap, NotificationCompat.Builder builder, int id, String title, String message, PendingIntent pendingIntent) {
        Notification notificationInstance = null;

        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(title);
        // The summary is the message with HTML markup stripped, while setContentText below keeps
        // the raw message.
        bigPictureStyle.setSummaryText(Html.fromHtml(message).toString());
        bigPictureStyle.bigPicture(bitmap);

        builder.setSmallIcon(id);
        builder.setTicker(title);
        builder.setAutoCancel(true);
        builder.setContentTitle(title);
        builder.setContentIntent(pendingIntent);
        builder.setStyle(bigPictureStyle);
        builder.setWhen(getCurrentTime());
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), id));
        builder.setContentText(message);

        notificationInstance = builder.build();

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // 适配Android 8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //创建 通知通道
            String channelName = mContext.getString(R.string.app_name);
            String channelDescription = mContext.getString(R.string.channel_description);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);

            channel.setDescription(channelDescription);//渠道描述

            notificationManager = ContextCompat.getSystemService(mContext, NotificationManager.class); //获得一个notificationManager

            if (notificationManager != null) {
                //创建通知渠道
                notificationManager.createNotificationChannel(channel);
            }
        }

        if (notificationManager != null) {
            // Id 101 differs from the standard layout's 100, so at most one notification of each
            // layout is shown at a time.
            notificationManager.notify(101, notificationInstance); //发送通知
        }
    }

    /**
     * Downloading push notification image before displaying it in
     * the notification tray
     */
    private Bitmap downloadBitmap(String imgUrl) {

        try {
            URL url = new URL(imgUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();

            // try-with-resources closes the stream before the finally block disconnects.
            // decodeStream returns null for data it cannot decode, which the caller treats like a
            // failed download.
            try (InputStream input = conn.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            // Any IOException, including a malformed URL, is printed and yields null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Plays Notification Ringtone
     */
    public void playDefaultRingtone() {
        try {
            // Builds an android.resource URI from this package name and a fixed numeric resource
            // id.
            String pathToResources = "android.resource://" + mContext.getPackageName() + "/2131689472";
            Uri uri = Uri.parse(pathToResources);
            Ringtone ringtone = RingtoneManager.getRingtone(mContext, uri);
            // A null Ringtone from RingtoneManager throws here and, like any other failure, is
            // caught and printed, so callers carry on.
            ringtone.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Clears notification tray messages
    public static void cancelAllNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (manager != null) {
            // Removes every notification this app has posted, including ids 100 and 101 used
            // above.
            manager.cancelAll();
        }
    }
}
