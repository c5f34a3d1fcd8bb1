// Stand-in for the Baidu Map SDK's MapStatus (not served).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static class Builder {
        private float zoom = 12;

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            // Only zoom can be set on this stub's Builder, unlike the SDK's, which also takes a
            // target. The null target keeps the current centre when the update is applied.
            return new MapStatus(null, zoom);
        }
    }
}
