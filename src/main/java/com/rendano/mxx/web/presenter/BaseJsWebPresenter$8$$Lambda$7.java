package com.rendano.mxx.web.presenter;

import com.rendano.mxx.dialog.BaseNiceDialog;

/**
 * Shared stateless listener: any selection, whatever its index, dismisses the dialog allowing
 * state loss.
 */
final /* synthetic */ class BaseJsWebPresenter$8$$Lambda$7 implements BaseNiceDialog.OnSelectListener {
    static final BaseNiceDialog.OnSelectListener $instance = new BaseJsWebPresenter$8$$Lambda$7();

    private BaseJsWebPresenter$8$$Lambda$7() {
    }

    @Override
    public final void onSelect(int i, BaseNiceDialog baseNiceDialog) {
        BaseJsWebPresenter$8.dismissSilentlyOnSelect(baseNiceDialog);
    }
}
