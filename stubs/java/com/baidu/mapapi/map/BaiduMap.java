// Stand-in for the Baidu Map SDK's BaiduMap (not served): map state, overlays and listeners behind a MapView.
package com.baidu.mapapi.map;

import android.graphics.BitmapFactory;
import android.graphics.RectF;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final MapView view;
    private MapStatus status = new MapStatus(new LatLng(0, 0), 12);
    final List<Marker> overlays = new ArrayList<>();
    int mapType = MAP_TYPE_NORMAL;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusChangeListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        view.invalidate();
    }

    /** The stand-in is never given my-location data, so this layer has nothing to show. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    /** As with the SDK, the listener hears of the change once the map has drawn it. */
    public void setMapStatus(MapStatusUpdate update) {
        MapStatus from = status;
        MapStatus to = update.applyTo(status);
        status = to;
        view.invalidate();
        view.post(() -> {
            if (statusChangeListener != null) {
                statusChangeListener.onMapStatusChangeStart(from);
                statusChangeListener.onMapStatusChange(to);
                statusChangeListener.onMapStatusChangeFinish(to);
            }
        });
    }

    /** No animation in the stand-in: the change is applied at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public Marker addOverlay(OverlayOptions options) {
        Marker marker = options.newOverlay();
        if (marker.icon != null) {
            marker.bitmap = BitmapFactory.decodeResource(view.getResources(), marker.icon.resId);
        }
        overlays.add(marker);
        Collections.sort(overlays, (a, b) -> a.zIndex - b.zIndex);
        view.invalidate();
        return marker;
    }

    public void clear() {
        overlays.clear();
        view.invalidate();
    }

    /** Degrees per pixel at the current zoom (256-pixel tiles, equirectangular). */
    private double scale() {
        // The SDK's map is Mercator-projected, so away from the equator points are placed here
        // differently from where the SDK would draw them.
        return 360 / (256 * Math.pow(2, status.zoom));
    }

    float[] toPoint(LatLng point, int width, int height) {
        double scale = scale();
        return new float[]{(float) (width / 2f + (point.longitude - status.target.longitude) / scale),
                (float) (height / 2f - (point.latitude - status.target.latitude) / scale)};
    }

    /** The marker image stands on its point, centred. */
    RectF bounds(Marker marker, int width, int height) {
        float[] p = toPoint(marker.getPosition(), width, height);
        int w = marker.bitmap == null ? 0 : marker.bitmap.getWidth();
        int h = marker.bitmap == null ? 0 : marker.bitmap.getHeight();
        return new RectF(p[0] - w / 2f, p[1] - h, p[0] + w / 2f, p[1]);
    }

    void tap(float x, float y, int width, int height) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (markerClickListener != null && bounds(overlays.get(i), width, height).contains(x, y)) {
                markerClickListener.onMarkerClick(overlays.get(i));
                return;
            }
        }
        // onMapPoiClick is never called in this stub, which shows no points of interest, so every
        // tap off a marker becomes a map click.
        if (mapClickListener != null) {
            double scale = scale();
            mapClickListener.onMapClick(new LatLng(status.target.latitude - (y - height / 2f) * scale,
                    status.target.longitude + (x - width / 2f) * scale));
        }
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }
}
