/*
 * Click handler for the cancel button of the map app chooser; it closes the dialog through
 * MapAppsConvertListener.dismissDialog without opening any map.
 */
package com.rendano.mxx.web.presenter;

import android.view.View;

import com.rendano.mxx.dialog.BaseNiceDialog;

final class MapAppsCancelClickListener implements View.OnClickListener {
        private final BaseNiceDialog dialog;

        MapAppsCancelClickListener(BaseNiceDialog baseNiceDialog) {
            this.dialog = baseNiceDialog;
        }

        @Override
        public final void onClick(View view) {
            MapAppsConvertListener.dismissDialog(this.dialog);
        }
    }
