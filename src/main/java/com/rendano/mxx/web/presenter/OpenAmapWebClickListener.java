/*
 * Click handler that opens a fixed web map page in OtherWebActivity, using the activity of the
 * parent MapWebsConvertListener's presenter, then closes the dialog.
 */
package com.rendano.mxx.web.presenter;

import android.view.View;

import com.rendano.mxx.dialog.BaseNiceDialog;
import com.rendano.mxx.web.view.OtherWebActivity;

final class OpenAmapWebClickListener implements View.OnClickListener {
        private final MapWebsConvertListener parent;
        private final BaseNiceDialog dialog;

        OpenAmapWebClickListener(MapWebsConvertListener parent, BaseNiceDialog baseNiceDialog) {
            this.parent = parent;
            this.dialog = baseNiceDialog;
        }

        @Override
        public final void onClick(View view) {
            OtherWebActivity.startSelf(this.parent.presenter.getBaseView().getActivity(), " http://mobile.amap.com/#/");
            this.dialog.dismissAllowingStateLoss();
        }
    }
