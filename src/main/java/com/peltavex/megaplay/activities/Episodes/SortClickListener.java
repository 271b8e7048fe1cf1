package com.peltavex.megaplay.activities.Episodes;

import android.view.View;

import butterknife.a.b_2;

/**
 * Click handler for the sort button. Each click flips the episode order through sortByTime.
 */
class SortClickListener extends b_2 {
    final EpisodesActivity_ViewBinding binding;
    final EpisodesActivity activity;

    SortClickListener(EpisodesActivity_ViewBinding binding, EpisodesActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    // click handler
    @Override public void a(View p0) {
        activity.sortByTime();
    }
}
