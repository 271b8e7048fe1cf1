package com.peltavex.megaplay.fragments.TheMovie;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.a.c_2;

import com.peltavex.megaplay.R;

/**
 * Assigns the fragment's view fields by id from the inflated layout. The quoted field names must
 * match the fragment's fields.
 */
public class TheMovieMovieFragment_ViewBinding implements Unbinder {
  private TheMovieMovieFragment target;

  public TheMovieMovieFragment_ViewBinding(TheMovieMovieFragment target, View source) {
    this.target = target;

    // Plain Views are bound without a type check; RecyclerView and SwipeRefreshLayout are bound as
    // those classes.
    target.coordinatorLayout = c_2.a(source, R.id.coordinatorLayout, "field 'coordinatorLayout'");
    target.recyclerViewMovies = c_2.b(source, R.id.rvListMovies, "field 'recyclerViewMovies'", RecyclerView.class);
    target.swipeRefreshMovie = c_2.b(source, R.id.swipeRefreshMovie, "field 'swipeRefreshMovie'", SwipeRefreshLayout.class);
    target.loadMoreLayout = c_2.a(source, R.id.fr_load_more, "field 'loadMoreLayout'");
    target.tvNoData = c_2.a(source, R.id.tvNoItem, "field 'tvNoData'");
    target.lnNoInternetConnection = c_2.a(source, R.id.lnNoInternetConnection, "field 'lnNoInternetConnection'");
    target.rlSearchSomething = c_2.a(source, R.id.rlSearchSomething, "field 'rlSearchSomething'");
    target.loadingDialog = c_2.a(source, R.id.loadingDialog, "field 'loadingDialog'");
  }

  /**
   * Callable once; a second call throws IllegalStateException. Afterwards the fragment holds no
   * references to the views.
   */
  @Override
  public void unbind() {
    TheMovieMovieFragment target = this.target;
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
