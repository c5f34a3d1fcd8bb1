/*
 * Process-wide wrapper around the Baidu location and geocoding SDKs that fills one shared
 * LocationInfo. startLocation begins fixes every 3 seconds, and the listener copies each fix in
 * and stops location updates once the info is complete. The constructor also initialises the map
 * SDK and a GeoCoder whose forward-geocode results overwrite the stored coordinates. init or
 * getInstance must run before startLocation.
 */
package com.rendano.systemservice.address;

import android.content.Context;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public class AddressManager {
    private static AddressManager instance = null;
    protected static Context appContext;

    private AddressManager(Context context) {
        appContext = context;
        locationClient = new LocationClient(context);
        locationInfo = new LocationInfo();
        locationListener = new BDAbstractLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                // A null fix leaves the previous values in place, but completeness is still
                // checked.
                if (location != null) {
                    locationInfo.setCity(location.getCity());
                    locationInfo.setProvince(location.getProvince());
                    locationInfo.setDistrict(location.getDistrict());
                    locationInfo.setLatitude(location.getLatitude());
                    locationInfo.setLongitude(location.getLongitude());
                }
                // Stopping here means later fixes no longer overwrite a complete address.
                if (!locationInfo.isIncomplete()) {
                    stopLocation();
                }

            }
        };

        // 配置定位SDK参数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationMode.Hight_Accuracy);// 设置定位模式为高精度
        option.setIsNeedAddress(true);// 需要地址信息
        option.setCoorType("bd09ll");
        // Requests a new fix every 3000 ms until stopLocation is called.
        option.setScanSpan(3000);
        option.setOpenGps(true);// 使用gps
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        // 5 * 60 * 1000 = 300000 ms, or five minutes.
        option.setWifiCacheTimeOut(5 * 60 * 1000);

        option.setEnableSimulateGps(false);
        locationClient.setLocOption(option);

        // 初始化地图
        SDKInitializer.initialize(appContext);

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                // On failure, a toast is shown and the stored coordinates stay as they were.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    Toast.makeText(appContext, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
                    return;
                }
                locationInfo.setLatitude(result.getLocation().latitude);
                locationInfo.setLongitude(result.getLocation().longitude);
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

            }
        });
    }

    /**
     * Stores the application context, so the singleton never keeps an Activity alive.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new AddressManager(context.getApplicationContext());
        }
    }

    /**
     * The null check here is unlocked, but init repeats it under the class lock, so only one
     * instance is ever created.
     */
    public static AddressManager getInstance(Context context) {
        if (instance == null) {
            init(context);
        }
        return instance;
    }

    private LocationClient locationClient;

    private GeoCoder geoCoder;

    private BDAbstractLocationListener locationListener;

    LocationInfo locationInfo;

    /**
     * Returns the live shared object, so callers see later updates from the listener.
     */
    public final LocationInfo getLocationInfo() {
        return locationInfo;
    }

    /**
     * The isStarted guard prevents registering the listener twice.
     */
    public final void startLocation() {
        if (!locationClient.isStarted()) {
            locationClient.start();
            locationClient.registerLocationListener(locationListener);
        }
    }

    public final void stopLocation() {

        if (locationClient.isStarted()) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
    }

    interface showLatlng {
    }
}
