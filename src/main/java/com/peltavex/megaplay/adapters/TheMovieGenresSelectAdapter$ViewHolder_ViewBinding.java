/*
 * ButterKnife binding for TheMovieGenresSelectAdapter's row holder. The constructor finds the
 * check mark image, the genre name text and the bottom border view in the row and stores them on
 * the holder, failing if a view is missing or mistyped. unbind nulls those fields again.
 */
package com.peltavex.megaplay.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavex.megaplay.R;

public class TheMovieGenresSelectAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TheMovieGenresSelectAdapter.ViewHolder target;

  public TheMovieGenresSelectAdapter$ViewHolder_ViewBinding(TheMovieGenresSelectAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imvChecked = Utils.findRequiredViewAsType(source, R.id.imv_checked, "field 'imvChecked'", ImageView.class);
    target.tvGenreName = Utils.findRequiredViewAsType(source, R.id.tv_genre_name, "field 'tvGenreName'", TextView.class);
    target.borderBottom = Utils.findRequiredView(source, R.id.view_border_bottom, "field 'borderBottom'");
  }

  @Override
  public void unbind() {
    TheMovieGenresSelectAdapter.ViewHolder target = this.target;
    // Since target is nulled on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvChecked = null;
    target.tvGenreName = null;
    target.borderBottom = null;
  }
}
