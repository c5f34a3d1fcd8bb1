package com.rendano.mxx.web.presenter;

import android.view.View;

import com.rendano.mxx.dialog.BaseNiceDialog;

/**
 * The cancel button uses plain dismiss, unlike the state-loss-tolerant map buttons.
 */
final class BaseJsWebPresenter$6$$Lambda$2 implements View.OnClickListener {
        private final BaseNiceDialog dialog;

        BaseJsWebPresenter$6$$Lambda$2(BaseNiceDialog baseNiceDialog) {
            this.dialog = baseNiceDialog;
        }

        @Override
        public final void onClick(View view) {
            BaseJsWebPresenter$6.dismissDialog(this.dialog);
        }
    }
