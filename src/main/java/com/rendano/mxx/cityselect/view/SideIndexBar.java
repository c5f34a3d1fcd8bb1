/*
 * Vertical letter index bar that draws its letters (A–Z unless replaced) top to bottom in
 * equal-height slots and reports which slot a touch is over. Text size and colors come from theme
 * attributes at construction and on each updateIndexes. onDraw sets the slot height from the
 * measured height and onTouchEvent divides the touch position by it, so touches map to slots once
 * the bar has been drawn. The listener hears only of slot changes, and the new selection sets the
 * highlight on the next draw.
 */
package com.rendano.mxx.cityselect.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.rendano.mcc.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @ClassName: SideIndexBar
 */
public class SideIndexBar extends View {
    private static final String[] indexLetters = { "A", "B", "C", "D", "E",
            "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

		private int indexTextSize;
		private int normalTextColor;
		private int selectedTextColor;

		private float itemHeight; // 每个字母的高度
		/**
		 * Starts at 0, so the first letter is highlighted before any touch.
		 */
		private int selectedIndex = 0; // current selected item index
		/**
		 * Starts as a copy of the 26 letters; updateIndexes replaces it with the caller's own
		 * list.
		 */
		private List<String> indexes = new ArrayList<>();

		private Paint normalPaint;
		private Paint selectedPaint;

		private OnIndexTouchedChangedListener touchListener;

		public SideIndexBar(Context context) {
			this(context, null);
		}

		public SideIndexBar(Context context, @Nullable AttributeSet attrs) {
			this(context, attrs, 0);
		}

		public SideIndexBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
			super(context, attrs, defStyleAttr);
			indexes.addAll(Arrays.asList(indexLetters));
			initTextStyle(context);
		}

		/**
		 * Each of the three attributes is resolved to a resource ID and loaded, then two
		 * anti-aliased paints are built from the size and the two colors.
		 */
		private void initTextStyle(Context context) {
			TypedValue typedValue = new TypedValue();
			context.getTheme().resolveAttribute(R.attr.cpIndexBarTextSize, typedValue, true);
			indexTextSize = context.getResources().getDimensionPixelSize(typedValue.resourceId);
			context.getTheme().resolveAttribute(R.attr.cpIndexBarNormalTextColor, typedValue, true);
			normalTextColor = context.getResources().getColor(typedValue.resourceId);
			context.getTheme().resolveAttribute(R.attr.cpIndexBarSelectedTextColor, typedValue, true);
			selectedTextColor = context.getResources().getColor(typedValue.resourceId);

			normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			normalPaint.setTextSize(indexTextSize);
			normalPaint.setColor(normalTextColor);

			selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			selectedPaint.setTextSize(indexTextSize);
			selectedPaint.setColor(selectedTextColor);
		}

		public final SideIndexBar setOnIndexTouchedChangedListener(OnIndexTouchedChangedListener listener) {
			touchListener = listener;
			return this;
		}

		/**
		 * The list is kept by reference, so later changes to it appear on the next redraw; styles
		 * are reloaded before invalidate asks for one.
		 */
		public final void updateIndexes(Context context, List<String> updated) {
			indexes = updated;
			initTextStyle(context);
			invalidate();
		}

	@Override
	protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
        //计算每一个字母平均高度
			itemHeight = getMeasuredHeight() / indexes.size();
			Log.e("onDraw1",itemHeight+","+getMeasuredHeight());
        //从最后一个字母开始，自下而上画出所有字母
        for (int i = indexes.size() -1; i >= 0; i--) {

			//得到每个字母，并得到这个字母的宽和高
            Rect bounds = new Rect();
            String letter = String.valueOf(indexes.get( i));
            normalPaint.setTextSize(55);
            if (selectedIndex == i) {
                normalPaint.setColor(getResources().getColor(R.color.color_4181ff));
            } else {
                normalPaint.setColor(getResources().getColor(R.color.color_333333));
            }
            normalPaint.getTextBounds(letter, 0, letter.length(), bounds);

			//设置字母写在竖线的中间
			int width = (getMeasuredWidth() - bounds.width()) / 2;

			Log.e("onDraw",letter+bounds.width()+"//"+bounds.height());
			// Baseline is the bottom slot's center shifted down by half the text height, then
			// raised one slot per letter after i; with 50-pixel slots, a 1300-pixel height and
			// 40-pixel-high text, Z sits at 1295 and A at 45.
			canvas.drawText(letter, width, getMeasuredHeight() -(itemHeight / 2 - bounds.height() / 2 ) - itemHeight * (indexes.size() - 1 - i), normalPaint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
		}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
			performClick();

			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					float y = event.getY();
					int size = indexes.size();
					// Clamped to the ends: with 50-pixel slots y 130 gives 2 (C), a touch above
					// the bar gives 0 and one below gives the last slot.
					int index = (int) (y / itemHeight);
					if (index <= 0) {
						index = 0;
					} else if (index >= size) {
						index = size - 1;
					}

					// Without a listener, or on the same slot, the event is consumed with no
					// redraw; only a change updates the selection, notifies and breaks out to
					// invalidate.
					if (touchListener != null && index >= 0 && index < size && index != selectedIndex) {
						selectedIndex = index;
						touchListener.onIndexTouched(index);
						break;
					}
					return true;
				case MotionEvent.ACTION_UP:
				// Lift and cancel keep the last selection and just redraw.
				case MotionEvent.ACTION_CANCEL:
					break;

				default:
					return true;
			}

			invalidate();
			return true;
		}
	    // 点击模式的重新定义
	    @Override
	    public boolean performClick() {
	        return super.performClick();
	    }

		/**
		 * OnIndexTouchedChangedListener
		 */
		public interface OnIndexTouchedChangedListener {
			void onIndexTouched(int index);
		}

		public static class Spacing {
		}
}
