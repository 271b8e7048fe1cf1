/*
 * Exposes a CircleView's outer-circle radius progress as an android.util.Property, so an animator
 * can read and write it as a Float.
 */
package com.peltavex.megaplay.customs.favorite_icon_animation;

import android.util.Property;

final class OuterCircleRadiusProperty extends Property<CircleView, Float> {
    OuterCircleRadiusProperty(Class<Float> type, String name) {
        super(type, name);
    }

    @Override
    public Float get(CircleView object) {
        return object.getOuterCircleRadiusProgress();
    }

    @Override
    public void set(CircleView object, Float value) {
        object.setOuterCircleRadiusProgress(value);
    }

}
