/*
 * Binds HomeActivity's layout views into its fields and attaches debounced click listeners to the
 * menu, search and filter buttons, each forwarding the clicked view to onToolbarItemClicked. The
 * constructor needs an inflated layout holding every id. unbind() reverses each assignment: it
 * clears the activity fields, removes the three listeners and drops the held views.
 */
package com.peltavex.megaplay.activities.Home;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.peltavex.megaplay.R;

/**
 * Wires HomeActivity's views and toolbar click handlers; unbind() releases everything this constructor
 * set.
 */
public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  /**
   * Clickable views are kept so unbind() can detach their listeners.
   */
  private View layoutMenuView;

  private View rlImvSearchView;

  private View rlImvFilterView;

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if an id is missing or has the wrong type; the quoted string
    // names the field in that error.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mNavView = Utils.findRequiredViewAsType(source, R.id.navView, "field 'mNavView'", NavigationView.class);
    target.mNavViewFilter = Utils.findRequiredViewAsType(source, R.id.navViewFilter, "field 'mNavViewFilter'", NavigationView.class);
    target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbarLayout, "field 'appbarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.layoutMainButton = Utils.findRequiredView(source, R.id.layoutMainButton, "field 'layoutMainButton'");
    // The local view variable is reused for each clickable view, so it is copied to a field first
    // to let unbind() reach it later.
    view = Utils.findRequiredView(source, R.id.layoutMenu, "method 'onToolbarItemClicked'");
    layoutMenuView = view;
    view.setOnClickListener(new HomeMenuClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.rlImvSearch, "method 'onToolbarItemClicked'");
    rlImvSearchView = view;
    view.setOnClickListener(new HomeSearchClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.rlImvFilter, "method 'onToolbarItemClicked'");
    rlImvFilterView = view;
    view.setOnClickListener(new HomeFilterClickListener(this, target));
  }

  @Override
  public void unbind() {
    // The target is read into a local before the field is cleared, so the cleanup below can still
    // reach it.
    HomeActivity target = this.target;
    // A second call to unbind() throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDrawerLayout = null;
    target.mNavView = null;
    target.mNavViewFilter = null;
    target.appbarLayout = null;
    target.toolbar = null;
    target.tvTitle = null;
    target.layoutMainButton = null;

    // Listeners are removed before the references are dropped, so the views stop holding this
    // binding and the activity through them.
    layoutMenuView.setOnClickListener(null);
    layoutMenuView = null;
    rlImvSearchView.setOnClickListener(null);
    rlImvSearchView = null;
    rlImvFilterView.setOnClickListener(null);
    rlImvFilterView = null;
  }
}
