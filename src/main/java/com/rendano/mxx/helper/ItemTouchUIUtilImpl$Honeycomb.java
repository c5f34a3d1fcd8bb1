package com.rendano.mxx.helper;

import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Moves the view itself through its translation properties, so nothing extra is drawn.
 */
class ItemTouchUIUtilImpl$Honeycomb implements ItemTouchUIUtil {
    /**
     * Empty because the translated view draws itself in the normal child pass.
     */
    @Override
    public final void onDraw(Canvas canvas, RecyclerView recyclerView, View itemView, float dX, float dY, int actionState) {
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView recyclerView, View itemView, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        ViewCompat.setTranslationX(itemView, dX);
        ViewCompat.setTranslationY(itemView, dY);
    }

    @Override
    public void clearView(View view) {
        // Reset to 0 so the view returns to its layout position.
        ViewCompat.setTranslationX(view, 0.0F);
        ViewCompat.setTranslationY(view, 0.0F);
    }

    @Override
    public final void onSelected(View view) {
    }
}
