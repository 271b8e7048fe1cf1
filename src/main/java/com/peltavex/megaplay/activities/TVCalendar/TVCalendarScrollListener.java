package com.peltavex.megaplay.activities.TVCalendar;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Runs on every scroll step, so the flags checked below keep it to one page request at a time.
 */
class TVCalendarScrollListener extends RecyclerView.OnScrollListener {
    private final TVCalendarActivity activity;

    TVCalendarScrollListener(TVCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // canScrollVertically(1) is false once the list cannot move further down, meaning its end
        // is visible.
        activity.isReachedBottom = !recyclerView.canScrollVertically(1);

        // Load more if we have reached the bottom and we are not currently refreshing or loading more.
        if (activity.isReachedBottom && !activity.isLoadingMore && !activity.isRefreshing && !activity.isEndPage) {
            activity.loadMore();
        }
    }
}
