/*
 * Debounced click handler that starts playback through MovieDetailActivity.playMovie. The clicked
 * view is not passed on, so any view using it behaves the same.
 */
package com.peltavex.megaplay.activities.MovieDetail;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PlayButtonClickListener extends DebouncingOnClickListener {
    final MovieDetailActivity_ViewBinding binding;
    final MovieDetailActivity activity;

    PlayButtonClickListener(MovieDetailActivity_ViewBinding binder, MovieDetailActivity target) {
        this.binding = binder;
        this.activity = target;
    }

    @Override
    public void doClick(View view) {
        this.activity.playMovie();
    }
}
