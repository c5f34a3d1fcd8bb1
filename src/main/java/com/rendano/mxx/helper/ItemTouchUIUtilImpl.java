/*
 * Three ways to show a RecyclerView item moving by dX, dY during a touch interaction. Gingerbread
 * hides the real view and paints a translated copy through the RecyclerView. Honeycomb moves the
 * real view through its translation properties. Lollipop does the same and also raises the active
 * item above its neighbours' elevation, keeping the old value in a view tag that clearView
 * restores and then removes.
 */
package com.rendano.mxx.helper;

import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rendano.mcc.R;

/**
 * Holds the drawing variants, one for each platform level.
 */
class ItemTouchUIUtilImpl {
    static class Gingerbread implements ItemTouchUIUtil {
        /**
         * Shifts the canvas by the offset before drawing the child; save and restore keep the
         * shift from reaching later drawing on the same canvas.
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
            // exactly once: over the other children while dragging, and under them in any other
            // state.
            if (actionState != ItemTouchHelper.ACTION_STATE_DRAG) {
                drawChildWithTranslation(canvas, recyclerView, itemView, dX, dY);
            }
        }

        @Override
        public final void onDrawOver(Canvas canvas, RecyclerView recyclerView, View itemView, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                drawChildWithTranslation(canvas, recyclerView, itemView, dX, dY);
            }
        }

        @Override
        public final void clearView(View view) {
            // Undoes onSelected.
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public final void onSelected(View view) {
            // The view keeps its layout slot, and only the translated copy is seen.
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Moves the real view, so nothing is drawn by hand and onDraw and onSelected stay empty; the
     * view's own drawing follows its translation.
     */
    static class Honeycomb implements ItemTouchUIUtil {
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
            // Both translations go back to zero, or the view would keep its last offset after the
            // interaction ends.
            ViewCompat.setTranslationX(view, 0.0F);
            ViewCompat.setTranslationY(view, 0.0F);
        }

        @Override
        public final void onSelected(View view) {
        }
    }

    static class Lollipop extends Honeycomb {
        @Override
        public final void onDrawOver(Canvas canvas, RecyclerView recyclerView, View itemView, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // Elevation is raised only while the item is actively touched, and only once: the tag
            // set below marks the view as raised, so later frames skip the scan.
            if (isCurrentlyActive) {
                Object originalElevation = itemView.getTag(R.id.item_touch_helper_previous_elevation);
                if (originalElevation == null) {
                    originalElevation = Float.valueOf(ViewCompat.getElevation(itemView));
                    // Example: the item at 2 with neighbours at 2 and 4 gets 4 + 1 = 5, one above
                    // the highest other child; since max starts at 0, an item among unraised
                    // neighbours gets 1.
                    float max = 0.0F;
                    int count = recyclerView.getChildCount();

                    for (int i = 0; i < count; ++i) {
                        View neighbour = recyclerView.getChildAt(i);
                        if (neighbour != itemView) {
                            float elevation = ViewCompat.getElevation(neighbour);
                            if (elevation > max) {
                                max = elevation;
                            }
                        }
                    }

                    ViewCompat.setElevation(itemView, max + 1.0F);
                    // The saved value is the elevation from before raising, for clearView to put
                    // back.
                    itemView.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
                }
            }

            // Translation is applied on every call, whether or not the item is active.
            super.onDrawOver(canvas, recyclerView, itemView, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public final void clearView(View view) {
            // The elevation is restored only when a Float was stored; clearing the tag afterwards
            // lets the next active interaction save a fresh value.
            Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
            if (tag != null && tag instanceof Float) {
                ViewCompat.setElevation(view, ((Float) tag).floatValue());
            }

            view.setTag(R.id.item_touch_helper_previous_elevation, null);
            super.clearView(view);
        }
    }
}
