/*
 * Forwards clicks on a second bound GetLinkActivity view to the same onClick handler, with
 * ButterKnife's debouncing base class filtering rapid repeats before doClick runs.
 */
package com.peltavex.megaplay.activities.GetLink;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GetLinkSecondClickListener extends DebouncingOnClickListener {
  final GetLinkActivity_ViewBinding binding;

  final GetLinkActivity activity;

  GetLinkSecondClickListener(GetLinkActivity_ViewBinding binding,
      GetLinkActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
