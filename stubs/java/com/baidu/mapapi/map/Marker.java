// Stand-in for the Baidu Map SDK's Marker (not served).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker {
    private final LatLng position;
    final BitmapDescriptor icon;
    final int zIndex;
    Bitmap bitmap;
    private Bundle extraInfo;

    Marker(LatLng position, BitmapDescriptor icon, int zIndex) {
        this.position = position;
        this.icon = icon;
        this.zIndex = zIndex;
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * Stored only: this stub has no getExtraInfo to read it back, unlike the SDK's Marker.
     */
    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }
}
