/*
 * On each scroll, records whether the grid can no longer scroll down. At the bottom, it asks for
 * the next page unless a load, a refresh or the last page blocks it.
 */
package com.peltavex.megaplay.fragments.TheMovie;

import androidx.recyclerview.widget.RecyclerView;

 class TheMovieScrollListener extends RecyclerView.OnScrollListener {
     final TheMovieMovieFragment fragment;

     TheMovieScrollListener(TheMovieMovieFragment fragment) {
         this.fragment = fragment;
     }

     @Override
     public void onScrolled(RecyclerView rcv, int dx, int dy) {
         fragment.isReachedBottom = !rcv.canScrollVertically(1);
         if (fragment.isReachedBottom && !fragment.isLoadingMore && !fragment.isRefreshing && !fragment.isEndPage) {
             fragment.loadMoreMovies();
         }

     }
 }
