package com.peltavex.megaplay.customs;

import android.view.View;

class PositiveButtonListener implements View.OnClickListener {

    final MessageDialogFragment dialog;

    PositiveButtonListener(MessageDialogFragment dialog) {
        this.dialog = dialog;
    }

    /**
     * The positive callback runs only if set, and dismiss() is called either way.
     */
    @Override
    public void onClick(View v) {
        if (dialog.mOnPositiveListener != null)
            dialog.mOnPositiveListener.onPositiveClick();
        dialog.dismiss();
    }
}
