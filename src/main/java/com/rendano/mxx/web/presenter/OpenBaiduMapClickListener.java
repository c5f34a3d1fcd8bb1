/*
 * Click handler that opens the chosen place in the Baidu map app. It parses the stored coordinate
 * strings, calls MapUtil.openBaiduMap with the presenter's activity, then closes the chooser
 * dialog.
 */
package com.rendano.mxx.web.presenter;

import android.view.View;

import com.rendano.mxx.dialog.BaseNiceDialog;
import com.rendano.mxx.utils.MapUtil;

final class OpenBaiduMapClickListener implements View.OnClickListener {
        private final MapAppsConvertListener parent;
        private final MapUtil mapUtil;
        private final String latitude;
        private final String longitude;
        private final String name;
        private final BaseNiceDialog dialog;

        OpenBaiduMapClickListener(MapAppsConvertListener parent, MapUtil mapUtil, String latitude, String longitude, String name, BaseNiceDialog baseNiceDialog) {
            this.parent = parent;
            this.mapUtil = mapUtil;
            this.latitude = latitude;
            this.longitude = longitude;
            this.name = name;
            this.dialog = baseNiceDialog;
        }

        @Override
        public final void onClick(View view) {
            // Unlike the Amap path, no place name is passed. Longitude precedes latitude, and a
            // non-numeric string throws before the dismiss.
            MapUtil.openBaiduMap(this.parent.presenter.getBaseView().getActivity(), Double.valueOf(this.longitude).doubleValue(), Double.valueOf(this.latitude).doubleValue());
            this.dialog.dismissAllowingStateLoss();
        }
    }
