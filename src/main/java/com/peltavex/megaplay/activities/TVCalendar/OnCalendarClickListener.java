/*
 * Forwards taps on the calendar icon to the activity's onClick, which shows the date picker; the
 * debouncing base class drops rapid repeat clicks.
 */
package com.peltavex.megaplay.activities.TVCalendar;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OnCalendarClickListener extends DebouncingOnClickListener {
  final TVCalendarActivity_ViewBinding binding;

  final TVCalendarActivity target;

  OnCalendarClickListener(TVCalendarActivity_ViewBinding binding, TVCalendarActivity target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onClick(view);
  }
}
