package com.peltavex.megaplay.customs;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.peltavex.megaplay.R;

public class LoadingDialog extends Dialog {
    private Activity mActivity;


    public LoadingDialog(Activity activity) {
        super(activity);
        this.mActivity = activity;
        setupWindow();
    }

    private void setupWindow() {
        // The title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setContentView(R.layout.loading_dialog);
        // Back and outside touches don't close the dialog; only dismiss() does.
        setCancelable(false);
    }

    @Override
    public void dismiss() {
        // show is skipped while the activity is finishing, dismiss only once it is destroyed, so a
        // dialog shown on an activity that is going away still closes its window.
        if (mActivity != null && !mActivity.isDestroyed()) {
            super.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void show() {
        if (mActivity != null && !mActivity.isFinishing()) {
            super.show();
        }
    }
}
