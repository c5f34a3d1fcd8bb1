/*
 * Feedback form screen that binds the two text fields and the submit button. Each click on submit
 * reads both fields and passes their text to FeedbackPresenter, which validates it, sends it and
 * closes the screen.
 */
package com.rendano.mxx.more.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.rendano.mcc.R;
import com.rendano.mxx.base.BaseActivity;
import com.rendano.mxx.more.presenter.FeedbackPresenter;
import com.norvario.common.utils.RxUtils;

import rx.functions.Action1;

public class FeedbackActivity extends BaseActivity<FeedbackPresenter> {

    @BindView(R.id.et_feedback)
    EditText et_feedback;
    @BindView(R.id.et_contact_info)
    EditText et_contact_info;
    @BindView(R.id.btn_submit)
    TextView btn_submit;

    @Override
    protected String title() {
        return getString(R.string.title_opinion_feedback);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Clicks arrive through RxUtils.onViewClick as SubmitClickAction calls instead of through
        // a plain listener.
        RxUtils.onViewClick(btn_submit, new SubmitClickAction(this));
    }

    /**
     * Passes the raw field text without trimming; all checks and the phone fallback happen in the
     * presenter.
     */
    final void onSubmitClick() {
        mPresenter.submitFeedback(et_feedback.getText().toString(), et_contact_info.getText().toString());
    }

    /**
     * Keeps a reference to the activity and only forwards to onSubmitClick, ignoring the emitted
     * value.
     */
    static final class SubmitClickAction implements Action1 {
        private final FeedbackActivity activity;

        SubmitClickAction(FeedbackActivity feedbackActivity) {
            this.activity = feedbackActivity;
        }

        @Override
        public final void call(Object obj) {
            this.activity.onSubmitClick();
        }
    }
}
