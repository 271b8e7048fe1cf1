/*
 * Handles the Settings button of BrightnessManager's write-settings dialog. It opens the system
 * permission screen, then clears the owner's dialog-showing flag.
 */
package com.peltavex.megaplay.utilities;

import com.peltavex.megaplay.customs.MessageDialogFragment;

class SettingsPermissionListener implements MessageDialogFragment.PositiveClickListener {
    final BrightnessManager owner;

    SettingsPermissionListener(BrightnessManager owner) {
        this.owner = owner;
    }

    @Override
    public void onPositiveClick() {
        owner.openWriteSettings();
        owner.isRequestPermissionShowing = false;
    }
}
