/*
 * Binds the thumbnail, title and year views of a movie row onto a MovieAdapter.ViewHolder by id
 * and later releases them. The constructor stores each found view in the holder's matching field,
 * and unbind sets the same three fields back to null. bind and the image loader rely on these
 * fields being set.
 */
package com.peltavex.megaplay.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavex.megaplay.R;

public class MovieAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MovieAdapter.ViewHolder target;

  public MovieAdapter$ViewHolder_ViewBinding(MovieAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imvMovieImage = Utils.findRequiredViewAsType(source, R.id.imv_movie_image, "field 'imvMovieImage'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_movie_title, "field 'tvTitle'", TextView.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_movie_year, "field 'tvYear'", TextView.class);
  }

  @Override
  public void unbind() {
    MovieAdapter.ViewHolder target = this.target;
    // Clearing target first makes a second unbind throw rather than touch a detached holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvMovieImage = null;
    target.tvTitle = null;
    target.tvYear = null;
  }
}
