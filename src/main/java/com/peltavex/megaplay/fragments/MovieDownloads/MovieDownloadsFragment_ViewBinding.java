/*
 * Fills the fragment's swipe layout, list and no-data view from the inflated layout by id; a
 * missing or wrongly typed view makes the lookup fail. unbind clears those three fields.
 */
package com.peltavex.megaplay.fragments.MovieDownloads;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavex.megaplay.R;

public class MovieDownloadsFragment_ViewBinding implements Unbinder {
  private MovieDownloadsFragment target;

  public MovieDownloadsFragment_ViewBinding(MovieDownloadsFragment target, View source) {
    this.target = target;

    target.swMoviesDownloads = Utils.findRequiredViewAsType(source, R.id.swipeRefreshMoviesDownloads, "field 'swMoviesDownloads'", SwipeRefreshLayout.class);
    target.rvListMoviesDownloads = Utils.findRequiredViewAsType(source, R.id.rvListMoviesDownloads, "field 'rvListMoviesDownloads'", RecyclerView.class);
    target.viewNoData = Utils.findRequiredView(source, R.id.viewNoData, "field 'viewNoData'");
  }

  @Override
  public void unbind() {
    MovieDownloadsFragment target = this.target;
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swMoviesDownloads = null;
    target.rvListMoviesDownloads = null;
    target.viewNoData = null;
  }
}
