package com.peltavex.megaplay.activities.MovieDetail;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

class MovieDetailFabLayoutManager extends LinearLayoutManager {
    final MovieDetailActivity activity;
    final int spanCount;

    MovieDetailFabLayoutManager(MovieDetailActivity activity, Context context, int newOrientation, boolean newReverseLayout, int spanCount) {
        super(context, newOrientation, newReverseLayout);
        this.activity = activity;
        this.spanCount = spanCount;
    }

    // Moving right from the last item jumps to the play button; left from the first item stays put
    @Override
    public View onInterceptFocusSearch(View view, int direction) {
        // Runs on every focus search, before the edge checks, so the app bar collapses even when
        // focus stays put.
        this.activity.collapseAppBar();
        // With spanCount 5, right from position 4 goes to fabPlay.
        if (direction == View.FOCUS_RIGHT && getPosition(view) == this.spanCount - 1) {
            return this.activity.fabPlay;
        }
        if (direction == View.FOCUS_LEFT && getPosition(view) == 0) {
            return view;
        }
        return super.onInterceptFocusSearch(view, direction);
    }
}
