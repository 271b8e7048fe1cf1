/*
 * Hosts the settings screen: it inflates the layout, binds the toolbar through ButterKnife, and
 * adds a SettingsFragment only on first creation. While the screen is in the foreground, a
 * SettingsReceiver listens for the local broadcast action "pushNotification". It is registered in
 * onResume and unregistered in onPause, so push messages reach AppUtils only while the screen is
 * visible. A granted result for permission request 1 makes the fragment refresh, and a denial
 * shows a toast.
 */
package com.peltavex.megaplay.activities.Settings;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.peltavex.megaplay.R;
import com.peltavex.megaplay.settings.SettingsFragment;
import com.peltavex.megaplay.utilities.AppUtils;
import com.peltavex.megaplay.utilities.NotificationHelper;

public class SettingsActivity extends AppCompatActivity {
    /**
     * Filled in by SettingsActivity_ViewBinding during ButterKnife.bind, so it is null until
     * onCreate has bound the views.
     */
    Toolbar toolbar;
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    private Unbinder unbinder;
    /**
     * Set only when the activity is created fresh; after a recreation it stays null, and the
     * permission callback then skips the refresh.
     */
    private SettingsFragment preferenceFragment;

    static {
        // Runs once when the class loads and sets the process-wide default, so this screen and
        // every AppCompat screen created afterwards uses the night theme.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Binding must follow setContentView, because the toolbar is looked up in the inflated
        // layout, and must come before setupToolbar, which uses it.
        unbinder = ButterKnife.bind(this);
        initReceiver();
        setupToolbar();
        // On a restore the fragment manager brings back the existing fragment itself, so adding
        // again would stack a second copy.
        if (savedInstanceState == null) {
            preferenceFragment = new SettingsFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.pref_container, preferenceFragment);
            transaction.commit();
        }
    }
    private void initReceiver() {
        mRegistrationBroadcastReceiver = new SettingsReceiver(this);
    }

    private void setupToolbar() {
        toolbar.setTitle("Settings");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The navigation arrow behaves like the system back button.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
    @Override
    protected void onPause() {
        // Mirrors the registration in onResume, so the receiver is registered exactly while the
        // screen is resumed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 1 is handled; any other code goes to super alone.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (preferenceFragment != null) {
                    preferenceFragment.refresh();
                }
            } else {
                AppUtils.showToast(SettingsActivity.this, getString(R.string.permission_external_denied));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,new IntentFilter("pushNotification"));

        NotificationHelper.cancelAllNotifications(getApplicationContext());
    }
}
