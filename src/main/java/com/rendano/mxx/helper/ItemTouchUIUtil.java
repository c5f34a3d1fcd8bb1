package com.rendano.mxx.helper;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Drawing hooks called while an item view is being moved; the two floats are the offset to show it
 * at.
 */
public interface ItemTouchUIUtil {
    public void onDraw(Canvas paramCanvas, RecyclerView paramRecyclerView, View paramView, float paramFloat1, float paramFloat2, int paramInt);

    public void onDrawOver(Canvas paramCanvas, RecyclerView paramRecyclerView, View paramView, float paramFloat1, float paramFloat2, int paramInt, boolean paramBoolean);

    public void clearView(View paramView);

    public void onSelected(View paramView);
}
