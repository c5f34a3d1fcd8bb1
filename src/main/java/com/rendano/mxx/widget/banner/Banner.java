/*
 * Builds a carousel from a BannerViewPager filling the frame and an IndicatorView pinned to the
 * bottom. Callers chain the setters and then call start. start installs an adapter that creates
 * one ImageView per item, lets the ImageLoader fill it, and sends clicks to the listener. It then
 * hands the indicator to the pager. Auto play is started and stopped through the pager.
 */
package com.rendano.mxx.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rendano.mxx.widget.IndicatorView;
import com.rendano.mxx.widget.banner.loader.ImageLoader;
import com.rendano.mxx.widget.viewpager.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture carousel: a BannerViewPager with one ImageView page per item, filled by the
 * ImageLoader, and its page dots at the bottom.
 */
public class Banner extends FrameLayout {
    private final BannerViewPager pager;
    private final IndicatorView indicator;
    private ImageLoader imageLoader;
    /**
     * Starts as an empty list, so calling start without setImages gives a pager with no pages.
     */
    private List<?> images = new ArrayList<>();
    private OnBannerListener listener;

    public interface OnBannerListener {
        void OnBannerClick(int position);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new BannerViewPager(context);
        indicator = new IndicatorView(context, null);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> images) {
        this.images = images;
        return this;
    }

    /** Style 1, the page dots, is the one this banner draws. */
    public Banner setBannerStyle(int style) {
        return this;
    }

    /** The pager turns every BannerViewPager.AUTO_PLAY_PERIOD ms. */
    public Banner setDelayTime(int delay) {
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /** 5 left, 6 centre, 7 right, along the bottom. */
    public Banner setIndicatorGravity(int type) {
        // Maps 5 to left and 7 to right; 6 or any other value centres the dots. The bottom edge is
        // kept in every case.
        int horizontal = type == 5 ? Gravity.LEFT : type == 7 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        ((LayoutParams) indicator.getLayoutParams()).gravity = Gravity.BOTTOM | horizontal;
        return this;
    }

    public Banner start() {
        // setImageLoader and setImages must come before this, because the adapter uses them as
        // soon as the pager builds its pages.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Read from the images field on every call rather than copied when start runs.
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // Each page's ImageView serves as its own key object, as instantiateItem returns
                // it.
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView page = new ImageView(getContext());
                page.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Each time a page is created, its item is loaded again through the loader into a
                // new ImageView.
                imageLoader.displayImage(getContext(), images.get(position), page);
                page.setOnClickListener(v -> {
                    // The listener is read at click time, so one set after start still receives
                    // clicks for the captured position.
                    if (listener != null) listener.OnBannerClick(position);
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the page that instantiateItem added, so the pager can create it again
                // later.
                container.removeView((View) object);
            }
        });
        // The indicator is linked only after the adapter exists.
        pager.setIndicator(indicator);
        return this;
    }

    public void startAutoPlay() {
        pager.startAutoPlay();
    }

    public void stopAutoPlay() {
        pager.stopAutoPlay();
    }
}
