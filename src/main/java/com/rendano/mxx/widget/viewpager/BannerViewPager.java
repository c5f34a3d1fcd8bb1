/*
 * Pages through the adapter on a timer and keeps an IndicatorView of dots in step with the current
 * page. An RxJava interval fires every AUTO_PLAY_PERIOD milliseconds and advances to the next
 * page, wrapping at the end. Auto-play starts when the view is attached, when the dots are rebuilt
 * and when a touch ends. It stops on touch down, on detach, or when it is disabled. setIndicator
 * builds the dots from whatever adapter is present, and setAdapter and notifyDataChanged rebuild
 * them later, so either call order works.
 */
package com.rendano.mxx.widget.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.rendano.mcc.R;
import com.rendano.mxx.widget.CheckedImageView;
import com.rendano.mxx.widget.IndicatorView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * ViewPager that plays its pages automatically and keeps an IndicatorView in sync.
 */

public class BannerViewPager extends ViewPager {
    IndicatorView indicatorView;

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Call after the adapter's item count changes so the dot count matches. This does nothing
     * until both an adapter and an indicator are set.
     */
    public void notifyDataChanged(){
        PagerAdapter adapter = getAdapter();
        if(adapter != null && indicatorView != null){
            updateIndicator(adapter);
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if(indicatorView != null){
            updateIndicator(adapter);
        }
    }

    /**
     * Hides the indicator for zero or one page and otherwise shows it, then rebuilds one
     * unclickable dot per page with the indicator margin on both sides; for 3 pages that gives 3
     * dots. It then checks the current page's dot and restarts the timer, so the count captured by
     * startAutoPlay matches the adapter again.
     */
    private void updateIndicator(PagerAdapter adapter){
        int size = adapter.getCount();
        if(size <= 1){
            indicatorView.setVisibility(GONE);
        } else {
            indicatorView.setVisibility(VISIBLE);
        }
        indicatorView.removeAllViews();
        for(int i=0;i<size;i++){
            CheckedImageView imageView = new CheckedImageView(getContext());
            imageView.setClickable(false);
            imageView.setImageResource(R.drawable.selector_indicator);

            int padding = getContext().getResources().getDimensionPixelSize(R.dimen.indicator_margin);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = lp.rightMargin = padding;

            indicatorView.addView(imageView, lp);
        }
        indicatorView.check(getCurrentItem());

        startAutoPlay();
    }

    public void setIndicator(IndicatorView view){
        indicatorView = view;
        PagerAdapter adapter = getAdapter();
        if(adapter != null){
            updateIndicator(adapter);
        }
        // Keeps the checked dot following page changes from swipes or auto-play.
        addOnPageChangeListener(new BannerPageChangeListener(this));
    }

    /**
     * Handle to the running timer; it is null whenever auto-play is stopped.
     */
    private Subscription subscription;

    /**
     * In milliseconds; it is used both as the first delay and as the repeat interval.
     */
    public static final long AUTO_PLAY_PERIOD = 5000;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    /**
     * Holds the timer while a finger is down and restarts it, with a full period, when the gesture
     * ends. The event is always passed on to ViewPager unchanged.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch(ev.getAction()){
            case MotionEvent.ACTION_DOWN:
            {
                stopAutoPlay();
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
            {
                startAutoPlay();
            }
            break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean autoPlayEnable = true;

    /**
     * Re-enabling does not start the timer by itself; play resumes on the next startAutoPlay, for
     * example after a touch or a rebuild.
     */
    public void setAutoPlayEnable(boolean enable){
        autoPlayEnable = enable;
        if(!enable){
            stopAutoPlay();
        }
    }

    /**
     * This can be called repeatedly, and clearing the field lets startAutoPlay tell that no timer
     * is running.
     */
    public void stopAutoPlay(){
        if(subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
            subscription = null;
        }
    }

    /**
     * Static, so it references the pager only through the field it is given.
     */
    static class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
        final BannerViewPager viewPager;

        BannerPageChangeListener(BannerViewPager vp){
            viewPager = vp;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            viewPager.indicatorView.check(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Stops any existing timer first so at most one runs. The page count is captured once, and the
     * next index wraps around: with 3 pages and page 2 showing, (2+1)%3 gives 0. setCurrentItem is
     * applied on the main thread.
     */
    public void startAutoPlay(){
        if(!autoPlayEnable) return;
        PagerAdapter adapter = getAdapter();
        if(adapter == null) return;
        stopAutoPlay();
        final int count = adapter.getCount();
        // nothing to cycle through; the modulo below would divide by zero
        if(count == 0) return;
        subscription = Observable.interval(AUTO_PLAY_PERIOD, AUTO_PLAY_PERIOD, TimeUnit.MILLISECONDS)
                .map(aLong -> (getCurrentItem() + 1) % count)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setCurrentItem);
    }
}
