package com.peltavex.megaplay.activities.MovieDetail;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * spanCount is fixed at construction, so the right edge does not move if the list later grows or
 * shrinks.
 */
class SimplifySeeAlsoLayoutManager extends LinearLayoutManager {
    final MovieDetailSimplifyActivity activity;
    final int spanCount;

    SimplifySeeAlsoLayoutManager(MovieDetailSimplifyActivity activity, Context context, int newOrientation, boolean newReverseLayout, int spanCount) {
        super(context, newOrientation, newReverseLayout);
        this.activity = activity;
        this.spanCount = spanCount;
    }

    // Keeps focus on the first or last item instead of leaving the list
    @Override
    public View onInterceptFocusSearch(View view, int direction) {
        // Returning the same view keeps focus where it is.
        if (direction == View.FOCUS_RIGHT && getPosition(view) == this.spanCount - 1) {
            return view;
        }
        if (direction == View.FOCUS_LEFT && getPosition(view) == 0) {
            return view;
        }
        return super.onInterceptFocusSearch(view, direction);
    }
}
