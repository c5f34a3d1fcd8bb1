package com.rendano.mxx.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the splash logo and draws a ripple spreading from its centre behind it.
 */
public class RippleLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;

    public RippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setColor(0x404D8DFF);
    }

    /** Grows the ripple from the centre to the farthest edge; the caller starts it. */
    public Animator getRadiusAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(1200);
        animator.addUpdateListener(a -> {
            radius = (float) a.getAnimatedValue() * Math.max(getWidth(), getHeight()) / 2f;
            invalidate();
        });
        return animator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
