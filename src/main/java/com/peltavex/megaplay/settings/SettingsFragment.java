/*
 * Preference screen that turns clicks into actions. These are: a feedback or contact email,
 * opening the policy or about page, and backing up or restoring settings, favorites and watched
 * episodes through ExternalStorageUtils, with a toast that reports the result. onCreatePreferences
 * loads the XML and then updateSummaries, which shows the backup paths and makes this fragment the
 * click listener. While resumed, it also watches shared preferences and subscribes to or
 * unsubscribes from a messaging topic when the notification switch changes. The last clicked
 * preference is kept so that refresh can run it again.
 */
package com.peltavex.megaplay.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.peltavex.megaplay.MovieApplication;
import com.peltavex.megaplay.R;
import com.peltavex.megaplay.backup.ExternalStorageUtils;
import com.peltavex.megaplay.config.ContactInfo;
import com.peltavex.megaplay.utilities.AppUtils;

public class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {
    /**
     * Set at the start of every click, even one that stops early for lack of storage permission,
     * so refresh can repeat it later.
     */
    private Preference currentPreference;
    /**
     * Host activity captured in onCreatePreferences; refresh does nothing while it is null.
     */
    private Activity context;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        context = getActivity();
        addPreferencesFromResource(R.xml.app_preferences);
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(context);
        updateSummaries();
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only between resume and pause, so changes made while the fragment is paused
        // are not seen.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the notification key is acted on; all other changed keys are ignored.
        if (key.equals(getString(R.string.key_notification))) {
            // A missing value reads as false, which counts as off and leads to an unsubscribe from
            // the fixed topic.
            if (sharedPreferences.getBoolean(key, false)) {
                FirebaseMessaging.getInstance().subscribeToTopic("com.peltavex.megaplay");
            } else {
                FirebaseMessaging.getInstance().unsubscribeFromTopic("com.peltavex.megaplay");
            }
            AppUtils.logDebug("TAG_CCCC", "Notification enabled: " + sharedPreferences.getBoolean(key, false));
        }
    }

    // Rebinds the preferences and repeats the last clicked action.
    public void refresh() {
        if (context != null) {
            updateSummaries();
            if (currentPreference != null) {
                onPreferenceClick(currentPreference);
            }
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        currentPreference = preference;
        final String key = preference.getKey();

        if (key.equals(getString(R.string.key_feedback))) {
            sendFeedbackEmail("[FEEDBACK] - ");
            return false;
        }

        if (key.equals(getString(R.string.key_contact_us))) {
            sendFeedbackEmail("[CONTACT] - ");
            return false;
        }

        if (key.equals(getString(R.string.key_policy))) {
            openPolicyUrl();
            return false;
        }

        if (key.equals(getString(R.string.key_about_us))) {
            openAboutUrl();
            return false;
        }

        // If the request reports failure, the click ends with no action. currentPreference is
        // already recorded, so a later refresh call repeats this click.
        if (!AppUtils.hasStorageAccess()) {
            if (!ExternalStorageUtils.requestStoragePermission(context)) return false;
        }

        boolean isSuccess;

        if (key.equals(getString(R.string.key_backup_settings))) {
            // Only the settings backup and restore take a context; favorites and watched episodes
            // are called without one.
            isSuccess = ExternalStorageUtils.backupSettings(context);
            // The boolean result picks either the success string or the failure string for the
            // toast.
            AppUtils.showToast(getActivity(), context.getString(isSuccess ? R.string.backed_up_successfully : R.string.backup_failed));
            return false;
        }

        if (key.equals(getString(R.string.key_backup_favorite))) {
            isSuccess = ExternalStorageUtils.backupFavorites();
            AppUtils.showToast(getActivity(), context.getString(isSuccess ? R.string.backed_up_successfully : R.string.backup_failed));
            return false;
        }

        if (key.equals(getString(R.string.key_backup_watched_episodes))) {
            isSuccess = ExternalStorageUtils.backupWatchedEpisodes();
            AppUtils.showToast(getActivity(), context.getString(isSuccess ? R.string.backed_up_successfully : R.string.backup_failed));
            return false;
        }

        if (key.equals(getString(R.string.key_restore_settings))) {
            isSuccess = ExternalStorageUtils.restoreSettings(context);
            AppUtils.showToast(getActivity(), context.getString(isSuccess ? R.string.restored_successfully : R.string.restore_failed));
            return false;
        }

        if (key.equals(getString(R.string.key_restore_favorite))) {
            isSuccess = ExternalStorageUtils.restoreFavorites();
            AppUtils.showToast(getActivity(), context.getString(isSuccess ? R.string.restored_successfully : R.string.restore_failed));
            return false;
        }

        // This last branch does not return on its own; it reaches the shared return false, with
        // the same result.
        if (key.equals(getString(R.string.key_restore_watched_episodes))) {
            isSuccess = ExternalStorageUtils.restoreWatchedEpisodes();
            AppUtils.showToast(getActivity(), context.getString(isSuccess ? R.string.restored_successfully : R.string.restore_failed));
        }

        return false;
    }

    private void updateSummaries() {
        // Each path is fetched once and shared by the backup and restore entries of its category.
        String settingsPath = ExternalStorageUtils.getBackupPath(ExternalStorageUtils.StorageCategory.SETTINGS);
        String favoritePath = ExternalStorageUtils.getBackupPath(ExternalStorageUtils.StorageCategory.FAVORITE);
        String watchedEpsPath = ExternalStorageUtils.getBackupPath(ExternalStorageUtils.StorageCategory.WATCHED_EPS);

        Preference backupSettingPref = findPreference(getString(R.string.key_backup_settings));
        if (backupSettingPref != null) {
            // The summary is replaced only when the path is non-empty; otherwise the summary from
            // the XML stays.
            if (!TextUtils.isEmpty(settingsPath)) {
                backupSettingPref.setSummary(context.getString(R.string.backup_to,  settingsPath));
            }
            // The listener is attached even when the path is empty, so the entry can still be
            // clicked.
            backupSettingPref.setOnPreferenceClickListener(this);
        }

        Preference restoreSettingPref = findPreference(getString(R.string.key_restore_settings));
        if (restoreSettingPref != null) {
            if (!TextUtils.isEmpty(settingsPath)) {
                restoreSettingPref.setSummary(context.getString(R.string.restore_from, settingsPath));
            }
            restoreSettingPref.setOnPreferenceClickListener(this);
        }

        Preference backupFavoritePref = findPreference(getString(R.string.key_backup_favorite));
        if (backupFavoritePref != null) {
            if (!TextUtils.isEmpty(favoritePath)) {
                backupFavoritePref.setSummary(context.getString(R.string.backup_to, favoritePath));
            }
            backupFavoritePref.setOnPreferenceClickListener(this);
        }

        Preference restoreFavoritePref = findPreference(getString(R.string.key_restore_favorite));
        if (restoreFavoritePref != null) {
            if (!TextUtils.isEmpty(favoritePath)) {
                restoreFavoritePref.setSummary(context.getString(R.string.restore_from, favoritePath));
            }
            restoreFavoritePref.setOnPreferenceClickListener(this);
        }

        Preference backupWatchedEpsPref = findPreference(getString(R.string.key_backup_watched_episodes));
        if (backupWatchedEpsPref != null) {
            if (!TextUtils.isEmpty(watchedEpsPath)) {
                backupWatchedEpsPref.setSummary(context.getString(R.string.backup_to, watchedEpsPath));
            }
            backupWatchedEpsPref.setOnPreferenceClickListener(this);
        }

        Preference restoreWatchedEpsPref = findPreference(getString(R.string.key_restore_watched_episodes));
        if (restoreWatchedEpsPref != null) {
            if (!TextUtils.isEmpty(watchedEpsPath)) {
                restoreWatchedEpsPref.setSummary(context.getString(R.string.restore_from, watchedEpsPath));
            }
            restoreWatchedEpsPref.setOnPreferenceClickListener(this);
        }

        // The contact and link entries get only the click listener and no summary.
        Preference prefFeedback = findPreference(getString(R.string.key_feedback));
        if (prefFeedback != null) {
            prefFeedback.setOnPreferenceClickListener(this);
        }

        Preference prefContact = findPreference(getString(R.string.key_contact_us));
        if (prefContact != null) {
            prefContact.setOnPreferenceClickListener(this);
        }

        Preference prefPolicy = findPreference(getString(R.string.key_policy));
        if (prefPolicy != null) {
            prefPolicy.setOnPreferenceClickListener(this);
        }

        Preference prefAbout = findPreference(getString(R.string.key_about_us));
        if (prefAbout != null) {
            prefAbout.setOnPreferenceClickListener(this);
        }
    }

    /**
     * Sends nothing, and shows no message, when the contact info or its email is missing. The
     * subject is only the tag prefix, such as "[FEEDBACK] - ", and no body is set. The rfc822 type
     * limits the chooser to mail-capable apps; if no app can handle it, the exception is caught
     * and a toast is shown.
     */
    private void sendFeedbackEmail(String subject) {
        ContactInfo info = MovieApplication.getInstance().getContactInfo();
        if (info == null || TextUtils.isEmpty(info.getContactEmail())) return;

        String address = info.getContactEmail();

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.setType("message/rfc822");
        try {
            startActivity(Intent.createChooser(intent, "Send email via..."));
        } catch (android.content.ActivityNotFoundException ex) {
            ex.printStackTrace();
            AppUtils.showToast(context, "Unable to send the feedback email");
        }
    }

    private void openPolicyUrl() {
        ContactInfo info = MovieApplication.getInstance().getContactInfo();
        if (info == null || TextUtils.isEmpty(info.getPolicyUrl())) return;
        String policyUrl = info.getPolicyUrl();

        // Only http and https addresses are opened. A value with no scheme, or any other scheme,
        // is silently skipped.
        if (policyUrl.startsWith("http://") || policyUrl.startsWith("https://")) {
            openUrl(policyUrl);
        }
    }

    private void openAboutUrl() {
        ContactInfo info = MovieApplication.getInstance().getContactInfo();
        if (info == null || TextUtils.isEmpty(info.getAboutUrl())) return;
        String aboutUrl = info.getAboutUrl();

        if (aboutUrl.startsWith("http://") || aboutUrl.startsWith("https://")) {
            openUrl(aboutUrl);
        }
    }

    private void openUrl(String url) {
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starts the viewer in its own task, separate from this activity's task.
        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(viewIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            // Shown when no installed app can handle the view intent.
            AppUtils.showToast(context, context.getString(R.string.unable_to_open_web_view));
        }
    }
}
