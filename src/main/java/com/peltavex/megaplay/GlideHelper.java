package com.peltavex.megaplay;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

/**
 * Both overloads cast Glide's manager and throw ClassCastException if it is another type.
 */
public final class GlideHelper {
    public static GlideRequestManager with(Context context) {
        return (GlideRequestManager) c.a.a.e_2.b(context);
    }

    public static GlideRequestManager with(FragmentActivity activity) {
        return (GlideRequestManager) c.a.a.e_2.a(activity);
    }
}
