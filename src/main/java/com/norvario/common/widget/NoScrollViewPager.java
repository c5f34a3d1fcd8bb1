/*
 * A ViewPager whose finger paging can be switched off: with scrollEnable false both touch hooks
 * return false, so the pager neither steals nor consumes drags and its children receive them,
 * while setCurrentItem still changes pages from code.
 */
package com.norvario.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {
	
	/**
	 * Read on every touch event, so a toggle takes effect from the next event; paging is on by
	 * default.
	 */
	private boolean scrollEnable = true;
	
	public NoScrollViewPager(Context context) {
		super(context);
	}
	
	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (scrollEnable) {
			return super.onTouchEvent(event);
		} else
			return false;
	}
	
	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (scrollEnable) {
			return super.onInterceptTouchEvent(event);
		} else
			return false;
	}
	
	/**
	 * 设置能否滑动，不能滑动时候所有的事件都给子View中
	 * @param enable
	 */
	public void setScrollEnable(boolean enable) {
		this.scrollEnable = enable;
	}

	/**
	 * Only delegates, so sizing matches a plain ViewPager.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}


}
