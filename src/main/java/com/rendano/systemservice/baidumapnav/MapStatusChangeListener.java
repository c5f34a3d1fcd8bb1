/*
 * Tracks where the map is centred for MapNavigationAct. When any pan, zoom or programmatic move
 * ends, it stores the target in centerLocation and clears all overlays; the other callbacks do
 * nothing.
 */
package com.rendano.systemservice.baidumapnav;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

class MapStatusChangeListener implements
		BaiduMap.OnMapStatusChangeListener {
	private MapNavigationAct activity;

	MapStatusChangeListener(MapNavigationAct activity) {
		this.activity = activity;
	}

	/**
	 * 手势操作地图，设置地图状态等操作导致地图状态开始改变。
	 */
	@Override
	public void onMapStatusChangeStart(MapStatus mapStatus) {

	}

	/**
	 * 地图状态变化中
	 */
	public void onMapStatusChange(MapStatus mapStatus) {
	}

	/**
	 * 地图状态改变结束
	 */
	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) {
		activity.centerLocation = mapStatus.target;
		activity.baiduMap.clear();
	}

	@Override
	public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
	}
}
