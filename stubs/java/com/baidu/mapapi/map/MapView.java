// Stand-in for the Baidu Map SDK's MapView (not served): a plain view that draws the markers and turns taps into map clicks.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Drawing happens in onDraw only; there is no render thread to pause or resume. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (map.mapType == BaiduMap.MAP_TYPE_NORMAL) {
            canvas.drawColor(0xFFF2EFE9);
        }
        for (Marker marker : map.overlays) {
            if (marker.bitmap != null) {
                canvas.drawBitmap(marker.bitmap, null, map.bounds(marker, getWidth(), getHeight()), null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            map.tap(event.getX(), event.getY(), getWidth(), getHeight());
            performClick();
        }
        return true;
    }
}
