/*
 * Connects a MoviesDownloadsAdapter.ViewHolder to the views of its download row and routes two
 * clicks back into it. The actions icon calls showActions with the clicked view, and the image
 * area calls playVideo. Each view is looked up by id and cast to the field's type, failing at bind
 * time if an id is absent or of the wrong type. The two clickable views are also kept here so
 * unbind can detach their listeners after clearing the holder's fields.
 */
package com.peltavex.megaplay.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltavex.megaplay.R;

public class MoviesDownloadsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MoviesDownloadsAdapter.ViewHolder target;

  /**
   * Kept only so unbind can remove the click listener installed on this view.
   */
  private View imvMovieDownloadsActionsView;

  private View rlImageView;

  public MoviesDownloadsAdapter$ViewHolder_ViewBinding(final MoviesDownloadsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.tvMovieTitle = Utils.findRequiredViewAsType(source, R.id.tvMovieTitle, "field 'tvMovieTitle'", TextView.class);
    target.tvMoviePath = Utils.findRequiredViewAsType(source, R.id.tvMoviePath, "field 'tvMoviePath'", TextView.class);
    target.tvMovieSizeInMB = Utils.findRequiredViewAsType(source, R.id.tvMovieSizeInMB, "field 'tvMovieSizeInMB'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imvMovieDownloadsActions, "field 'imvMovieDownloadsActions' and method 'showActions'");
    target.imvMovieDownloadsActions = Utils.castView(view, R.id.imvMovieDownloadsActions, "field 'imvMovieDownloadsActions'", ImageView.class);
    imvMovieDownloadsActionsView = view;
    // The debouncing listener drops further clicks until the current one has been handled on the
    // main thread, so a quick double tap triggers showActions once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showActions(p0);
      }
    });
    target.imvDownloadIcon = Utils.findRequiredViewAsType(source, R.id.imvDownloadIcon, "field 'imvDownloadIcon'", ImageView.class);
    target.pbDownloadLoading = Utils.findRequiredViewAsType(source, R.id.pbDownloadLoading, "field 'pbDownloadLoading'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.rlImage, "field 'rlImage' and method 'playVideo'");
    target.rlImage = view;
    rlImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playVideo();
      }
    });
    target.imvThumb = Utils.findRequiredViewAsType(source, R.id.imvThumb, "field 'imvThumb'", ImageView.class);
  }

  @Override
  public void unbind() {
    MoviesDownloadsAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMovieTitle = null;
    target.tvMoviePath = null;
    target.tvMovieSizeInMB = null;
    target.imvMovieDownloadsActions = null;
    target.imvDownloadIcon = null;
    target.pbDownloadLoading = null;
    target.rlImage = null;
    target.imvThumb = null;

    // The listeners capture the holder, so they are removed as well; otherwise the views would
    // keep it reachable.
    imvMovieDownloadsActionsView.setOnClickListener(null);
    imvMovieDownloadsActionsView = null;
    rlImageView.setOnClickListener(null);
    rlImageView = null;
  }
}
