/*
 * Binds the discovery fragment's views. The constructor looks up the tab layout, pager and toolbar
 * and assigns them to the fragment, then attaches a debounced click listener to each of the three
 * toolbar items, all of which call onToolbarItemClicked. The clicked views are kept so unbind can
 * detach their listeners and null every reference.
 */
package com.peltavex.megaplay.fragments.TheMovieDiscovery;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.peltavex.megaplay.R;

public class TheMovieDiscoveryFragment_ViewBinding implements Unbinder {
  private TheMovieDiscoveryFragment target;

  private View layoutMenuView;

  private View searchView;

  private View filterView;

  public TheMovieDiscoveryFragment_ViewBinding(final TheMovieDiscoveryFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup is required, and the description string names the field or method being bound.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.layoutMenu, "method 'onToolbarItemClicked'");
    layoutMenuView = view;
    view.setOnClickListener(new MenuClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.rlImvSearch, "method 'onToolbarItemClicked'");
    searchView = view;
    view.setOnClickListener(new SearchClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.rlImvFilter, "method 'onToolbarItemClicked'");
    filterView = view;
    view.setOnClickListener(new FilterClickListener(this, target));

  }

  @Override
  public void unbind() {
    TheMovieDiscoveryFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.toolbar = null;

    layoutMenuView.setOnClickListener(null);
    layoutMenuView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    filterView.setOnClickListener(null);
    filterView = null;

  }
}
