/*
 * ButterKnife binding for TrailerAdapter's row holder. The constructor looks up the trailer
 * thumbnail and title views and assigns them to the holder, failing on a missing or mistyped view.
 * unbind sets both fields back to null.
 */
package com.peltavex.megaplay.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavex.megaplay.R;

public class TrailerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TrailerAdapter.ViewHolder target;

  public TrailerAdapter$ViewHolder_ViewBinding(TrailerAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imvTrailerImage = Utils.findRequiredViewAsType(source, R.id.imv_trailer_image, "field 'imvTrailerImage'", ImageView.class);
    target.tvTrailerTitle = Utils.findRequiredViewAsType(source, R.id.tv_trailer_title, "field 'tvTrailerTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    TrailerAdapter.ViewHolder target = this.target;
    // Since target is nulled on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvTrailerImage = null;
    target.tvTrailerTitle = null;
  }
}
