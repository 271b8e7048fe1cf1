/*
 * A linear layout for the simplify detail screen that keeps D-pad focus in place at its edges. It
 * does this when moving left from position 0 or right from position spanCount - 1.
 */
package com.peltavex.megaplay.activities.MovieDetail;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

class SimplifyLayoutManager extends LinearLayoutManager {
    final MovieDetailSimplifyActivity activity;
    final int spanCount;

    SimplifyLayoutManager(MovieDetailSimplifyActivity activity, Context context, int newOrientation, boolean newReverseLayout, int spanCount) {
        super(context, newOrientation, newReverseLayout);
        this.activity = activity;
        this.spanCount = spanCount;
    }

    // Keeps focus on the first or last item instead of leaving the list
    @Override
    public View onInterceptFocusSearch(View view, int direction) {
        // With spanCount 3, pressing right on position 2 keeps focus there even if more items
        // follow.
        if (direction == View.FOCUS_RIGHT && getPosition(view) == this.spanCount - 1) {
            return view;
        }
        if (direction == View.FOCUS_LEFT && getPosition(view) == 0) {
            return view;
        }
        // Other moves use the default LinearLayoutManager focus search.
        return super.onInterceptFocusSearch(view, direction);
    }
}
