/*
 * Connects MovieFragment's view fields to views in its layout by id, and clears them again. The
 * constructor fills each field from the given root view. unbind sets the fields back to null and
 * drops the fragment reference, so a second call throws IllegalStateException.
 */
package com.peltavex.megaplay.fragments.Movie;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavex.megaplay.R;

public class MovieFragment_ViewBinding implements Unbinder {
  private MovieFragment target;

  public MovieFragment_ViewBinding(MovieFragment target, View source) {
    this.target = target;

    // The required lookups throw an exception naming the field if its id is missing from the
    // layout, instead of leaving the field null.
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
    MovieFragment target = this.target;
    // target is cleared before the fields, so any later unbind call fails this check.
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
