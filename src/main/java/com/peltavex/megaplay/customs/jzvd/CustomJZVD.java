/*
 * Subclasses the JzvdStd video player only to supply its own layout resource, jz_layout_std,
 * through getLayoutId. Every other override just calls the parent and returns its result, so video
 * sizing, clicks, fullscreen and touch handling behave exactly as in JzvdStd and give a place to
 * change them later.
 */
package com.peltavex.megaplay.customs.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.jzvd.JzvdStd;

import com.peltavex.megaplay.R;

public class CustomJZVD extends JzvdStd {

    public CustomJZVD(Context context) {
        super(context);
    }

    public CustomJZVD(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_std;
    }


    @Override
    public void onVideoSizeChanged(int width, int height) {
        super.onVideoSizeChanged(width,height);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return super.onTouch(v, event);

    }
}
