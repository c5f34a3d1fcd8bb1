/*
 * Lets the user pick a point on a Baidu map and returns its address and coordinates to the calling
 * activity. The map starts at a point passed in the extras, at the first location fix, or at fixed
 * fallback coordinates. Tapping the map or a POI drops a marker and reverse-geocodes it, and a
 * keyboard search geocodes the typed text within the city and recentres the map. Confirming sets
 * pendingReturn and reverse-geocodes one point, and the callback for that lookup packs the result
 * and finishes. The helper listener classes read and write the package-private fields directly.
 */
package com.rendano.systemservice.baidumapnav;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.rendano.mxx.listener.TextChangedListener;
import com.rendano.systemservice.R;
import com.norvario.common.utils.StringUtils;

public class MapNavigationAct extends AppCompatActivity implements
		OnClickListener, OnMapClickListener, OnMarkerClickListener,
		OnGetGeoCoderResultListener {

	BaiduMap baiduMap;
	MapView mapView;
	private MapStatus mapStatus;
	LatLng myLocation;
	LatLng centerLocation;
	private LocationClient locationClient;
	private ImageView backButton;
	private ImageView locationButton;
	EditText searchEdit;
	private ImageView searchButton;
	private ImageView clearButton;
	private TextView confirmButton;
	private Marker marker;
	private BitmapDescriptor markerIcon;
	GeoCoder geoCoder;
	String city;
	private boolean locationEnabled;
	private MyLocationListener locationListener = new MyLocationListener(
			this);
	private boolean pendingReturn = false;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.img_adress_top_back) {
			finish();
		} else if (id == R.id.img_adress_search) {
			// 搜索由输入法的搜索键触发
		} else if (id == R.id.tv_sure) {
			// While this flag is set, the next successful reverse-geocode result finishes the
			// activity with a result. A failed lookup leaves the flag set, so a later successful
			// lookup (for example from a map tap) returns instead.
			pendingReturn = true;
			// The point is chosen by priority: a tapped marker first, then the map centre while
			// the location button is shown (it is hidden only after a map or POI tap), and
			// otherwise the starting location, which falls back to fixed coordinates.
			if (marker != null) {
				geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
						.location(marker.getPosition()));
			} else if (locationButton.getVisibility() == View.VISIBLE) {
				geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
						.location(centerLocation));
			} else {
				if (myLocation == null) {
					myLocation = new LatLng(22.54549152773789,
							114.06208158626643);
				}
				geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
						.location(myLocation));
			}
		} else if (id == R.id.map_cleartext) {
			searchEdit.setText("");
		}
	}
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_baidumapnav);

		// 获取传递过来的数据
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			city = bundle.getString("city");
			String longitude = bundle.getString("longitude");
			String latitude = bundle.getString("latitude");
			// getBoolean returns false when the key is missing, so a caller that omits it gets the
			// no-location branch below.
			locationEnabled = bundle.getBoolean("isLocationEnable");
			// A point chosen before is where the map centres, in place of the first fix or the fallback.
			if (!StringUtils.isEmpty(latitude) && !StringUtils.isEmpty(longitude)) {
				// parseDouble throws NumberFormatException if either extra is not a number.
				myLocation = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
			}
		}
		if (StringUtils.isEmpty(city)) {
			city = "深圳";
		}

		backButton = (ImageView) findViewById(R.id.img_adress_top_back);
		locationButton = (ImageView) findViewById(R.id.iv_map_location);
		mapView = (MapView) findViewById(R.id.mmap);
		searchEdit = (EditText) findViewById(R.id.et_adress_search_content);
		searchButton = (ImageView) findViewById(R.id.img_adress_search);
		clearButton = (ImageView) findViewById(R.id.map_cleartext);
		confirmButton = (TextView) findViewById(R.id.tv_sure);
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		searchEdit.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		baiduMap = mapView.getMap();
		baiduMap.setOnMapClickListener(this);
		baiduMap.setOnMarkerClickListener(this);
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);

		searchEdit.addTextChangedListener(new TextChangedListener(clearButton));
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// The map starts at zoom 15. Both branches below then zoom in by 2, giving 17.
		mapStatus = new MapStatus.Builder().zoom(15).build();
		baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));

		// With location enabled the map waits for MyLocationListener to centre it. Otherwise it
		// centres at once on the passed point or the fallback.
		if (locationEnabled) {
			baiduMap.setMyLocationEnabled(true);
			locationButton.setVisibility(View.VISIBLE);
			// 定位初始化
			locationClient = new LocationClient(this);
			locationClient.registerLocationListener(locationListener);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			// bd09ll asks for coordinates in the same system the map uses, so fixes can be placed
			// on the map without conversion.
			option.setCoorType("bd09ll");
			// A scan span of 0 asks for a single fix rather than periodic updates.
			option.setScanSpan(0);
			option.setIsNeedAddress(true);
			locationClient.setLocOption(option);
			locationClient.start();
		} else {
			locationButton.setVisibility(View.VISIBLE);
			MapStatusUpdate zoomUpdate = MapStatusUpdateFactory.zoomBy(2);
			if (myLocation == null) {
				myLocation = new LatLng(22.54549152773789, 114.06208158626643);
			}
			baiduMap.animateMapStatus(zoomUpdate);
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(myLocation));
		}

		// After every pan, zoom or programmatic move, this listener sets centerLocation to the map
		// target, so confirming without a marker uses the visible centre.
		baiduMap.setOnMapStatusChangeListener(new MapStatusChangeListener(
				this));

		/**
		 * 搜索按钮
		 */
		searchEdit
				.setOnEditorActionListener(new SearchEditorActionListener(this));
	}

	/**
	 * Location updates are stopped before teardown. Setting mapView to null makes
	 * MyLocationListener ignore any fix that arrives late.
	 */
	protected void onDestroy() {
		if (locationClient != null) {
			locationClient.stop();
		}
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		geoCoder.destroy();
		mapView = null;
		super.onDestroy();
	}

	/**
	 * 编码结果监听
	 */
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
		// A null result or any error code shows a toast and leaves the map unchanged.
		if (geoCodeResult == null
				|| geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		}

		// Clearing removes the overlays, and showing the location button switches confirm back to
		// using the map centre, which is set here to the geocoded point.
		baiduMap.clear();
		locationButton.setVisibility(View.VISIBLE);
		centerLocation = geoCodeResult.getLocation();
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(geoCodeResult
				.getLocation()));
	}

	/**
	 * 解码结果监听
	 */
	@Override
	public void onGetReverseGeoCodeResult(
			final ReverseGeoCodeResult reverseGeoCodeResult) {
		// A failed lookup is dropped silently and leaves pendingReturn unchanged.
		if (reverseGeoCodeResult == null
				|| reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
		if (pendingReturn) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("companyPath", reverseGeoCodeResult.getAddress());
			// Concatenating with "" turns the doubles into their Double.toString form, so the
			// caller receives coordinates as strings, the same way they are read from the extras
			// in onCreate.
			bundle.putString("latitude", reverseGeoCodeResult.getLocation().latitude
					+ "");
			bundle.putString("longitude",
					reverseGeoCodeResult.getLocation().longitude + "");
			intent.putExtras(bundle);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
		// The resolved address is written into the search field for every successful lookup,
		// including one that has just finished the activity.
		searchEdit.setText(reverseGeoCodeResult.getAddress());
		Log.e("GeoCodeDemo", "ReverseGeoCodeResult = "
				+ reverseGeoCodeResult.getAddress());
	}

	/**
	 * 单击地图
	 */
	@Override
	public void onMapClick(LatLng point) {
		// Clearing first keeps at most one overlay marker on the map. Hiding the location button
		// makes confirm use this marker's position.
		baiduMap.clear();
		if (locationButton.getVisibility() == View.VISIBLE) {
			locationButton.setVisibility(View.GONE);
		}
		markerIcon = BitmapDescriptorFactory
				.fromResource(R.drawable.baidumap_icon_poi_on);
		OverlayOptions option = new MarkerOptions().position(point)
				.icon(markerIcon).zIndex(9).draggable(true);
		// The marker is kept so that confirm can reverse-geocode its position.
		marker = (Marker) baiduMap.addOverlay(option);
		marker.setExtraInfo(new Bundle());
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
	}

	/**
	 * 单击地图中的POI点
	 */
	@Override
	public boolean onMapPoiClick(MapPoi mapPoi) {
		baiduMap.clear();
		if (locationButton.getVisibility() == View.VISIBLE) {
			locationButton.setVisibility(View.GONE);
		}
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.baidumap_icon_poi_on);
		OverlayOptions option = new MarkerOptions()
				.position(mapPoi.getPosition()).icon(bitmap).zIndex(9)
				.draggable(true);
		// Same flow as onMapClick but positioned at the POI, so the address shown is the one for
		// the POI's location.
		marker = (Marker) baiduMap.addOverlay(option);
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mapPoi
				.getPosition()));
		// Returning false does not mark the POI click as consumed.
		return false;
	}

	/**
	 * 单击Marker
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		// 更新图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.baidumap_icon_poi_on);
		OverlayOptions option = new MarkerOptions()
				.position(marker.getPosition()).icon(bitmap).zIndex(9)
				.draggable(true);
		// This assignment goes to the parameter, which shadows the field. The field keeps the
		// marker from the last map or POI tap, and the new overlay is placed at the same position
		// as the clicked one.
		marker = (Marker) baiduMap.addOverlay(option);
		marker.setExtraInfo(new Bundle());
		return false;
	}

	/**
	 * The MapView lifecycle must be forwarded from the activity. It is paused here and resumed in
	 * onResume.
	 */
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	/**
	 * This is a static nested class with an explicit activity reference, so it reaches the
	 * activity's fields only through that reference.
	 */
	static class MyLocationListener implements BDLocationListener {
		private MapNavigationAct activity;

		MyLocationListener(MapNavigationAct activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null mapView means onDestroy has already run, so the map must not be touched.
			if (location == null || activity.mapView == null) {
				return;
			}
			// Only the first fix sets myLocation, so a point passed in the extras is kept and the
			// map centres on it, while centerLocation still takes the actual fix.
			if (activity.myLocation == null) {
				activity.myLocation = new LatLng(
						location.getLatitude(),
						location.getLongitude());
			}
			activity.centerLocation = new LatLng(
					location.getLatitude(), location.getLongitude());

			MapStatusUpdate centerUpdate = MapStatusUpdateFactory
					.newLatLng(activity.myLocation);
			MapStatusUpdate zoomUpdate = MapStatusUpdateFactory
					.zoomBy(2);
			// Each fix zooms in by 2 relative to the current zoom (15 to 17 on the first) and then
			// centres on myLocation.
			activity.baiduMap.animateMapStatus(zoomUpdate);
			activity.baiduMap.setMapStatus(centerUpdate);
		}
	}
}
