/*
 * ButterKnife binding for TheMovieRecommendationAdapter's row holder. The constructor finds the
 * poster image, title and year views in the row and assigns them to the holder, failing when a
 * view is missing or has the wrong type. unbind clears the three fields.
 */
package com.peltavex.megaplay.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavex.megaplay.R;

public class TheMovieRecommendationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TheMovieRecommendationAdapter.ViewHolder target;

  public TheMovieRecommendationAdapter$ViewHolder_ViewBinding(TheMovieRecommendationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imvMovieImage = Utils.findRequiredViewAsType(source, R.id.imv_movie_image, "field 'imvMovieImage'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_movie_title, "field 'tvTitle'", TextView.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_movie_year, "field 'tvYear'", TextView.class);
  }

  @Override
  public void unbind() {
    TheMovieRecommendationAdapter.ViewHolder target = this.target;
    // Since target is nulled on the first call, a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvMovieImage = null;
    target.tvTitle = null;
    target.tvYear = null;
  }
}
