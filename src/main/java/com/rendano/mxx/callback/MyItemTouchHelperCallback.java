/*
 * Drag-only callback for the app's ItemTouchHelper that keeps the item at adapter position 0 in a
 * large style. An item dragged into slot 0 gets a 484-unit height, bold text and its HomeFeature
 * bigShakeIconId. Items elsewhere get 395 units, normal text and smallShakeIconId. Each move is
 * first reported to the CallbackItemTouch listener, which must move the data, then restyled;
 * selection and drag end are reported too. Dragging is turned on through setDragEnabled, and
 * swiping is always off.
 */
package com.rendano.mxx.callback;

import android.graphics.Canvas;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendano.mcc.R;
import com.rendano.mxx.helper.ItemTouchHelper;
import com.rendano.mxx.main.HomeFeature;
import com.zhy.autolayout.utils.AutoUtils;

public class MyItemTouchHelperCallback extends ItemTouchHelper.Callback {
    /**
     * False until setDragEnabled(true); isDragEnabled reports this value.
     */
    private boolean dragEnabled = false;
    /**
     * Called without a null check for every move, selection and clear, so it must be non-null.
     */
    private CallbackItemTouch touchCallback;

    public MyItemTouchHelperCallback(CallbackItemTouch callbackItemTouch) {
        touchCallback = callbackItemTouch;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    public final void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    @Override
    public final boolean isDragEnabled() {
        return dragEnabled;
    }

    @Override
    public final boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public final void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        if(fromPosition == 0){
            ViewGroup.LayoutParams lp = target.itemView.getLayoutParams();
            // 395 design-height units, scaled to the screen by AutoUtils.
            lp.height = AutoUtils.getPercentHeightSize(395);
            target.itemView.setLayoutParams(lp);
            Object tag = target.itemView.getTag();
            // Only items tagged with a HomeFeature get the text and icon change; their layout must
            // contain img_item and tv_item.
            if(tag instanceof HomeFeature){
                ImageView imageView = (ImageView) target.itemView.findViewById(R.id.img_item);
                TextView textView = (TextView) target.itemView.findViewById(R.id.tv_item);
                textView.setTypeface(Typeface.DEFAULT);
                imageView.setImageResource(((HomeFeature) tag).smallShakeIconId);
            }
        }

        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        Log.i("Item_move", "onMove");
        int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position
        int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
        // 通知外部处理数据移动
        touchCallback.onItemMove(fromPosition,toPosition);
        // Target slot 0 makes the dragged item large; any other slot makes it small.
        if(toPosition == 0){
            ViewGroup.LayoutParams lp = viewHolder.itemView.getLayoutParams();
            lp.height = AutoUtils.getPercentHeightSize(484);
            viewHolder.itemView.setLayoutParams(lp);
            Object tag = viewHolder.itemView.getTag();
            if(tag instanceof HomeFeature){
                ImageView imageView = (ImageView) viewHolder.itemView.findViewById(R.id.img_item);
                TextView textView = (TextView) viewHolder.itemView.findViewById(R.id.tv_item);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                imageView.setImageResource(((HomeFeature) tag).bigShakeIconId);
            }
        }else {
            ViewGroup.LayoutParams lp = viewHolder.itemView.getLayoutParams();
            lp.height = AutoUtils.getPercentHeightSize(395);
            viewHolder.itemView.setLayoutParams(lp);
            Object tag = viewHolder.itemView.getTag();
            if(tag instanceof HomeFeature){
                ImageView imageView = (ImageView) viewHolder.itemView.findViewById(R.id.img_item);
                TextView textView = (TextView) viewHolder.itemView.findViewById(R.id.tv_item);
                textView.setTypeface(Typeface.DEFAULT);
                imageView.setImageResource(((HomeFeature) tag).smallShakeIconId);
            }
        }

        // When the drag leaves slot 0, e.g. 0 to 1, the dragged item was made small above and
        // whichever holder is now at position 0 is made large.
        if(fromPosition == 0){
            RecyclerView.ViewHolder firstHolder = recyclerView.findViewHolderForAdapterPosition(0);
            Object tag = firstHolder.itemView.getTag();
            if (tag != null){
                if (tag instanceof HomeFeature){
                    new StringBuilder().append("firstHolder").append(" = ").append(((HomeFeature) tag).name);}
            }
            ViewGroup.LayoutParams lp = firstHolder.itemView.getLayoutParams();
            lp.height = AutoUtils.getPercentHeightSize(484);
            firstHolder.itemView.setLayoutParams(lp);

            Object tag1 = firstHolder.itemView.getTag();
            if(tag1 instanceof HomeFeature){
                ImageView imageView = (ImageView) firstHolder.itemView.findViewById(R.id.img_item);
                TextView textView = (TextView) firstHolder.itemView.findViewById(R.id.tv_item);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                imageView.setImageResource(((HomeFeature) tag1).bigShakeIconId);
            }
        }
        return true;
    }

    @Override
    public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState, float dX, float dY) {
        super.onSelectedChanged(viewHolder, actionState, dX, dY);
        // Only calls that carry a holder reach the listener; calls with null go to the superclass
        // alone.
        if (viewHolder != null) {
            touchCallback.onItemSelected();
        }
    }

    @Override
    public final void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public final void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // After the drag ends, a holder left at position 0 gets the bold text and big icon again,
        // then the listener is told.
        if(viewHolder.getAdapterPosition() == 0){
            Object tag = viewHolder.itemView.getTag();
            if(tag instanceof HomeFeature){
                ImageView imageView = (ImageView) viewHolder.itemView.findViewById(R.id.img_item);
                TextView textView = (TextView) viewHolder.itemView.findViewById(R.id.tv_item);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                imageView.setImageResource(((HomeFeature) tag).bigShakeIconId);
            }
        }
        touchCallback.onItemClear();
    }

    @Override
    public final void onReset() {

    }

    @Override
    public final int getMovementFlags() {
        // 固定的移动标志
        return 983040;
    }

    @Override
    public final int getBoundingMargin() {
        // No extra margin is added around dragged items.
        return 0;
    }

    @Override
    public final int computeScrollDistance(RecyclerView recyclerView, int flags, int dragFlags, int swipeFlags, long animationDuration)
    {
        return super.computeScrollDistance(recyclerView, flags, dragFlags, swipeFlags, animationDuration);
    }

}
