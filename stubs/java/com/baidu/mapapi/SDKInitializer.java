// Stand-in for the Baidu Map SDK's SDKInitializer (not served): sets up the framework geocoder the map, search and location stand-ins answer from.
package com.baidu.mapapi;

import android.content.Context;
import android.location.Geocoder;

public class SDKInitializer {
    private static Geocoder geocoder;

    public static void initialize(Context context) {
        geocoder = new Geocoder(context.getApplicationContext());
    }

    public static Geocoder getGeocoder() {
        return geocoder;
    }
}
