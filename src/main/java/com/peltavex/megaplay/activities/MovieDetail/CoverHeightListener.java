/*
 * Records the cover view's measured height on the activity after the first global layout pass,
 * once measuring has finished.
 */
package com.peltavex.megaplay.activities.MovieDetail;

import android.view.ViewTreeObserver;

class CoverHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MovieDetailActivity activity;

    CoverHeightListener(MovieDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Unregistering first makes this run only once.
        this.activity.frCover.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.activity.frCoverHeight = this.activity.frCover.getMeasuredHeight();
    }
}
