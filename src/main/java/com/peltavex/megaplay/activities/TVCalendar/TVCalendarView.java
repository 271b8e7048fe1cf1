/*
 * Marker view type for the TV calendar, adding nothing to BaseView.
 */
package com.peltavex.megaplay.activities.TVCalendar;

import com.peltavex.megaplay.base.BaseView;

public interface TVCalendarView extends BaseView {
}
