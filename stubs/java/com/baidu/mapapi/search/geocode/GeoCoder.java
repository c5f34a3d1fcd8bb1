// Stand-in for the Baidu Map SDK's GeoCoder (not served): asks SDKInitializer's framework geocoder, answers on the main thread.
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

import java.io.IOException;
import java.util.List;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        // City and address are joined with no separator into one free-text query, where the SDK
        // takes them as separate fields.
        String name = option.city == null ? option.address : option.city + option.address;
        if (Build.VERSION.SDK_INT >= 33) {
            SDKInitializer.getGeocoder().getFromLocationName(name, 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    handler.post(() -> deliverGeocode(addresses));
                }

                @Override
                public void onError(String message) {
                    handler.post(() -> deliverGeocode(null));
                }
            });
        } else {
            // Before API 33 the blocking lookup runs on the main thread inside the posted task, so
            // the listener still hears later, not during this call.
            handler.post(() -> {
                try {
                    deliverGeocode(SDKInitializer.getGeocoder().getFromLocationName(name, 1));
                } catch (IOException e) {
                    deliverGeocode(null);
                }
            });
        }
        // Always true here, unlike the SDK, which can report that a request was not sent; here a
        // failed lookup reaches the listener as a not-found result.
        return true;
    }

    private void deliverGeocode(List<Address> found) {
        if (listener != null) {
            listener.onGetGeoCodeResult(new GeoCodeResult(found == null || found.isEmpty()
                    ? null : new LatLng(found.get(0).getLatitude(), found.get(0).getLongitude())));
        }
    }

    /** The point always comes back; its address is the geocoder's, or empty when it knows none. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        handler.post(() -> {
            String address = "";
            try {
                List<Address> found = SDKInitializer.getGeocoder()
                        .getFromLocation(option.location.latitude, option.location.longitude, 1);
                if (found != null && !found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0) {
                    address = found.get(0).getAddressLine(0);
                }
            } catch (IOException e) {
                // no address known: it stays empty
            }
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(option.location, address));
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
