/*
 * Adapts the support library's ItemTouchHelper so that a subclass of the nested Callback answers a
 * few plain abstract methods instead of the library's overloads. Final overrides route movement
 * flags, long-press drag, swipe, bounding margin and out-of-bounds scroll to those methods. All
 * drawing of a moving item goes through one shared ItemTouchUIUtil, picked by platform version.
 * After the library clears a released item's view, onReset is called.
 */
package com.rendano.mxx.helper;

import android.graphics.Canvas;
import android.os.Build;
import android.support.v7.widget.RecyclerView;

/**
 * The support library's drag and swipe helper, driven by this package's Callback: switches for
 * enabled, drag and swipe, one fixed set of movement flags, and the drawing of this package's
 * ItemTouchUIUtil.
 */
public class ItemTouchHelper extends android.support.v7.widget.helper.ItemTouchHelper {

    public ItemTouchHelper(Callback callback) {
        super(callback);
    }

    public abstract static class Callback extends android.support.v7.widget.helper.ItemTouchHelper.Callback {
        /**
         * Picked once by platform level: the Lollipop variant on API 21 and above, Honeycomb
         * below. Because it is static, every Callback shares it.
         */
        private static final ItemTouchUIUtil UI_UTIL = Build.VERSION.SDK_INT >= 21
                ? new ItemTouchUIUtilImpl.Lollipop() : new ItemTouchUIUtilImpl.Honeycomb();

        public abstract boolean isEnabled();

        public abstract boolean isDragEnabled();

        public abstract boolean isSwipeEnabled();

        /** Flags for every item while enabled, as made by makeMovementFlags. */
        public abstract int getMovementFlags();

        public abstract int getBoundingMargin();

        /** Called once a released item's view is back at rest. */
        public abstract void onReset();

        @Override
        public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // A disabled callback returns 0, which allows no drag or swipe direction for any item.
            return isEnabled() ? getMovementFlags() : 0;
        }

        @Override
        public final boolean isLongPressDragEnabled() {
            return isDragEnabled();
        }

        @Override
        public final boolean isItemViewSwipeEnabled() {
            return isSwipeEnabled();
        }

        @Override
        public final int getBoundingBoxMargin() {
            return getBoundingMargin();
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // Final, so the library's two-argument call always reaches the four-argument overload
            // with zero offsets; subclasses override that overload instead.
            onSelectedChanged(viewHolder, actionState, 0f, 0f);
        }

        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState, float dX, float dY) {
            // The holder can be null, for example when the action returns to idle, so only a real
            // selection reaches UI_UTIL.onSelected.
            if (viewHolder != null) {
                UI_UTIL.onSelected(viewHolder.itemView);
            }
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            UI_UTIL.onDraw(c, recyclerView, viewHolder.itemView, dX, dY, actionState);
        }

        @Override
        public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            UI_UTIL.onDrawOver(c, recyclerView, viewHolder.itemView, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            UI_UTIL.clearView(viewHolder.itemView);
            // onReset runs after UI_UTIL has restored the view, so a subclass sees the item at
            // rest.
            onReset();
        }

        /** How far to scroll when a dragged item is out of bounds, as interpolateOutOfBoundsScroll. */
        public int computeScrollDistance(RecyclerView recyclerView, int viewSize, int viewSizeOutOfBounds, int totalSize, long msSinceStartScroll) {
            // Calls the library's own interpolation, skipping the final override below. A subclass
            // that overrides this method changes the scroll speed.
            return super.interpolateOutOfBoundsScroll(recyclerView, viewSize, viewSizeOutOfBounds, totalSize, msSinceStartScroll);
        }

        @Override
        public final int interpolateOutOfBoundsScroll(RecyclerView recyclerView, int viewSize, int viewSizeOutOfBounds, int totalSize, long msSinceStartScroll) {
            // Final, so the library's call always lands in computeScrollDistance. Because that
            // method calls super, it does not recurse back into this one.
            return computeScrollDistance(recyclerView, viewSize, viewSizeOutOfBounds, totalSize, msSinceStartScroll);
        }
    }
}
