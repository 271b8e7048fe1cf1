/*
 * Binds the progress bar, image view and play-trailer overlay of a pager page onto an
 * ImagePagerAdapter.ViewHolder, looking each up by id in the page view. unbind clears those
 * references so the holder no longer holds views. The adapter needs all three views, because it
 * hands them to its image loader and its trailer click handler.
 */
package com.peltavex.megaplay.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavex.megaplay.R;

public class ImagePagerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ImagePagerAdapter.ViewHolder target;

  public ImagePagerAdapter$ViewHolder_ViewBinding(ImagePagerAdapter.ViewHolder target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_image, "field 'progressBar'", ProgressBar.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imv_pager, "field 'imageView'", ImageView.class);
    target.rlPlayTrailer = Utils.findRequiredView(source, R.id.rlPlayTrailer, "field 'rlPlayTrailer'");
  }

  @Override
  public void unbind() {
    ImagePagerAdapter.ViewHolder target = this.target;
    // A second call sees the null target left by the first and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.imageView = null;
    target.rlPlayTrailer = null;
  }
}
