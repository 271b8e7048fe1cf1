/*
 * Asks for the next page when the movie list can no longer scroll down, unless a load is pending,
 * a refresh is running or the last page was reached.
 */
package com.peltavex.megaplay.fragments.Movie;

import androidx.recyclerview.widget.RecyclerView;

class MovieScrollListener extends RecyclerView.OnScrollListener {
    final MovieFragment fragment;

    MovieScrollListener(MovieFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        fragment.isReachedBottom = !recyclerView.canScrollVertically(1);
        if (fragment.isReachedBottom && !fragment.isLoadingMore && !fragment.isRefreshing && !fragment.isEndPage) {
            fragment.tryLoadMore();
        }
    }
}
