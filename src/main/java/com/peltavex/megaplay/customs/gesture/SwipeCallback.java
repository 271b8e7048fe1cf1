/*
 * Receives gesture events from SwipeTouchListener: down, single tap, horizontal and vertical drag
 * distances, and the last horizontal distance on release.
 */
package com.peltavex.megaplay.customs.gesture;

import android.view.MotionEvent;

public interface SwipeCallback {

    void onHorizontalRelease(MotionEvent e, float delta);

    void onVerticalScroll(MotionEvent e, float delta);

    void onHorizontalScroll(MotionEvent e, float delta);

    void onDown(MotionEvent e);


    void onSingleTap();
}
