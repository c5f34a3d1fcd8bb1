package com.rendano.mxx.web.presenter;

import com.rendano.mxx.dialog.BaseNiceDialog;

/**
 * Shared stateless listener; ignores the selected index and dismisses the dialog allowing state
 * loss.
 */
final class DismissShootNoticeListener implements BaseNiceDialog.OnSelectListener {
    static final BaseNiceDialog.OnSelectListener $instance = new DismissShootNoticeListener();

    private DismissShootNoticeListener() {
    }

    @Override
    public final void onSelect(int index, BaseNiceDialog baseNiceDialog) {
        MediaMenuConvertListener.dismissSilentlyOnSelectAgain(baseNiceDialog);
    }
}
