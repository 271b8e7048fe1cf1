/*
 * When the favorite animation is cancelled, puts the button's views back to rest, with both circle
 * radii and the dot progress at 0 and the icon scale at 1 on each axis, so the next run starts
 * from that state.
 */
package com.peltavex.megaplay.customs.favorite_icon_animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FavoriteAnimationCancelListener extends AnimatorListenerAdapter {
    final FavoriteButtonView button;

    FavoriteAnimationCancelListener(FavoriteButtonView button) {
        this.button = button;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        button.vCircle.setInnerCircleRadiusProgress(0);
        button.vCircle.setOuterCircleRadiusProgress(0);
        button.vDotsView.setCurrentProgress(0);
        button.imvFavorite.setScaleX(1);
        button.imvFavorite.setScaleY(1);
    }
}
