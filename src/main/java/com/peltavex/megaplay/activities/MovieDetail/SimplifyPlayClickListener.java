/*
 * Debounced click listener that starts playback on the simplify detail screen by calling
 * playMovie. MovieDetailSimplifyActivity_ViewBinding attaches it to the watch-now button.
 */
package com.peltavex.megaplay.activities.MovieDetail;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SimplifyPlayClickListener extends DebouncingOnClickListener {
    final MovieDetailSimplifyActivity_ViewBinding binding;
    final MovieDetailSimplifyActivity activity;

    SimplifyPlayClickListener(MovieDetailSimplifyActivity_ViewBinding binder, MovieDetailSimplifyActivity target) {
        this.binding = binder;
        this.activity = target;
    }

    @Override
    public void doClick(View view) {
        this.activity.playMovie();
    }
}
