package com.peltavex.megaplay.activities.TVCalendar;

import com.peltavex.megaplay.adapters.TVCalendarAdapter;

/**
 * A long press opens the movie detail, while a plain tap opens the link screen through the
 * activity's openEpisodeLink.
 */
class TVCalendarItemListener implements TVCalendarAdapter.OnCalendarItemEventListener {
    private final TVCalendarActivity activity;

    TVCalendarItemListener(TVCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemLongClick(int position) {
        activity.openMovieDetail(position);
    }

    @Override
    public void onItemClick(int position) {
        activity.openEpisodeLink(position);
    }
}
