/*
 * Click handler that opens the chosen place in Amap. It parses the stored coordinate strings and
 * calls MapUtil.openAmap with the activity taken from the parent's presenter, then closes the
 * chooser dialog.
 */
package com.rendano.mxx.web.presenter;

import android.view.View;

import com.rendano.mxx.dialog.BaseNiceDialog;
import com.rendano.mxx.utils.MapUtil;

final class OpenAmapClickListener implements View.OnClickListener {
        private final MapAppsConvertListener parent;
        private final MapUtil mapUtil;
        private final String latitude;
        private final String longitude;
        private final String name;
        private final BaseNiceDialog dialog;

        OpenAmapClickListener(MapAppsConvertListener parent, MapUtil mapUtil, String latitude, String longitude, String name, BaseNiceDialog baseNiceDialog) {
            this.parent = parent;
            this.mapUtil = mapUtil;
            this.latitude = latitude;
            this.longitude = longitude;
            this.name = name;
            this.dialog = baseNiceDialog;
        }

        @Override
        public final void onClick(View view) {
            // Longitude comes before latitude here. Double.valueOf throws on a non-numeric string,
            // and then the dismiss below is not reached.
            MapUtil.openAmap(this.parent.presenter.getBaseView().getActivity(), Double.valueOf(this.longitude).doubleValue(), Double.valueOf(this.latitude).doubleValue(), this.name);
            // The state-loss-tolerant dismiss lets the dialog close even after the activity has
            // saved its state.
            this.dialog.dismissAllowingStateLoss();
        }
    }
