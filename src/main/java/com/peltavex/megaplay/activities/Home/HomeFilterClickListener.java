/*
 * Forwards clicks on the home toolbar's filter button to HomeActivity.onToolbarItemClicked with
 * the clicked view, after ButterKnife's debouncing base class screens out rapid repeats.
 */
package com.peltavex.megaplay.activities.Home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class HomeFilterClickListener extends DebouncingOnClickListener {
  final HomeActivity_ViewBinding binding;

  final HomeActivity activity;

  HomeFilterClickListener(HomeActivity_ViewBinding binding, HomeActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onToolbarItemClicked(view);
  }
}
