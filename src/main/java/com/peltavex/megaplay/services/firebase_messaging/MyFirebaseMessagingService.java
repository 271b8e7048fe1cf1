/*
 * Receives Firebase Cloud Messaging traffic and turns it into notifications or in-app broadcasts,
 * gated by a notification switch in default SharedPreferences under R.string.key_notification.
 * onNewToken always saves the new token through MovieApplication's config utilities, and joins the
 * com.peltavex.megaplay topic only while the switch is on. onMessageReceived sends a notification
 * payload to showNotification and a data payload to handleDataPayload; a message carrying both
 * goes through both paths. Both paths post or broadcast only while the app is in the foreground.
 * In the background only the ringtone plays.
 */
package com.peltavex.megaplay.services.firebase_messaging;

import android.content.Context;
import android.content.Intent;

import androidx.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.peltavex.megaplay.MovieApplication;
import com.peltavex.megaplay.R;
import com.peltavex.megaplay.activities.Home.HomeActivity;
import com.peltavex.megaplay.utilities.AppUtils;
import com.peltavex.megaplay.utilities.NotificationHelper;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "TAG_CCCCC";
    /**
     * Holds the helper built by the most recent displayNotification call; each call replaces it.
     */
    private NotificationHelper notificationUtils;

    /**
     * The token appears only in the log line; the subscription uses the topic name alone.
     */
    private void subscribeToTopic(String token) {
        AppUtils.logDebug(TAG, "sendRegistrationToServer: " + token + " ------- Subscribe Topic: com.peltavex.megaplay");
        FirebaseMessaging.getInstance().subscribeToTopic("com.peltavex.megaplay");
    }

    private void storeToken(String token) {
        MovieApplication.getAppConfigUtils().saveFcmToken(token);
    }

    /**
     * Handle Firebase cloud message
     *
     * @param remoteMessage the received message
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        AppUtils.logDebug(TAG, "From: " + remoteMessage.getFrom());

        // The preference defaults to false, so until the user turns notifications on, every
        // message is only logged and dropped.
        boolean notificationSwitch =
                PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).getBoolean(getString(R.string.key_notification), false);

        if (notificationSwitch) {
            // Check if message contains a notification payload.
            if (remoteMessage.getNotification() != null) {
                AppUtils.logDebug(TAG, "Notification Title: " + remoteMessage.getNotification().getTitle());
                AppUtils.logDebug(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());

                showNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());


            }

            // Check if message contains a data payload.
            if (remoteMessage.getData().size() > 0) {
                AppUtils.logDebug(TAG, "Data Payload: " + remoteMessage.getData().toString());
                handleDataPayload(remoteMessage.getData());
            }
        } else {
            AppUtils.logDebug(TAG, "onMessageReceived __________ Notification is disabled");
        }
    }


    /**
     * Called when a new registration token is generated; stores it and subscribes to the topic
     * if notifications are enabled.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Runs before the switch check, so the token is kept even while notifications are off.
        storeToken(token);

        boolean notificationSwitch =
                PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).getBoolean(getString(R.string.key_notification), false);
        if (notificationSwitch) {
            subscribeToTopic(token);
        }

    }

    private void showNotification(String title, String message) {
        NotificationHelper notificationHelper = new NotificationHelper(this.getApplicationContext());
        // Plays before the foreground check, so the ringtone sounds even when the app is in the
        // background and no notification is posted.
        notificationHelper.playDefaultRingtone();
        if (!NotificationHelper.isAppInBackground(getApplicationContext())) {
            // app is in foreground, show the notification
            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
            // The intent opens HomeActivity when the notification is tapped. NotificationHelper
            // adds the clear-top and single-top flags.
            displayNotification(getApplicationContext(), title, message, intent);
        }
    }

    /**
     * Processing Notification object payload
     *
     * @param dataPayload Message Data payload
     */
    private void handleDataPayload(Map<String, String> dataPayload) {
        AppUtils.logDebug(TAG, "dataPayload: " + dataPayload.toString());
        try {
            String title = dataPayload.get("pptitle");
            String message = dataPayload.get("ppmsg");
            // The "ppaction" value is forwarded again under the same "ppaction" key.
            String action = dataPayload.get("ppaction");
            String type = dataPayload.get("pptype");

            AppUtils.logDebug(TAG, "title: " + title);
            AppUtils.logDebug(TAG, "message: " + message);
            AppUtils.logDebug(TAG, "imageUrl: " + action);
            AppUtils.logDebug(TAG, "type: " + type);


            // In the background the extracted values are only logged; no notification is built
            // from a data payload.
            if (!NotificationHelper.isAppInBackground(getApplicationContext())) {
                // app is in foreground, broadcast the push message
                Intent pushNotification = new Intent("pushNotification");
                pushNotification.putExtra("pptitle", title);
                pushNotification.putExtra("ppmsg", message);
                pushNotification.putExtra("pptype", type);
                pushNotification.putExtra("ppaction", action);

                LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

            }


        } catch (Exception e) {
            // Any exception while reading or broadcasting is logged and swallowed, so message
            // handling returns normally.
            AppUtils.logDebug(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Display push notification
     */
    private void displayNotification(Context context, String title, String message, Intent intent) {
        // A new helper bound to the application context is built for each notification.
        notificationUtils = new NotificationHelper(context);
        notificationUtils.showNotification(title, message, intent);

    }

}
