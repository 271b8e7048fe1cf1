package com.peltavex.megaplay.activities.Episodes;

import android.view.View;

import butterknife.a.b_2;

/**
 * Click handler for the back area. It routes the click to onBack, which calls onBackPressed.
 */
class BackClickListener extends b_2 {
    final EpisodesActivity_ViewBinding binding;
    final EpisodesActivity activity;

    BackClickListener(EpisodesActivity_ViewBinding binding, EpisodesActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    // click handler
    @Override public void a(View p0) {
        activity.onBack();
    }
}
