/*
 * A linear layout for the movie detail screen that collapses the app bar on every D-pad focus
 * search. It keeps focus in place at position 0 when moving left and at position spanCount - 1
 * when moving right.
 */
package com.peltavex.megaplay.activities.MovieDetail;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

class MovieDetailLayoutManager extends LinearLayoutManager {
    final MovieDetailActivity activity;
    final int spanCount;

    MovieDetailLayoutManager(MovieDetailActivity activity, Context context, int newOrientation, boolean newReverseLayout, int spanCount) {
        super(context, newOrientation, newReverseLayout);
        this.activity = activity;
        this.spanCount = spanCount;
    }

    // Keeps focus on the first or last item instead of leaving the list
    @Override
    public View onInterceptFocusSearch(View view, int direction) {
        // This runs before the edge checks, so the app bar collapses even when focus does not
        // move.
        this.activity.collapseAppBar();
        if (direction == View.FOCUS_RIGHT && getPosition(view) == this.spanCount - 1) {
            return view;
        }
        if (direction == View.FOCUS_LEFT && getPosition(view) == 0) {
            return view;
        }
        // All other moves fall through to the default search.
        return super.onInterceptFocusSearch(view, direction);
    }
}
