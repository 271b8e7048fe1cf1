/*
 * Draws seven colored dots whose spread, size and opacity all come from one progress value. The
 * value is set directly or animated through DOTS_PROGRESS, and each set schedules a redraw.
 */
package com.peltavex.megaplay.customs.favorite_icon_animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;

/**
 * Dots bursting out of the favorite icon. With the progress going from 0 to 1 the dots move from
 * the center to the edge of the view while they shrink and fade out.
 */
public class DotsView extends View {
    private static final int DOTS_COUNT = 7;
    private static final int[] DOT_COLORS = {0xFFFFC107, 0xFFFF9800, 0xFFFF5722, 0xFFF44336};

    public static final Property<DotsView, Float> DOTS_PROGRESS =
            new DotsViewProgressProperty(Float.class, "dotsProgress");

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float currentProgress = 0f;

    public DotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Outside the open range 0 to 1 the view stays blank, so no dots show before or after the
        // burst.
        if (currentProgress <= 0f || currentProgress >= 1f) return;
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float maxRadius = Math.min(centerX, centerY);
        // Room is left for a full dot at the edge. For a 200 by 200 view, maxRadius is 100 and
        // maxDotSize is 10, and at progress 0.5 the dots sit 45 from the center with size 5.
        float maxDotSize = maxRadius / 10f;
        float radius = currentProgress * (maxRadius - maxDotSize);
        float dotSize = maxDotSize * (1f - currentProgress);
        for (int i = 0; i < DOTS_COUNT; i++) {
            // Dots are spaced evenly, 2π/7 apart, starting on the positive x axis; the four colors
            // repeat, so dots 0 and 4 share a color.
            double angle = 2 * Math.PI * i / DOTS_COUNT;
            dotPaint.setColor(DOT_COLORS[i % DOT_COLORS.length]);
            // Alpha is set after setColor because setColor also sets the alpha from the opaque
            // color; at progress 0.5 the alpha is 127.
            dotPaint.setAlpha((int) (255 * (1f - currentProgress)));
            canvas.drawCircle(centerX + (float) (radius * Math.cos(angle)),
                    centerY + (float) (radius * Math.sin(angle)), dotSize, dotPaint);
        }
    }

    public float getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(float currentProgress) {
        this.currentProgress = currentProgress;
        postInvalidate();
    }
}
