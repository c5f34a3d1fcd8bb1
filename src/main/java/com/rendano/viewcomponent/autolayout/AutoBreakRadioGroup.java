/*
 * Lays out a radio group's buttons in wrapping rows from left to right. Measuring and layout both
 * run the same layoutRows pass. Measuring calls it only to total the height, and layout calls it
 * again to place each child, so both passes agree on where rows break.
 */
package com.rendano.viewcomponent.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * A RadioGroup that lays its buttons out left to right and breaks to a new row when the next one
 * does not fit.
 */
public class AutoBreakRadioGroup extends RadioGroup {

    public AutoBreakRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sets the row width available inside the left and right padding.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // Each child may be at most a row wide, but its height is left free, because the number of
        // rows is not known yet.
        measureChildren(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
        int height = layoutRows(maxWidth, false);
        // Width always takes the spec's full size. Height is the rows plus padding, limited by the
        // spec.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the width of the actual bounds, which normally equals the maxWidth used during
        // measuring.
        layoutRows(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /** Places (or only counts) the children in rows; returns the height the rows take. */
    private int layoutRows(int maxWidth, boolean place) {
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children that are GONE take up no space and do not affect row breaks.
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Requiring x > 0 keeps a child wider than the row on a row of its own. For example,
            // with maxWidth 300 and widths 120, 120, 120, the third child gives 360 > 300, so it
            // starts row two at y equal to the height of row one.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            if (place) {
                int left = getPaddingLeft() + x + lp.leftMargin, top = getPaddingTop() + y + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        // Returns the height of all finished rows plus the last row; with no visible children this
        // is 0.
        return y + rowHeight;
    }
}
