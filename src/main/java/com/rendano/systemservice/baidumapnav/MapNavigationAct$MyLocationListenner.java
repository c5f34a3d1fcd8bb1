package com.rendano.systemservice.baidumapnav;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

/**
 * Receives fixes from the LocationClient started in onCreate.
 */
class MapNavigationAct$MyLocationListenner implements BDLocationListener {
	private MapNavigationAct activity;

	MapNavigationAct$MyLocationListenner(MapNavigationAct activty) {
		super();
		this.activity = activty;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Fixes that arrive after onDestroy nulled mapView are ignored.
		if (location == null || activity.mapView == null) {
			return;
		}
		// Only the first fix sets myLocation, but centerLocation follows every fix.
		if (activity.myLocation == null) {
			activity.myLocation = new LatLng(
					location.getLatitude(),
					location.getLongitude());
		}
		activity.centerLocation = new LatLng(
				location.getLatitude(), location.getLongitude());

		MapStatusUpdate u = MapStatusUpdateFactory
				.newLatLng(activity.myLocation);
		MapStatusUpdate u1 = MapStatusUpdateFactory
				.zoomBy(2);
		// Zooms in by 2 levels, then centers on myLocation.
		activity.baiduMap.animateMapStatus(u1);
		activity.baiduMap.setMapStatus(u);
	}
}
