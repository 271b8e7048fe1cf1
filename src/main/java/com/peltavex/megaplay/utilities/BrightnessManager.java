/*
 * Reads and sets the system screen brightness, guarded by the write-settings permission. The
 * constructor checks that permission and, if it is missing, at once shows a MessageDialogFragment.
 * Its Settings button calls openWriteSettings and its Cancel button shows a toast; both clear
 * isRequestPermissionShowing. The granted flag is cached and never re-checked here, so the owner
 * must call setPermissionGranted after the user returns. The context must be a
 * LocalPlayerActivity, because the dialog and settings paths cast it.
 */
package com.peltavex.megaplay.utilities;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.peltavex.megaplay.activities.VideoPlayer.LocalPlayerActivity;
import com.peltavex.megaplay.customs.MessageDialogFragment;

public class BrightnessManager {
    /**
     * Starts false, so the constructor's permission check always runs once.
     */
    private boolean isPermissionGranted = false;
    /**
     * Package-private, like isRequestPermissionShowing, so the two dialog listener classes can
     * read and reset them.
     */
    Context context;
    boolean isRequestPermissionShowing = false;

    public BrightnessManager(Context context) {
        this.context = context;
        if (context != null){
            if (!isPermissionGranted) {
                // From Android M, WRITE_SETTINGS is granted on a special settings screen and
                // reported by Settings.System.canWrite rather than by the runtime permission
                // check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    isPermissionGranted = Settings.System.canWrite(context);
                } else {
                    isPermissionGranted = (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_SETTINGS)
                            == PackageManager.PERMISSION_GRANTED);
                }
            }
            if (!isPermissionGranted){
                requestWriteSettingsPermission();
            }
        }
    }

    final void openWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            // The package: URI opens the settings page for this app only. Request code 0 is shared
            // with the pre-M permission request.
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            ((LocalPlayerActivity) context).startActivityForResult(intent, 0);
        } else {
            ActivityCompat.requestPermissions((LocalPlayerActivity) context, new String[]{Manifest.permission.WRITE_SETTINGS}, 0);
        }
    }

    public boolean isPermissionRequestShowing() {
        return isRequestPermissionShowing;
    }

    public void requestWriteSettingsPermission() {
        showPermissionDialog((LocalPlayerActivity) context, "Request Permission for writing settings",
                "Settings", new SettingsPermissionListener(this),
                "Cancel", new PermissionDeniedListener(this));
    }

    public boolean isPermissionGranted() {
        return isPermissionGranted;
    }

    public void setBrightness(int brightness) {
        if (context != null && isPermissionGranted) {
            ContentResolver cResolver = context.getContentResolver();
            // Switching to manual mode first keeps automatic brightness from overriding the value
            // written next.
            Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
        }
    }

    public int getBrightness() {
        if (context != null && isPermissionGranted) {
            ContentResolver cResolver = context.getContentResolver();
            try {
                return Settings.System.getInt(cResolver,
                        Settings.System.SCREEN_BRIGHTNESS);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Returns 0 both without permission and when the setting is missing, so callers cannot
        // tell these cases from a real zero.
        return 0;
    }

    public void setPermissionGranted(boolean isPermissionGranted) {
        this.isPermissionGranted = isPermissionGranted;
    }

    private void showPermissionDialog(final AppCompatActivity activity, String message, String btn1Text,
                                      MessageDialogFragment.PositiveClickListener positiveClickListener,
                                      String btn2Text,
                                      MessageDialogFragment.NegativeClickListener negativeClickListener) {
        MessageDialogFragment messageDialog = new MessageDialogFragment().newInstance(message, btn1Text, btn2Text);
        messageDialog.setPositiveListener(positiveClickListener);
        messageDialog.setNegativeListener(negativeClickListener);
        messageDialog.show(activity.getSupportFragmentManager(), "Alert Dialog");
        isRequestPermissionShowing = true;
    }
}
