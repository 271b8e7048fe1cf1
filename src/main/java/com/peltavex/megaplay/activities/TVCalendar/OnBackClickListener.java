/*
 * Routes taps on the back layout to the activity's back method; the debouncing base class drops
 * further clicks until it resets on the main thread.
 */
package com.peltavex.megaplay.activities.TVCalendar;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OnBackClickListener extends DebouncingOnClickListener {
  final TVCalendarActivity_ViewBinding binding;

  final TVCalendarActivity target;

  OnBackClickListener(TVCalendarActivity_ViewBinding binding, TVCalendarActivity target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.back();
  }
}
