package com.rendano.mxx.more.view;

import com.rendano.mxx.dialog.BaseNiceDialog;

/**
 * The dialog's confirm action, which opens WeChat through the presenter.
 */
final class HelpActivity$$Lambda$1 implements BaseNiceDialog.OnConfirmListener {
    private final HelpActivity activity;

    HelpActivity$$Lambda$1(HelpActivity helpActivity) {
        this.activity = helpActivity;
    }

    @Override
    public final void onConfirm(BaseNiceDialog baseNiceDialog) {
        this.activity.onWechatClick();
    }
}
