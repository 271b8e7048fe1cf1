/*
 * A linear layout for the simplify screen's season list that traps D-pad focus at its edges. It
 * returns the current view when moving left at position 0 or right at position spanCount - 1.
 */
package com.peltavex.megaplay.activities.MovieDetail;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

class SimplifySeasonLayoutManager extends LinearLayoutManager {
    final MovieDetailSimplifyActivity activity;
    final int spanCount;

    SimplifySeasonLayoutManager(MovieDetailSimplifyActivity activity, Context context, int newOrientation, boolean newReverseLayout, int spanCount) {
        super(context, newOrientation, newReverseLayout);
        this.activity = activity;
        this.spanCount = spanCount;
    }

    // Keeps focus on the first or last item instead of leaving the list
    @Override
    public View onInterceptFocusSearch(View view, int direction) {
        // Returning the same view cancels the move; with spanCount 4, right on position 3 stays
        // put.
        if (direction == View.FOCUS_RIGHT && getPosition(view) == this.spanCount - 1) {
            return view;
        }
        if (direction == View.FOCUS_LEFT && getPosition(view) == 0) {
            return view;
        }
        // Every other case is left to LinearLayoutManager.
        return super.onInterceptFocusSearch(view, direction);
    }
}
