package com.rendano.mxx.more.view;

import rx.functions.Action1;

/**
 * Submit-button click handler. The click event object is ignored.
 */
final class FeedbackActivity$$Lambda$0 implements Action1 {
    private final FeedbackActivity activity;

    FeedbackActivity$$Lambda$0(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    @Override
    public final void call(Object obj) {
        this.activity.onSubmitClick();
    }
}
