/*
 * Debounced click listener that calls MovieDetailActivity.playMovie on each accepted click. The
 * clicked view is ignored, so the activity cannot tell which source fired it.
 */
package com.peltavex.megaplay.activities.MovieDetail;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PlayMovieClickListener extends DebouncingOnClickListener {
    final MovieDetailActivity_ViewBinding binding;
    final MovieDetailActivity activity;

    PlayMovieClickListener(MovieDetailActivity_ViewBinding binder, MovieDetailActivity target) {
        this.binding = binder;
        this.activity = target;
    }

    @Override
    public void doClick(View view) {
        this.activity.playMovie();
    }
}
