/*
 * Static entry points that hand back Glide's request manager cast to GlideRequestManager. The cast
 * throws ClassCastException unless Glide.with returns that subclass for the given context.
 */
package com.peltavex.megaplay;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

public final class GlideHelper {
    public static GlideRequestManager with(Context context) {
        return (GlideRequestManager) Glide.with(context);
    }

    public static GlideRequestManager with(FragmentActivity activity) {
        return (GlideRequestManager) Glide.with(activity);
    }
}
