/*
 * A scroll callback that asks the fragment for the next page once the horizontal list reaches its
 * right edge.
 */
package com.peltavex.megaplay.fragments.TheMovieRecommendations;

import androidx.recyclerview.widget.RecyclerView;

class MovieScrollListener extends RecyclerView.OnScrollListener {
    final TheMovieRecommendationsFragment fragment;
    MovieScrollListener(final TheMovieRecommendationsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        fragment.isReachedEnd = !recyclerView.canScrollHorizontally(1);
        // Load the next page once the horizontal list can no longer scroll right
        if ((fragment.isReachedEnd) && !fragment.isLoadingMore && !fragment.isEndPage) {
            fragment.loadNextPage();
            fragment.recyclerViewMovies.scrollToPosition(fragment.movieAdapter.getItemCount() - 1);
        }
    }
}
