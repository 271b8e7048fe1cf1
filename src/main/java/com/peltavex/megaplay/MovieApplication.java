package com.peltavex.megaplay;

import android.os.Bundle;

import androidx.appcompat.app.o;
import androidx.multidex.MultiDexApplication;

import com.google.android.exoplayer2.h.g_2;
import com.google.android.exoplayer2.h.q;
import com.google.android.exoplayer2.h.t;
import com.google.android.exoplayer2.h.y;
import com.google.android.exoplayer2.i.B;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.j;
import com.peltavex.megaplay.services.DownloadManagerService;
import com.peltavex.megaplay.utilities.ActivityLifecycleObserver;
import com.peltavex.megaplay.utilities.AppUtils;
import com.peltavex.megaplay.utilities.SessionManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Application entry point. It is also the Listener handed to ActivityLifecycleObserver, which
 * receives the foreground and background callbacks.
 */
public class MovieApplication extends MultiDexApplication implements ActivityLifecycleObserver.Listener {
    private static MovieApplication sInstance;
    private String userAgent;
    private static SessionManager appConfigUtils;
    private c.b.a.b_2 proxy;

    /**
     * Lazily takes the SessionManager singleton in case this runs before onCreate has assigned it.
     */
    public static SessionManager getAppConfigUtils() {
        if (appConfigUtils == null) appConfigUtils = SessionManager.getInstance();
        return appConfigUtils;
    }

    /**
     * Normally returns the instance assigned in onCreate.
     */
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
        // userAgent has to be set here, before any data source factory is built, because
        // buildHttpDataSourceFactory reads it.
        userAgent = B.a(this,
                "ExoPlayerDemo");
        o.a(true);

        // From here on, getInstance returns this running application.
        sInstance = this;
        appConfigUtils = SessionManager.getInstance();

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        mFirebaseAnalytics.a("init_app", params);

        j _RemoteConfig = j.d();

        // Default values for the remote config keys
        Map<String, Object> defaults = new HashMap<String, Object>();
        // These in-app defaults apply until fetched values replace them, so a forced update stays
        // off by default.
        defaults.put("force_update_required",false);
        defaults.put("force_update_current_version","");
        defaults.put("force_update_is_apk_file",false);
        defaults.put("force_update_store_url", "");
        _RemoteConfig.a(defaults);

        // The fetch result is only logged; nothing in this callback reads the fetched values.
        _RemoteConfig.c().a((c.c.a.b.g.c_2<Boolean>) task -> {
            if (task.e()) {
                AppUtils.logDebug("TAG_CCCCC", "Config params updated: " +
                        task.b().booleanValue());
                AppUtils.logDebug("TAG_CCCCC", "Fetched Remote Config successfully!");
            }
        });
        // Registered for both activity and component callbacks, with this application as the
        // observer's Listener.
        registerLifecycleCallbacks(new ActivityLifecycleObserver(this));
    }

    public t.b_2 buildHttpDataSourceFactory(y<? super g_2> listener) {
        return new q(userAgent, listener);
    }

    /**
     * Wraps the HTTP factory, which uses the same listener and userAgent.
     */
    public g_2.a_2 buildDataSourceFactory(y<? super g_2> listener) {
        return new com.google.android.exoplayer2.h.o(this, listener,
                buildHttpDataSourceFactory(listener));
    }

    private void registerLifecycleCallbacks(ActivityLifecycleObserver callback) {
        registerActivityLifecycleCallbacks(callback);
        registerComponentCallbacks(callback);
    }

    @Override
    public void onAppBackgrounded() {
        AppUtils.logDebug("TAG_CCCCCC", "onAppBackgrounded");
        // Acts only when the service is running and its static instance is set.
        if (AppUtils.isServiceRunning(DownloadManagerService.class, this)) {
            if (DownloadManagerService.getInstance() != null) {
                DownloadManagerService.getInstance().stopServiceIfIdle();
            }
        }
    }
}
