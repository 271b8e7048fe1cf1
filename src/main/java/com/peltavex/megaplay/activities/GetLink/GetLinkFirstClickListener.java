/*
 * Forwards clicks on a bound GetLinkActivity view to the activity's onClick with the clicked view,
 * after ButterKnife's debouncing base class screens out rapid repeat clicks.
 */
package com.peltavex.megaplay.activities.GetLink;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GetLinkFirstClickListener extends DebouncingOnClickListener {
  final GetLinkActivity_ViewBinding binding;

  final GetLinkActivity activity;

  GetLinkFirstClickListener(GetLinkActivity_ViewBinding binding,
      GetLinkActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
