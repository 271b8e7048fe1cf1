/*
 * Application that, at start-up, stores the ExoPlayer user agent, enables vector drawables from
 * resources, logs an init_app analytics event, sets remote-config defaults and starts a fetch. It
 * then registers a lifecycle observer whose foreground and background callbacks come back here.
 * Static accessors expose the application instance and the session manager that supplies contact
 * and player settings. The data-source factories use the stored user agent, so they rely on
 * onCreate having run first.
 */
package com.peltavex.megaplay;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.peltavex.megaplay.config.ContactInfo;
import com.peltavex.megaplay.config.PlayerConfig;
import com.peltavex.megaplay.services.DownloadManagerService;
import com.peltavex.megaplay.utilities.ActivityLifecycleObserver;
import com.peltavex.megaplay.utilities.AppUtils;
import com.peltavex.megaplay.utilities.SessionManager;

import java.util.HashMap;
import java.util.Map;

public class MovieApplication extends MultiDexApplication implements ActivityLifecycleObserver.Listener {
    /**
     * Assigned in onCreate to the running application. If getInstance is read before that, it
     * constructs a plain instance instead.
     */
    private static MovieApplication sInstance;
    private String userAgent;
    /**
     * Filled lazily by getAppConfigUtils and assigned again in onCreate, in both cases from
     * SessionManager.getInstance.
     */
    private static SessionManager appConfigUtils;

    public static SessionManager getAppConfigUtils() {
        if (appConfigUtils == null) appConfigUtils = SessionManager.getInstance();
        return appConfigUtils;
    }

    public ContactInfo getContactInfo() {
        return getAppConfigUtils().getContactInfo();
    }

    public PlayerConfig getPlayerConfig() {
        return getAppConfigUtils().getPlayerConfig();
    }

    public static MovieApplication getInstance() {
        if (sInstance == null)
            sInstance = new MovieApplication();
        return sInstance;
    }

    @Override
    public void onAppForegrounded() {
        AppUtils.logDebug("TAG_CCCCCC", "onAppForegrounded");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored once here and passed to every HTTP data source factory built afterwards.
        userAgent = Util.getUserAgent(this,
                "ExoPlayerDemo");
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Assigned after super.onCreate, so from here on getInstance returns the live application.
        sInstance = this;
        appConfigUtils = SessionManager.getInstance();

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        mFirebaseAnalytics.logEvent("init_app", params);

        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        // Default values for the remote config keys
        Map<String, Object> defaults = new HashMap<String, Object>();
        // Lookups fall back to these values until a fetch is activated, and also when the fetch
        // fails or a key is absent remotely.
        defaults.put("force_update_required",false);
        defaults.put("force_update_current_version","");
        defaults.put("force_update_is_apk_file",false);
        defaults.put("force_update_store_url", "");
        remoteConfig.setDefaults(defaults);

        // Runs asynchronously and onCreate does not wait for it, so early readers see the defaults
        // or previously activated values. The listener only logs, and only on success. Its Boolean
        // result reports whether newly fetched values were activated.
        remoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                AppUtils.logDebug("TAG_CCCCC", "Config params updated: " +
                        task.getResult().booleanValue());
                AppUtils.logDebug("TAG_CCCCC", "Fetched Remote Config successfully!");
            }
        });
        // One observer receives both activity and component callbacks and reports back through
        // onAppForegrounded and onAppBackgrounded.
        registerLifecycleCallbacks(new ActivityLifecycleObserver(this));
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory(TransferListener listener) {
        return new DefaultHttpDataSourceFactory(userAgent, listener);
    }

    /**
     * Wraps the HTTP factory so the resulting sources also read local and content URIs, with the
     * same listener seeing transfers from both kinds.
     */
    public DataSource.Factory buildDataSourceFactory(TransferListener listener) {
        return new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(this, listener,
                buildHttpDataSourceFactory(listener));
    }

    private void registerLifecycleCallbacks(ActivityLifecycleObserver callback) {
        registerActivityLifecycleCallbacks(callback);
        registerComponentCallbacks(callback);
    }

    @Override
    public void onAppBackgrounded() {
        AppUtils.logDebug("TAG_CCCCCC", "onAppBackgrounded");
        // The download service must be running and its static instance set before
        // stopServiceIfIdle is called.
        if (AppUtils.isServiceRunning(DownloadManagerService.class, this)) {
            if (DownloadManagerService.getInstance() != null) {
                DownloadManagerService.getInstance().stopServiceIfIdle();
            }
        }
    }
}
