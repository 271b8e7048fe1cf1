/*
 * Click listener for the episodes screen's sort button. Each click that gets past the debouncing
 * base class calls EpisodesActivity.sortByTime, which reverses the list shown.
 */
package com.peltavex.megaplay.activities.Episodes;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SortClickListener extends DebouncingOnClickListener {
    final EpisodesActivity_ViewBinding binding;
    final EpisodesActivity activity;

    SortClickListener(EpisodesActivity_ViewBinding binding, EpisodesActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    // click handler
    @Override public void doClick(View view) {
        activity.sortByTime();
    }
}
