package com.peltavex.megaplay.utilities;

import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Reports Firebase Remote Config update settings to the listener. It does not fetch and only reads
 * the values currently active.
 */
public class UpdateChecker {

    private final OnUpdateNeededListener onUpdateNeededListener;

    /**
     * Creates a new UpdateChecker.Builder for checking app update
     */
    public static UpdateChecker.Builder newBuilder() {
        return new UpdateChecker.Builder();
    }

    /*
     * FirebaseRemoteConfig: Check new update and it's version
     */
    public void checkForUpdate() {
        // Get FirebaseRemoteConfig instance
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // The base config URL is reported on every check, before the update decision.
        String baseConfigUrl = mFirebaseRemoteConfig.getString("force_base_config_url");
        if (onUpdateNeededListener != null) {
            onUpdateNeededListener.onBaseConfigUrl(baseConfigUrl);
        }

        // Check if the "force_update_required" set to true in Firebase
        if (mFirebaseRemoteConfig.getBoolean("force_update_required")) {
            String currentVersion = mFirebaseRemoteConfig.getString("force_update_current_version");
            String storeUrl = mFirebaseRemoteConfig.getString("force_update_store_url");
            boolean isApkFile = mFirebaseRemoteConfig.getBoolean("force_update_is_apk_file");
            // An update is required only when the flag is true and the configured version is
            // anything other than exactly "2.0.0"; "2.0" or "2.0.1" both trigger it.
            if (!TextUtils.equals(currentVersion, "2.0.0")) {
                if (onUpdateNeededListener != null) {
                    onUpdateNeededListener.onUpdateRequired(true, storeUrl, isApkFile);
                    // Returning here gives the listener exactly one onUpdateRequired call per
                    // check.
                    return;
                }
            }
        }

        // Reached when the flag is off or the version matches. Without a listener the whole check
        // has no effect.
        if (onUpdateNeededListener != null) {
            AppUtils.logDebug("TAG_CCCC", "Not required update from FirebaseRemoteConfig");
            onUpdateNeededListener.onUpdateRequired(false, null, false);
        }
    }

    /**
     * Builder class for UpdateChecker
     */
    public static class Builder {
        private OnUpdateNeededListener onUpdateNeededListener;

        /**
         * @param onUpdateNeededListener a listener that needs to be triggered when there is an update available
         * @return an instance of Builder
         */
        public UpdateChecker.Builder onUpdateNeeded(OnUpdateNeededListener onUpdateNeededListener) {
            this.onUpdateNeededListener = onUpdateNeededListener;
            return this;
        }

        /**
         * Builds a UpdateChecker instance and triggers a check for new update
         *
         * @return the newly built UpdateChecker
         */
        public UpdateChecker check() {
            UpdateChecker appUpdateChecker = this.build();
            appUpdateChecker.checkForUpdate();
            return appUpdateChecker;
        }


        /**
         * Builds a UpdateChecker instance
         *
         * @return the newly built UpdateChecker
         */
        public UpdateChecker build() {
            return new UpdateChecker(onUpdateNeededListener);
        }
    }

    /**
     * A listener interface for receiving events on new update available if any
     */
    public interface OnUpdateNeededListener {
        /**
         * Called when there is an app update available
         *
         * @param url the url from which the user can download it
         */
        void onUpdateRequired(boolean required, String url, boolean isApkFile);

        void onBaseConfigUrl(String baseConfigUrl);
    }

    /**
     * Private, so instances only come from Builder.
     */
    private UpdateChecker(OnUpdateNeededListener onUpdateNeededListener) {
        this.onUpdateNeededListener = onUpdateNeededListener;
    }
}
