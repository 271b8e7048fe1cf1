/*
 * A frame that inflates its own layout and calls Butter Knife's bind on itself, then drives the
 * icon, ring and dots children. setFavoriteIcon sets the state and icon without animation. onClick
 * flips the state and, when it becomes checked, runs five animators together. A single AnimatorSet
 * field is reused, so a new click cancels a burst that is still running. Focus changes go to an
 * optional listener.
 */
package com.peltavex.megaplay.customs.favorite_icon_animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.peltavex.megaplay.R;

import butterknife.ButterKnife;

/**
 * Favorite icon with a burst animation (ring and dots) when it turns checked.
 */
public class FavoriteButtonView extends FrameLayout implements View.OnClickListener {
    /**
     * The three children are used by setFavoriteIcon and onClick and must be bound before either
     * runs.
     */
    ImageView imvFavorite;
    DotsView vDotsView;
    CircleView vCircle;

    /**
     * Only setFavoriteIcon writes this, so the state and the shown icon always change together.
     */
    private boolean isChecked;
    /**
     * Null until the first checked click, then kept so that the next click can cancel it.
     */
    private AnimatorSet animatorSet;
    private FavoriteFocusListener focusListener;

    public FavoriteButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // With attachToRoot true, the layout's views become children of this frame.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_favorite_button, this, true);
        ButterKnife.bind(this);
    }

    public void setFavoriteIcon(boolean isFavorite) {
        isChecked = isFavorite;
        imvFavorite.setImageResource(isFavorite ? R.drawable.ic_favorite : R.drawable.ic_unfavorite);
    }

    /**
     * The listener hears true when this button gains focus and false when it loses it.
     */
    public void setOnFavoriteButtonFocusChanged(FavoriteFocusListener listener) {
        focusListener = listener;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (focusListener != null) focusListener.onFavoriteFocusChanged(gainFocus);
    }

    /**
     * Flips the checked state and its icon; turning checked plays the burst. The view may be null
     * when the state is flipped from code.
     */
    @Override
    public void onClick(View view) {
        setFavoriteIcon(!isChecked);
        // The cancel comes before the early return, so unchecking during a burst also stops it;
        // the old set's listeners get onAnimationCancel.
        if (animatorSet != null) animatorSet.cancel();
        if (!isChecked) return;

        // Every animated value is reset to its start so that a repeated burst begins from the same
        // state. The icon stays hidden at scale 0 until its animators start at 0.2 after 250 ms.
        imvFavorite.setScaleX(0);
        imvFavorite.setScaleY(0);
        vCircle.setInnerCircleRadiusProgress(0);
        vCircle.setOuterCircleRadiusProgress(0);
        vDotsView.setCurrentProgress(0);

        // Timeline in ms: the outer ring runs from 0 to 250 and the inner ring from 200 to 400, so
        // the ring fills out and is then eaten from inside. The icon pops from 250 to 600 and the
        // dots run from 50 to 950.
        ObjectAnimator outerCircleAnimator = ObjectAnimator.ofFloat(vCircle, CircleView.OUTER_CIRCLE_RADIUS_PROGRESS, 0.1f, 1f);
        outerCircleAnimator.setDuration(250);
        outerCircleAnimator.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator innerCircleAnimator = ObjectAnimator.ofFloat(vCircle, CircleView.INNER_CIRCLE_RADIUS_PROGRESS, 0.1f, 1f);
        innerCircleAnimator.setDuration(200);
        innerCircleAnimator.setStartDelay(200);
        innerCircleAnimator.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(imvFavorite, View.SCALE_Y, 0.2f, 1f);
        scaleYAnimator.setDuration(350);
        scaleYAnimator.setStartDelay(250);
        // OvershootInterpolator with tension 4 carries the scale past 1 before it settles back.
        scaleYAnimator.setInterpolator(new OvershootInterpolator(4));

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(imvFavorite, View.SCALE_X, 0.2f, 1f);
        scaleXAnimator.setDuration(350);
        scaleXAnimator.setStartDelay(250);
        scaleXAnimator.setInterpolator(new OvershootInterpolator(4));

        ObjectAnimator dotsAnimator = ObjectAnimator.ofFloat(vDotsView, DotsView.DOTS_PROGRESS, 0, 1f);
        dotsAnimator.setDuration(900);
        dotsAnimator.setStartDelay(50);
        dotsAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        animatorSet = new AnimatorSet();
        // All five start together, and each start delay is counted from that common start.
        animatorSet.playTogether(outerCircleAnimator, innerCircleAnimator, scaleYAnimator, scaleXAnimator, dotsAnimator);
        animatorSet.addListener(new FavoriteAnimationCancelListener(this));
        animatorSet.start();
    }
}
