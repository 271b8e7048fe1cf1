package com.peltavex.megaplay.customs.favorite_icon_animation;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;

/**
 * Ring behind the favorite icon. The outer radius grows first and the inner radius follows, so the
 * ring fills out and then thins away; both are progress values from 0 to 1 of half the view width.
 */
public class CircleView extends View {
    private static final int START_COLOR = 0xFFFF5722;
    private static final int END_COLOR = 0xFFFFC107;

    public static final Property<CircleView, Float> INNER_CIRCLE_RADIUS_PROGRESS =
            new InnerCircleRadiusProperty(Float.class, "innerCircleRadiusProgress");
    public static final Property<CircleView, Float> OUTER_CIRCLE_RADIUS_PROGRESS =
            new OuterCircleRadiusProperty(Float.class, "outerCircleRadiusProgress");

    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float outerCircleRadiusProgress = 0f;
    private float innerCircleRadiusProgress = 0f;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float maxRadius = getWidth() / 2f;
        float outerRadius = outerCircleRadiusProgress * maxRadius;
        float innerRadius = Math.min(innerCircleRadiusProgress * maxRadius, outerRadius);
        if (outerRadius <= innerRadius) return;
        // The ring lies between the two radii: its stroke is their difference, centered between them.
        circlePaint.setStrokeWidth(outerRadius - innerRadius);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (outerRadius + innerRadius) / 2f, circlePaint);
    }

    public float getInnerCircleRadiusProgress() {
        return innerCircleRadiusProgress;
    }

    public void setInnerCircleRadiusProgress(float innerCircleRadiusProgress) {
        this.innerCircleRadiusProgress = innerCircleRadiusProgress;
        postInvalidate();
    }

    public float getOuterCircleRadiusProgress() {
        return outerCircleRadiusProgress;
    }

    /**
     * The color moves from START_COLOR to END_COLOR over the second half of the outer progress.
     */
    public void setOuterCircleRadiusProgress(float outerCircleRadiusProgress) {
        this.outerCircleRadiusProgress = outerCircleRadiusProgress;
        float colorProgress = Math.max(0f, Math.min(1f, (outerCircleRadiusProgress - 0.5f) * 2f));
        circlePaint.setColor((Integer) argbEvaluator.evaluate(colorProgress, START_COLOR, END_COLOR));
        postInvalidate();
    }
}
