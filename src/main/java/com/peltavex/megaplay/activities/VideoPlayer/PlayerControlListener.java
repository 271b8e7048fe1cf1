package com.peltavex.megaplay.activities.VideoPlayer;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

/**
 * Turns the screen to the shape of the video: landscape for a video wider than tall, portrait
 * otherwise.
 */
class PlayerControlListener implements AspectRatioFrameLayout.AspectRatioListener {
    final LocalPlayerActivity activity;

    PlayerControlListener(LocalPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAspectRatioUpdated(float targetAspectRatio, float naturalAspectRatio, boolean aspectRatioMismatch) {
        if (naturalAspectRatio > 1) {
            activity.setLandscapeOrientation();
        } else {
            activity.setPortraitOrientation();
        }
    }
}
