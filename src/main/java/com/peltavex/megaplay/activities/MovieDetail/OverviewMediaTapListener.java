/*
 * Debounced click handler for overview media taps; it hands the tapped view to
 * MovieDetailActivity.onOverviewMediaClick, which decides what the tap does.
 */
package com.peltavex.megaplay.activities.MovieDetail;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OverviewMediaTapListener extends DebouncingOnClickListener {
    final MovieDetailActivity_ViewBinding binding;
    final MovieDetailActivity activity;

    OverviewMediaTapListener(MovieDetailActivity_ViewBinding binder, MovieDetailActivity target) {
        this.binding = binder;
        this.activity = target;
    }

    @Override
    public void doClick(View view) {
        this.activity.onOverviewMediaClick(view);
    }
}
