/*
 * Right-side A–Z index strip that splits its height into 26 equal rows and turns a touch's
 * vertical position into the index of the row under the finger. The row height is set on each size
 * change and read by the touch handler, and the selected index is kept between events until the
 * finger lifts.
 */
package com.rendano.mxx.cityselect.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 基本的， 作为listview的右侧 边栏筛选
 *
 * 通过点击或者触摸，切换选中的索引
 *
 */
public class QuickIndexView extends View{

    // 索引列表集合
    private static final String[] indexLabels = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    // 每一个item的高度和视图的宽度
    private int itemHeight;
    private int viewWidth;

    // 当前选中的索引
    private int selectedIndex;

    // 索引改变监听的接口
    public interface OnIndexChangeListener{
    }
    private OnIndexChangeListener indexChangeListener;

    public QuickIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
    }

    // 在视图大小在发生改变的时候，我们会调用此方法
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Both sizes come from the measured size; the row height uses integer division, so a
        // 520-pixel-high view gives 20-pixel rows and any remainder falls below row Z.
        viewWidth = getMeasuredWidth();
        // 获取每一个item的高度
        itemHeight = getMeasuredHeight()/indexLabels.length;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int current;
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // With 20-pixel rows a touch at y 45 gives row 2 ("C"); the selection changes only
                // when the row is in range and differs from the current one.
                current = (int) event.getY()/itemHeight;
                if((current>=0 && current < indexLabels.length) && current != selectedIndex){
                    selectedIndex = current;
                    if(indexChangeListener != null){
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Resetting to -1 lets the next press select any row, including the one just
                // released.
                selectedIndex = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                current = (int) event.getY()/itemHeight;
                if((current>=0 && current < indexLabels.length) && current != selectedIndex){
                    selectedIndex = current;
                    if(indexChangeListener != null){
                    }
                }
                break;
            default:
                break;
        }

        // Consuming every event keeps move and up events coming after the press.
        return true;
    }

    public void setOnIndexChangeListener(OnIndexChangeListener listener){
        indexChangeListener = listener;
    }


}
