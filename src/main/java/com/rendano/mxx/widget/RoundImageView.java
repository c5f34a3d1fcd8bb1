/*
 * Clips an image view's drawing to a rectangle with 8dp rounded corners, rebuilt from the view's
 * current size on every draw.
 */
package com.rendano.mxx.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView whose picture is clipped to rounded corners.
 */
public class RoundImageView extends AppCompatImageView {
    private final Path path = new Path();
    private final float radius;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp converted to pixels; for example, a density of 3 gives a 24 px radius.
        radius = 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw, so a change in size is picked up without any separate
        // hook.
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // Clipping before super.onDraw means the image and everything the superclass draws stays
        // inside the rounded shape.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
