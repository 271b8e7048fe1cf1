/*
 * Butter Knife style binding: the constructor looks up each overlay view by id in the source view
 * and stores it in the activity field of the same name, and unbind undoes this exactly once.
 * Lookups are required, so a missing id or a view of the wrong type fails at bind time, and the
 * message names the field. The target reference is the only state and marks whether the bindings
 * are still live.
 */
package com.peltavex.megaplay.activities.VideoPlayer;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavex.megaplay.R;
import com.peltavex.megaplay.utilities.VolBar;

/**
 * Binds the player screen's overlay views into LocalPlayerActivity's fields; unbind clears them.
 */
public class LocalPlayerActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind and null afterwards, which is how a second unbind is
     * detected.
     */
    private LocalPlayerActivity target;

    public LocalPlayerActivity_ViewBinding(LocalPlayerActivity target, View source) {
        this.target = target;

        // Views found with a class argument are cast-checked as FrameLayout, TextView, ImageView,
        // ProgressBar or VolBar; the rest come back as plain View, so the activity fields for them
        // must accept a View.
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", FrameLayout.class);
        target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tvVideoTitle'", TextView.class);
        target.imvBack = Utils.findRequiredView(source, R.id.img_back, "field 'imvBack'");
        target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.imvBrightness = Utils.findRequiredViewAsType(source, R.id.imv_brightness, "field 'imvBrightness'", ImageView.class);
        target.pBarBrightness = Utils.findRequiredViewAsType(source, R.id.p_bar_brightness, "field 'pBarBrightness'", ProgressBar.class);
        target.tvBrightnessProgress = Utils.findRequiredViewAsType(source, R.id.tv_brightness_progress, "field 'tvBrightnessProgress'", TextView.class);
        target.brightnessContainer = Utils.findRequiredView(source, R.id.brightness_container, "field 'brightnessContainer'");
        target.imvVolume = Utils.findRequiredViewAsType(source, R.id.imv_volume, "field 'imvVolume'", ImageView.class);
        target.pBarVolume = Utils.findRequiredViewAsType(source, R.id.p_bar_volume, "field 'pBarVolume'", VolBar.class);
        target.tvVolumeProgress = Utils.findRequiredViewAsType(source, R.id.tv_volume_progress, "field 'tvVolumeProgress'", TextView.class);
        target.volumeContainer = Utils.findRequiredView(source, R.id.volume_container, "field 'volumeContainer'");
        target.bufferingDialog = Utils.findRequiredView(source, R.id.buffering_dialog, "field 'bufferingDialog'");
        target.seekingContainer = Utils.findRequiredView(source, R.id.seeking_container, "field 'seekingContainer'");
        target.imvSeeking = Utils.findRequiredViewAsType(source, R.id.imv_seeking, "field 'imvSeeking'", ImageView.class);
        target.tvSeekingProgress = Utils.findRequiredViewAsType(source, R.id.tv_seeking_progress, "field 'tvSeekingProgress'", TextView.class);
    }

    @Override
    public void unbind() {
        LocalPlayerActivity target = this.target;
        // A second unbind throws instead of silently nulling fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped first, so this binding no longer holds the activity.
        this.target = null;

        // Every field set in the constructor is nulled here, so the views can be collected even if
        // the activity outlives them; a new bound field must be added to both lists.
        target.root = null;
        target.tvVideoTitle = null;
        target.imvBack = null;
        target.toolbar = null;
        target.imvBrightness = null;
        target.pBarBrightness = null;
        target.tvBrightnessProgress = null;
        target.brightnessContainer = null;
        target.imvVolume = null;
        target.pBarVolume = null;
        target.tvVolumeProgress = null;
        target.volumeContainer = null;
        target.bufferingDialog = null;
        target.seekingContainer = null;
        target.imvSeeking = null;
        target.tvSeekingProgress = null;
    }
}
