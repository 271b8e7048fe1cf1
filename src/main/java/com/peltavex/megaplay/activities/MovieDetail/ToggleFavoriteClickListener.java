/*
 * Debounced click listener that calls MovieDetailActivity.toggleFavorite, so a quick double tap
 * toggles the favorite state once rather than twice.
 */
package com.peltavex.megaplay.activities.MovieDetail;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ToggleFavoriteClickListener extends DebouncingOnClickListener {
    final MovieDetailActivity_ViewBinding binding;
    final MovieDetailActivity activity;

    ToggleFavoriteClickListener(MovieDetailActivity_ViewBinding binder, MovieDetailActivity target) {
        this.binding = binder;
        this.activity = target;
    }

    @Override
    public void doClick(View view) {
        this.activity.toggleFavorite();
    }
}
