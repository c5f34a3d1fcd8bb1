/*
 * Hooks for drawing a RecyclerView item moved by dX, dY: onDraw and onDrawOver paint it under or
 * over the other children, while onSelected and clearView set up and undo its view state.
 */
package com.rendano.mxx.helper;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface ItemTouchUIUtil {
    public void onDraw(Canvas canvas, RecyclerView recyclerView, View itemView, float dX, float dY, int actionState);

    public void onDrawOver(Canvas canvas, RecyclerView recyclerView, View itemView, float dX, float dY, int actionState, boolean isCurrentlyActive);

    public void clearView(View view);

    public void onSelected(View view);
}
