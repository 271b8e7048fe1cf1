/*
 * Exposes a DotsView's progress as an animatable Property, so an animator such as ObjectAnimator
 * can drive the dots through getCurrentProgress and setCurrentProgress.
 */
package com.peltavex.megaplay.customs.favorite_icon_animation;

import android.util.Property;

final class DotsViewProgressProperty extends Property<DotsView, Float> {
    DotsViewProgressProperty(Class<Float> type, String name) {
        super(type, name);
    }

    @Override
    public Float get(DotsView object) {
        return object.getCurrentProgress();
    }

    @Override
    public void set(DotsView object, Float value) {
        object.setCurrentProgress(value);
    }
}
