/*
 * Binds three child views of a FavoriteButtonView from a layout into its fields with ButterKnife,
 * and clears them again in unbind. The constructor does the binding, and unbind may run only once.
 */
package com.peltavex.megaplay.customs.favorite_icon_animation;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.peltavex.megaplay.R;

public class FavoriteButtonView_ViewBinding implements Unbinder {
  private FavoriteButtonView target;

  public FavoriteButtonView_ViewBinding(FavoriteButtonView target, View view) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or its view has the wrong type, so the
    // layout must hold all three ids.
    target.imvFavorite = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.imvFavorite, "field 'imvFavorite'", ImageView.class);
    target.vDotsView = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.vDotsView, "field 'vDotsView'", DotsView.class);
    target.vCircle = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.vCircle, "field 'vCircle'", CircleView.class);
  }

  @Override
  public void unbind() {
    FavoriteButtonView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvFavorite = null;
    target.vDotsView = null;
    target.vCircle = null;
  }
}
