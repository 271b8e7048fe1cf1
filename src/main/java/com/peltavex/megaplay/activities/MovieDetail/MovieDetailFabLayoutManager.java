package com.peltavex.megaplay.activities.MovieDetail;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

class MovieDetailFabLayoutManager extends LinearLayoutManager {
    final MovieDetailActivity activity;
    final int spanCount;

    MovieDetailFabLayoutManager(MovieDetailActivity movieDetailActivity, Context context, int newOrientation, boolean newReverseLayout, int spanCount2) {
        super(context, newOrientation, newReverseLayout);
        this.activity = movieDetailActivity;
        this.spanCount = spanCount2;
    }

    // Moving right from the last item jumps to the play button; left from the first item stays put
    @Override
    public View onInterceptFocusSearch(View view, int direction) {
        // Runs on every focus search, before the edge checks, so the app bar collapses even when
        // focus stays put.
        this.activity.collapseAppBar();
        // 66 is View.FOCUS_RIGHT and 17 is View.FOCUS_LEFT. With spanCount 5, right from position
        // 4 goes to fabPlay.
        if (direction == 66 && getPosition(view) == this.spanCount - 1) {
            return this.activity.fabPlay;
        }
        if (direction == 17 && getPosition(view) == 0) {
            return view;
        }
        return super.onInterceptFocusSearch(view, direction);
    }
}
