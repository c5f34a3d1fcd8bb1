/*
 * Runs a search when the keyboard search action fires on the search field. It hides the soft
 * keyboard, then geocodes the trimmed text within the activity's city. The result arrives
 * asynchronously in onGetGeoCodeResult, which recentres the map.
 */
package com.rendano.systemservice.baidumapnav;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.baidu.mapapi.search.geocode.GeoCodeOption;

class SearchEditorActionListener implements
		TextView.OnEditorActionListener {
	private MapNavigationAct activity;

	SearchEditorActionListener(MapNavigationAct activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			InputMethodManager manager = (InputMethodManager) v
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			if (manager.isActive()) {
				manager.hideSoftInputFromWindow(v.getApplicationWindowToken(),
						0);
			}
			String address = activity.searchEdit.getText().toString().trim();
			GeoCodeOption geoCodeOption = new GeoCodeOption();
			geoCodeOption.city(activity.city).address(address);
			activity.geoCoder.geocode(geoCodeOption);
			// Returning true consumes the search action. Any other action returns false so the
			// default handling runs.
			return true;
		}
		return false;
	}
}
