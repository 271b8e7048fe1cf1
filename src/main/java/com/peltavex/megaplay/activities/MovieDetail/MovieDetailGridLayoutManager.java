package com.peltavex.megaplay.activities.MovieDetail;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Unlike the other MovieDetail managers, this one never collapses the app bar. spanCount only sets
 * the right edge: with 6, position 5.
 */
class MovieDetailGridLayoutManager extends LinearLayoutManager {
    final MovieDetailActivity activity;
    final int spanCount;

    MovieDetailGridLayoutManager(MovieDetailActivity movieDetailActivity, Context context, int newOrientation, boolean newReverseLayout, int spanCount2) {
        super(context, newOrientation, newReverseLayout);
        this.activity = movieDetailActivity;
        this.spanCount = spanCount2;
    }

    // Keeps focus on the first or last item instead of leaving the list
    @Override
    public View onInterceptFocusSearch(View view, int direction) {
        // 66 is View.FOCUS_RIGHT and 17 is View.FOCUS_LEFT.
        if (direction == 66 && getPosition(view) == this.spanCount - 1) {
            return view;
        }
        if (direction == 17 && getPosition(view) == 0) {
            return view;
        }
        return super.onInterceptFocusSearch(view, direction);
    }
}
