/*
 * Cancel hook for a prompt dialog: on cancel it passes the PromptData it was built with to
 * presenter.runCancelCallback.
 */
package com.rendano.mxx.web.presenter;

import com.rendano.mxx.dialog.BaseNiceDialog;

import www.fen360.com.data.js.PromptData;

final class PromptCancelListener implements BaseNiceDialog.OnCancelListener {
        private final BaseJsWebPresenter presenter;
        private final PromptData promptData;

        PromptCancelListener(BaseJsWebPresenter baseJsWebPresenter, PromptData promptData) {
            this.presenter = baseJsWebPresenter;
            this.promptData = promptData;
        }

        @Override
        public final void onCancel(BaseNiceDialog dialog) {
            this.presenter.runCancelCallback(this.promptData);
        }
    }
