package com.rendano.mxx.web.presenter;

import android.view.View;

import com.rendano.mxx.dialog.BaseNiceDialog;

/**
 * The cancel button uses plain dismiss, unlike the state-loss-tolerant map buttons.
 */
final class MapWebsCancelClickListener implements View.OnClickListener {
        private final BaseNiceDialog dialog;

        MapWebsCancelClickListener(BaseNiceDialog baseNiceDialog) {
            this.dialog = baseNiceDialog;
        }

        @Override
        public final void onClick(View view) {
            MapWebsConvertListener.dismissDialog(this.dialog);
        }
    }
