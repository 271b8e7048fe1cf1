package com.peltavex.megaplay.activities.VideoPlayer;

import android.view.View;

/**
 * Hides the brightness and volume indicators once a swipe has left them alone for a while.
 */
class OverlayHideTask implements Runnable {
    final LocalPlayerActivity activity;

    OverlayHideTask(LocalPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.brightnessContainer.setVisibility(View.GONE);
        activity.volumeContainer.setVisibility(View.GONE);
    }
}
