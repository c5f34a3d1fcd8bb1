// Stand-in for the Baidu Location SDK's LocationClient (not served): fixes from the framework's LocationManager, names from SDKInitializer's geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient implements LocationListener {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks GPS unless only the network may be used, and the network unless only the device may. */
    public void start() {
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        long interval = Math.max(option.scanSpan, 0);
        try {
            if (option.openGps && option.mode != LocationClientOption.LocationMode.Battery_Saving) {
                manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, interval, 0, this, Looper.getMainLooper());
            }
            if (option.mode != LocationClientOption.LocationMode.Device_Sensors) {
                manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, interval, 0, this, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // without the location permission no fix ever comes, as with the SDK
        }
    }

    public void stop() {
        started = false;
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (option.scanSpan < 1000) {
            stop();
        }
        List<Address> found = null;
        if (option.needAddress) {
            try {
                // The geocoder comes from SDKInitializer.initialize, so that call must come first
                // here. The SDK's location client gets its address names from its own service,
                // without the map SDK's initializer. The lookup also runs on the main looper
                // before any listener hears of the fix.
                found = SDKInitializer.getGeocoder().getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            } catch (IOException e) {
                // no names for this fix
            }
        }
        BDLocation bdLocation = new BDLocation(location, found == null || found.isEmpty() ? null : found.get(0));
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(bdLocation);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
