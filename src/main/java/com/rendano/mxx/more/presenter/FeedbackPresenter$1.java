package com.rendano.mxx.more.presenter;

import com.rendano.mxx.base.BaseView;
import com.rendano.mxx.more.view.FeedbackActivity;
import com.rendano.mxx.subscribe.SimpleSubscriber;

/**
 * Success callback for the feedback request. Only onSuccess here closes the screen.
 */
class FeedbackPresenter$1 extends SimpleSubscriber {
    private FeedbackPresenter presenter;

    FeedbackPresenter$1(FeedbackPresenter presenter, BaseView baseView) {
        super(baseView);
        this.presenter = presenter;
    }

    /**
     * Shows the confirmation before finish() so the toast still appears after the activity closes.
     */
    @Override
    public final void handleResult(Object o) throws Exception {
        ((FeedbackActivity) presenter.baseView).showToast("提交成功");
        ((FeedbackActivity) presenter.baseView).finish();
    }
}
