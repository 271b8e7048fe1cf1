/*
 * FrameLayout whose clearFocus does nothing while the view has no parent. The three constructors
 * only forward to FrameLayout, so the layout can be created in code, inflated from XML, or
 * inflated with a default style attribute.
 */
package com.peltavex.megaplay.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FocusFixFrameLayout extends FrameLayout {

    public FocusFixFrameLayout(Context context) {
        super(context);
    }


    public FocusFixFrameLayout(Context context,
                               AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusFixFrameLayout(
            Context context,
            AttributeSet attributeSet,
            int defStyleAttr
    ) {
        super(context, attributeSet, defStyleAttr);
    }

    // Focus is only cleared while the view is still attached to a parent.
    @Override
    public void clearFocus() {
        if (getParent() != null) {
            super.clearFocus();
        }
    }
}
