/*
 * A linear layout for the movie detail screen that handles D-pad focus at the list edges. It
 * returns the current view, which keeps focus in place, when moving left from position 0 or right
 * from position spanCount - 1.
 */
package com.peltavex.megaplay.activities.MovieDetail;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

class MovieDetailGridLayoutManager extends LinearLayoutManager {
    final MovieDetailActivity activity;
    final int spanCount;

    MovieDetailGridLayoutManager(MovieDetailActivity activity, Context context, int newOrientation, boolean newReverseLayout, int spanCount) {
        super(context, newOrientation, newReverseLayout);
        this.activity = activity;
        this.spanCount = spanCount;
    }

    // Keeps focus on the first or last item instead of leaving the list
    @Override
    public View onInterceptFocusSearch(View view, int direction) {
        // With spanCount 5, pressing right on position 4 keeps focus there, whatever the adapter's
        // item count.
        if (direction == View.FOCUS_RIGHT && getPosition(view) == this.spanCount - 1) {
            return view;
        }
        if (direction == View.FOCUS_LEFT && getPosition(view) == 0) {
            return view;
        }
        // Other directions and positions use LinearLayoutManager's default focus search.
        return super.onInterceptFocusSearch(view, direction);
    }
}
