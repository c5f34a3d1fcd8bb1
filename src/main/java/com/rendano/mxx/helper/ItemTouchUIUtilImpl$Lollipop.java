package com.rendano.mxx.helper;

import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rendano.mcc.R;

/**
 * Adds elevation while the item is active so it sits above every neighbour.
 */
class ItemTouchUIUtilImpl$Lollipop extends ItemTouchUIUtilImpl$Honeycomb {
    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView recyclerView, View itemView, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (isCurrentlyActive) {
            Object originalElevation = itemView.getTag(R.id.item_touch_helper_previous_elevation);
            // Only the first active frame records the elevation. Later frames find the tag and
            // skip this block, so the lift does not compound.
            if (originalElevation == null) {
                originalElevation = Float.valueOf(ViewCompat.getElevation(itemView));
                // Starting at 0 means negative neighbour elevations are ignored, and a lone item
                // is lifted to 1.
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

                // Neighbours at 2 and 4 give 5.
                ViewCompat.setElevation(itemView, max + 1.0F);
                itemView.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
            }
        }

        // The translation is applied on every frame, whether active or not.
        super.onDrawOver(canvas, recyclerView, itemView, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public final void clearView(View view) {
        Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
        // Restores only a Float that onDrawOver stored; instanceof already fails on null.
        if (tag != null && tag instanceof Float) {
            ViewCompat.setElevation(view, ((Float) tag).floatValue());
        }

        // Cleared so the next activation records the elevation afresh.
        view.setTag(R.id.item_touch_helper_previous_elevation, null);
        super.clearView(view);
    }
}
