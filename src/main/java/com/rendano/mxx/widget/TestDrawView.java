/*
 * Draws a red stroked sine curve. onMeasure rebuilds the shared path from the measured size, and
 * onDraw only strokes that stored path.
 */
package com.rendano.mxx.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class TestDrawView extends View {

    private Path path = new Path();

    private Paint paint = new Paint();

    public TestDrawView(Context context) {
        this(context, null);
    }

    public TestDrawView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TestDrawView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.RED);
    }

    /**
     * Maps x across the width to an angle from 0 up to just under 2 radians, so only part of one
     * sine period is drawn; x = 50, w = 100 gives sin(1) ≈ 0.84.
     */
    private double getY(int x, int w) {
        return Math.sin( 2 * x / (float) w);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        // Reset drops the previous curve; with no moveTo, the first lineTo starts from (0, 0).
        path.reset();
        for (int x = 0; x < w; x += 2) {
            // Centers the curve vertically; h = 200 and sin ≈ 0.84 give y = 184, below the middle
            // because screen y grows downward.
            int y = (int) (h * 0.5d + h * 0.5d * getY(x, w));
            path.lineTo(x, y);
        }
    }
}
