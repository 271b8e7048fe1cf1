/*
 * Click listener for the episodes screen's back menu. Each click that gets past the debouncing
 * base class calls EpisodesActivity.onBack, which performs a back press.
 */
package com.peltavex.megaplay.activities.Episodes;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BackClickListener extends DebouncingOnClickListener {
    final EpisodesActivity_ViewBinding binding;
    final EpisodesActivity activity;

    BackClickListener(EpisodesActivity_ViewBinding binding, EpisodesActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    // click handler
    @Override public void doClick(View view) {
        activity.onBack();
    }
}
