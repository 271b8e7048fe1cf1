/*
 * Fills a SeasonMovieAdapter.ViewHolder's image, title and year fields from the inflated row by
 * id, failing at construction if any of the three ids is missing or has another view type. unbind
 * clears those fields and detaches this binding from the holder. A second call throws
 * IllegalStateException because the target is already null.
 */
package com.peltavex.megaplay.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavex.megaplay.R;

public class SeasonMovieAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SeasonMovieAdapter.ViewHolder target;

  public SeasonMovieAdapter$ViewHolder_ViewBinding(SeasonMovieAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imvMovieImage = Utils.findRequiredViewAsType(source, R.id.imv_movie_image, "field 'imvMovieImage'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_movie_title, "field 'tvTitle'", TextView.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_movie_year, "field 'tvYear'", TextView.class);
  }

  @Override
  public void unbind() {
    SeasonMovieAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvMovieImage = null;
    target.tvTitle = null;
    target.tvYear = null;
  }
}
