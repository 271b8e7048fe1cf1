/*
 * Looks up the toolbar in the given view and stores it on SettingsActivity; unbind clears that
 * field and makes any later unbind call fail.
 */
package com.peltavex.megaplay.activities.Settings;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavex.megaplay.R;

/**
 * Provides unbinder for {@link SettingsActivity}
 */
public class SettingsActivity_ViewBinding implements Unbinder {
    private SettingsActivity target;

    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        this.target = target;

        // Fails at bind time if the layout lacks this id or the view is not a Toolbar.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'",
                Toolbar.class);
    }


    @Override
    public void unbind() {
        SettingsActivity target = this.target;
        // The target is nulled on the first call, so unbinding twice throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.toolbar = null;
    }
}
