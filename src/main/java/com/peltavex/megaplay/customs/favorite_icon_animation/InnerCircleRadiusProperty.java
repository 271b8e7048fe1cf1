/*
 * Exposes a CircleView's inner-circle radius progress as an android.util.Property, so an animator
 * can read and write it as a Float.
 */
package com.peltavex.megaplay.customs.favorite_icon_animation;

import android.util.Property;

final class InnerCircleRadiusProperty extends Property<CircleView, Float> {
    InnerCircleRadiusProperty(Class<Float> type, String name) {
        super(type, name);
    }

    @Override
    public Float get(CircleView object) {
        return object.getInnerCircleRadiusProgress();
    }

    @Override
    public void set(CircleView object, Float value) {
        object.setInnerCircleRadiusProgress(value);
    }

}
