/*
 * Click handler for the baidu button of the web map dialog; it reaches the activity through the
 * parent listener's presenter field.
 */
package com.rendano.mxx.web.presenter;

import android.view.View;

import com.rendano.mxx.dialog.BaseNiceDialog;
import com.rendano.mxx.web.view.OtherWebActivity;

/**
 * Opens the baidu web page inside OtherWebActivity instead of a map app, then closes the dialog.
 */
final class OpenBaiduMapWebClickListener implements View.OnClickListener {
        private final MapWebsConvertListener parent;
        private final BaseNiceDialog dialog;

        OpenBaiduMapWebClickListener(MapWebsConvertListener parent, BaseNiceDialog baseNiceDialog) {
            this.parent = parent;
            this.dialog = baseNiceDialog;
        }

        @Override
        public final void onClick(View view) {
            OtherWebActivity.startSelf(this.parent.presenter.getBaseView().getActivity(), "http://map.baidu.com/zt/client/index");
            // Dismissed allowing state loss, since the activity just started may let state be
            // saved first, where plain dismiss could throw.
            this.dialog.dismissAllowingStateLoss();
        }
    }
