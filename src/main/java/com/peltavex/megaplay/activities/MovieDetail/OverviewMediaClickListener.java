/*
 * Debounced click listener that forwards a click on an overview media view to the activity's
 * onOverviewMediaClick, passing along the clicked view so the activity can tell views apart.
 */
package com.peltavex.megaplay.activities.MovieDetail;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OverviewMediaClickListener extends DebouncingOnClickListener {
    final MovieDetailActivity_ViewBinding binding;
    final MovieDetailActivity activity;

    OverviewMediaClickListener(MovieDetailActivity_ViewBinding binder, MovieDetailActivity target) {
        this.binding = binder;
        this.activity = target;
    }

    @Override
    public void doClick(View view) {
        this.activity.onOverviewMediaClick(view);
    }
}
