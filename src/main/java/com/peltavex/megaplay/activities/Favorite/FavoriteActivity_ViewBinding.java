/*
 * Binds FavoriteActivity's toolbar, tab layout and view pager fields to views looked up by ID in a
 * source view, and clears those fields again on unbind.
 */
package com.peltavex.megaplay.activities.Favorite;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.peltavex.megaplay.R;

public class FavoriteActivity_ViewBinding implements Unbinder {
  private FavoriteActivity target;

  public FavoriteActivity_ViewBinding(FavoriteActivity target, View source) {
    this.target = target;

    // Each lookup is required: it fails if the ID is missing or the view has another type, naming
    // the field in the message.
    target.toolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    FavoriteActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
