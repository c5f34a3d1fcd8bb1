package com.rendano.mxx.more.view;

import rx.functions.Action1;

/**
 * Tapping the WeChat header's shadow view opens the copy-and-open dialog.
 */
final class HelpActivity$$Lambda$0 implements Action1 {
    private final HelpActivity activity;

    HelpActivity$$Lambda$0(HelpActivity helpActivity) {
        this.activity = helpActivity;
    }

    @Override
    public final void call(Object obj) {
        this.activity.showWechatDialog();
    }
}
