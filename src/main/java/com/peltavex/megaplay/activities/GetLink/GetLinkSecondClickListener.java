package com.peltavex.megaplay.activities.GetLink;

import android.view.View;

import butterknife.a.b_2;

/**
 * Same routing as the first listener, so the activity's onClick must tell the two views apart by
 * the view it receives.
 */
class GetLinkSecondClickListener extends b_2 {
  final GetLinkActivity_ViewBinding binding;

  final GetLinkActivity activity;

  GetLinkSecondClickListener(GetLinkActivity_ViewBinding binding,
      GetLinkActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void a(View view) {
    activity.onClick(view);
  }
}
