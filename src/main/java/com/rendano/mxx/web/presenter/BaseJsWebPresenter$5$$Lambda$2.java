package com.rendano.mxx.web.presenter;

import android.view.View;

import com.rendano.mxx.dialog.BaseNiceDialog;

/**
 * The cancel button uses plain dismiss, unlike the state-loss-tolerant dismissal of the map
 * buttons.
 */
final class BaseJsWebPresenter$5$$Lambda$2 implements View.OnClickListener {
        private final BaseNiceDialog dialog;

        BaseJsWebPresenter$5$$Lambda$2(BaseNiceDialog baseNiceDialog) {
            this.dialog = baseNiceDialog;
        }

        @Override
        public final void onClick(View view) {
            BaseJsWebPresenter$5.dismissDialog(this.dialog);
        }
    }
