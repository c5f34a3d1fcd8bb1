package com.rendano.mxx.helper;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Moves an item by redrawing it at an offset on the canvas instead of moving the view, which stays
 * hidden while selected.
 */
class ItemTouchUIUtilImpl$Gingerbread implements ItemTouchUIUtil {
    /**
     * save and restore keep the translation from affecting later drawing on the same canvas.
     */
    private static void drawChildWithTranslation(Canvas canvas, RecyclerView recyclerView, View itemView, float dX, float dY) {
        canvas.save();
        canvas.translate(dX, dY);
        recyclerView.drawChild(canvas, itemView, 0L);
        canvas.restore();
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView recyclerView, View itemView, float dX, float dY, int actionState) {
        // The conditions here and in onDrawOver are complementary, so each frame draws the item
        // exactly once: over the other children in state 2 (drag), and under them in any other
        // state.
        if (actionState != 2) {
            drawChildWithTranslation(canvas, recyclerView, itemView, dX, dY);
        }
    }

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView recyclerView, View itemView, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == 2) {
            drawChildWithTranslation(canvas, recyclerView, itemView, dX, dY);
        }
    }

    @Override
    public final void clearView(View view) {
        // 0 is View.VISIBLE, which undoes onSelected.
        view.setVisibility(0);
    }

    @Override
    public final void onSelected(View view) {
        // 4 is View.INVISIBLE: the view keeps its layout slot, and only the translated copy is
        // seen.
        view.setVisibility(4);
    }
}
