package com.rendano.mxx.web.presenter;

import com.rendano.mxx.dialog.BaseNiceDialog;

/**
 * Shared stateless listener; ignores the selected index and dismisses the dialog allowing state
 * loss.
 */
final /* synthetic */ class BaseJsWebPresenter$8$$Lambda$8 implements BaseNiceDialog.OnSelectListener {
    static final BaseNiceDialog.OnSelectListener $instance = new BaseJsWebPresenter$8$$Lambda$8();

    private BaseJsWebPresenter$8$$Lambda$8() {
    }

    @Override
    public final void onSelect(int i, BaseNiceDialog baseNiceDialog) {
        BaseJsWebPresenter$8.dismissSilentlyOnSelectAgain(baseNiceDialog);
    }
}
