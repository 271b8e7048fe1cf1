/*
 * Turns raw touches on a view into swipe events for a subclass implementing SwipeCallback. onTouch
 * feeds each event to a GestureDetector whose inner listener classifies drags as horizontal or
 * vertical and marks that direction active; onTouch then ends the swipe on up or cancel, reporting
 * the last horizontal distance on up. The direction flags and that distance are shared by both
 * classes and are reset only on up or cancel.
 */
package com.peltavex.megaplay.customs.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class SwipeTouchListener implements View.OnTouchListener, SwipeCallback {

    public enum SwipeTarget {BRIGHTNESS, VOLUME}

    private final GestureDetector gestureDetector;
    private boolean isScrollingHorizontal = false;
    private boolean isScrollingVertical = false;
    private float lastDeltaHorizontal;


    public SwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new SwipeGestureListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN counts as handled because onDown returns true, so the view keeps getting the
        // rest of the gesture; handled events skip the steps below.
        if (gestureDetector.onTouchEvent(event)) return true;
        // Lifting the finger ends the current swipe and reports a finished horizontal swipe
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (isScrollingHorizontal) onHorizontalRelease(event, lastDeltaHorizontal);
            isScrollingHorizontal = false;
            isScrollingVertical = false;
        }
        // A cancelled gesture, as when a parent takes the touch, ends the swipe with no release.
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            isScrollingHorizontal = false;
            isScrollingVertical = false;
        }
        return false; // return false if you want your view.onTouchEvent(MotionEvent) to be triggered
    }

    /**
     * Turns scrolls into either a horizontal or a vertical swipe, never both at once.
     */
    private final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Pixels the finger must move from the down point, along the dominant axis, before a swipe
         * starts.
         */
        private static final int SWIPE_THRESHOLD = 50;

        @Override
        public boolean onDown(MotionEvent e) {
            SwipeTouchListener.this.onDown(e);
            return true;
        }


        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Signed distances from the down event, not from the previous scroll; a move 80 right
            // and 20 up gives deltaX 80, past the threshold, so onHorizontalScroll gets 80.
            float deltaY = e2.getY() - e1.getY();
            float deltaX = e2.getX() - e1.getX();
            if (Math.abs(deltaX) > Math.abs(deltaY)) {
                if (Math.abs(deltaX) > SWIPE_THRESHOLD) {
                    // Once one direction is active the other is ignored until up or cancel clears
                    // the flags.
                    if (isScrollingVertical) return false;
                    isScrollingHorizontal = true;
                    lastDeltaHorizontal = deltaX;
                    SwipeTouchListener.this.onHorizontalScroll(e1, deltaX);
                }
            } else {
                if (Math.abs(deltaY) > SWIPE_THRESHOLD) {
                    if (isScrollingHorizontal) return false;
                    isScrollingVertical = true;
                    SwipeTouchListener.this.onVerticalScroll(e1, deltaY);
                }
            }
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            SwipeTouchListener.this.onSingleTap();
            return false;
        }
    }
}
