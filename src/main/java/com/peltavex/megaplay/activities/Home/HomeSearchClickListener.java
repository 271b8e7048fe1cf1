/*
 * Forwards clicks on the home toolbar's search button to HomeActivity.onToolbarItemClicked with
 * the clicked view, after ButterKnife's debouncing base class screens out rapid repeats.
 */
package com.peltavex.megaplay.activities.Home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class HomeSearchClickListener extends DebouncingOnClickListener {
  final HomeActivity_ViewBinding binding;

  final HomeActivity activity;

  HomeSearchClickListener(HomeActivity_ViewBinding binding, HomeActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onToolbarItemClicked(view);
  }
}
