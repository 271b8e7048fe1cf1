package com.peltavex.megaplay.customs;

import android.view.View;

class NegativeButtonListener implements View.OnClickListener {

    final MessageDialogFragment dialog;

    NegativeButtonListener(MessageDialogFragment dialog) {
        this.dialog = dialog;
    }

    /**
     * The negative callback runs only if set, and dismiss() is called either way.
     */
    @Override
    public void onClick(View v) {
        if (dialog.mOnNegativeListener != null)
            dialog.mOnNegativeListener.onNegativeClick();
        dialog.dismiss();
    }
}
