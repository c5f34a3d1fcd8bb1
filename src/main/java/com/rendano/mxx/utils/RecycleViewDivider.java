/*
 * Decorates a RecyclerView without adding any space around items; its drawing pass works out, for
 * each visible child, a span from the child's right edge within the parent's padded height.
 */
package com.rendano.mxx.utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Zeroes all four sides after the superclass call, so items are laid out with no extra
        // gap.
        outRect.set(0, 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Top and bottom span the parent's height minus its vertical padding; for example, a
        // parent measured at 820 with 20 bottom padding and no top padding gives 0 to 800.
        int top = parent.getPaddingTop();
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {

            View view = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int left = view.getRight();
            int right = left + params.rightMargin;
        }
    }
}
