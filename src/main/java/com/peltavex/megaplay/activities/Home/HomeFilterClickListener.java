package com.peltavex.megaplay.activities.Home;

import android.view.View;

import butterknife.a.b_2;

/**
 * Forwards clicks on the filter view to onToolbarItemClicked with that view.
 */
class HomeFilterClickListener extends b_2 {
  final HomeActivity_ViewBinding binding;

  final HomeActivity activity;

  HomeFilterClickListener(HomeActivity_ViewBinding binding, HomeActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void a(View view) {
    activity.onToolbarItemClicked(view);
  }
}
