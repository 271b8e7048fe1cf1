/*
 * Fills the eight view fields of the movie grid fragment from the inflated layout by id. That
 * covers the snackbar anchor, the list, the swipe layout, the load-more and no-data views, the
 * no-internet and search-hint panels, and the loading dialog. A lookup fails when a required view
 * is missing, or when the list or the swipe layout has the wrong type. unbind nulls every one of
 * these fields and can run only once.
 */
package com.peltavex.megaplay.fragments.TheMovie;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavex.megaplay.R;

public class TheMovieMovieFragment_ViewBinding implements Unbinder {
  private TheMovieMovieFragment target;

  public TheMovieMovieFragment_ViewBinding(TheMovieMovieFragment target, View source) {
    this.target = target;

    // Kept as a plain View because it is only used as the parent for the no-internet snackbar.
    target.coordinatorLayout = Utils.findRequiredView(source, R.id.coordinatorLayout, "field 'coordinatorLayout'");
    target.recyclerViewMovies = Utils.findRequiredViewAsType(source, R.id.rvListMovies, "field 'recyclerViewMovies'", RecyclerView.class);
    target.swipeRefreshMovie = Utils.findRequiredViewAsType(source, R.id.swipeRefreshMovie, "field 'swipeRefreshMovie'", SwipeRefreshLayout.class);
    target.loadMoreLayout = Utils.findRequiredView(source, R.id.fr_load_more, "field 'loadMoreLayout'");
    target.tvNoData = Utils.findRequiredView(source, R.id.tvNoItem, "field 'tvNoData'");
    target.lnNoInternetConnection = Utils.findRequiredView(source, R.id.lnNoInternetConnection, "field 'lnNoInternetConnection'");
    target.rlSearchSomething = Utils.findRequiredView(source, R.id.rlSearchSomething, "field 'rlSearchSomething'");
    target.loadingDialog = Utils.findRequiredView(source, R.id.loadingDialog, "field 'loadingDialog'");
  }

  @Override
  public void unbind() {
    TheMovieMovieFragment target = this.target;
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.recyclerViewMovies = null;
    target.swipeRefreshMovie = null;
    target.loadMoreLayout = null;
    target.tvNoData = null;
    target.lnNoInternetConnection = null;
    target.rlSearchSomething = null;
    target.loadingDialog = null;
  }
}
