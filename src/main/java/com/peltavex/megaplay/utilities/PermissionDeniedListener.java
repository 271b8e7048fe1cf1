/*
 * Handles the Cancel button of BrightnessManager's write-settings dialog. It shows a long
 * "Permission denied" toast and clears the owner's dialog-showing flag, leaving the permission
 * state unchanged.
 */
package com.peltavex.megaplay.utilities;

import android.widget.Toast;

import com.peltavex.megaplay.customs.MessageDialogFragment;

class PermissionDeniedListener implements MessageDialogFragment.NegativeClickListener {
    final BrightnessManager owner;

    PermissionDeniedListener(BrightnessManager owner) {
        this.owner = owner;
    }

    @Override
    public void onNegativeClick() {
        Toast.makeText(owner.context, "Permission denied", Toast.LENGTH_LONG).show();
        owner.isRequestPermissionShowing = false;
    }
}
