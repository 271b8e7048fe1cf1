/*
 * Binds the check mark, genre name and bottom border of a genre row onto a
 * GenresSelectAdapter.ViewHolder by id, storing each in the holder, and releases them on unbind.
 * Every view is required: a missing id stops construction with a message naming the field.
 */
package com.peltavex.megaplay.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavex.megaplay.R;

public class GenresSelectAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GenresSelectAdapter.ViewHolder target;

  public GenresSelectAdapter$ViewHolder_ViewBinding(GenresSelectAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imvChecked = Utils.findRequiredViewAsType(source, R.id.imv_checked, "field 'imvChecked'", ImageView.class);
    target.tvGenreName = Utils.findRequiredViewAsType(source, R.id.tv_genre_name, "field 'tvGenreName'", TextView.class);
    target.borderBottom = Utils.findRequiredView(source, R.id.view_border_bottom, "field 'borderBottom'");
  }

  @Override
  public void unbind() {
    GenresSelectAdapter.ViewHolder target = this.target;
    // The target is cleared before its fields so any later unbind throws instead of repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvChecked = null;
    target.tvGenreName = null;
    target.borderBottom = null;
  }
}
