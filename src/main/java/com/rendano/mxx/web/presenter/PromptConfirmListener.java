/*
 * Confirm hook for a prompt dialog: on confirm it passes the PromptData it was built with to
 * presenter.runYesCallback.
 */
package com.rendano.mxx.web.presenter;

import com.rendano.mxx.dialog.BaseNiceDialog;

import www.fen360.com.data.js.PromptData;

final class PromptConfirmListener implements BaseNiceDialog.OnConfirmListener {
        private final BaseJsWebPresenter presenter;
        private final PromptData promptData;

        PromptConfirmListener(BaseJsWebPresenter baseJsWebPresenter, PromptData promptData) {
            this.presenter = baseJsWebPresenter;
            this.promptData = promptData;
        }

        @Override
        public final void onConfirm(BaseNiceDialog dialog) {
            this.presenter.runYesCallback(this.promptData);
        }
    }
