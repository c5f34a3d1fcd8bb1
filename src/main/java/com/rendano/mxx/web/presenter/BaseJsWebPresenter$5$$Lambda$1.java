package com.rendano.mxx.web.presenter;

import android.view.View;

import com.rendano.mxx.dialog.BaseNiceDialog;
import com.rendano.mxx.utils.MapUtil;

/**
 * Click handler for the baidu button: opens that map at the given point.
 */
final class BaseJsWebPresenter$5$$Lambda$1 implements View.OnClickListener {
        private final BaseJsWebPresenter$5 parent;
        private final MapUtil mapUtil;
        private final String latitude;
        private final String longitude;
        private final String name;
        private final BaseNiceDialog dialog;

        BaseJsWebPresenter$5$$Lambda$1(BaseJsWebPresenter$5 parent, MapUtil mapUtil, String str, String str2, String str3, BaseNiceDialog baseNiceDialog) {
            this.parent = parent;
            this.mapUtil = mapUtil;
            this.latitude = str;
            this.longitude = str2;
            this.name = str3;
            this.dialog = baseNiceDialog;
        }

        @Override
        public final void onClick(View view) {
            // No place name is passed here, unlike the gaode handler; a null or non-numeric
            // coordinate throws before dismissal.
            MapUtil.openBaiduMap(this.parent.presenter.getBaseView().getActivity(), Double.valueOf(this.longitude).doubleValue(), Double.valueOf(this.latitude).doubleValue());
            this.dialog.dismissAllowingStateLoss();
        }
    }
