/*
 * Checks the feedback form input and posts it to the server, then closes the screen when the
 * server reports success. The text must not be empty. The contact field may be blank, or else it
 * must pass the mobile-number check. A blank contact falls back to the logged-in user's phone
 * before both values are encoded into a single "data" parameter.
 */
package com.rendano.mxx.more.presenter;

import android.support.v4.util.ArrayMap;

import com.rendano.mcc.R;
import com.rendano.mxx.base.BasePresenter;
import com.rendano.mxx.base.BaseView;
import com.rendano.mxx.more.view.FeedbackActivity;
import com.rendano.mxx.subscribe.SimpleSubscriber;
import com.norvario.common.utils.RegexUtils;
import com.norvario.common.utils.StringUtils;
import com.norvario.network.HttpClient;
import com.norvario.network.RequestData;

import java.util.Map;

import www.fen360.com.data.cache.manager.UserManager;
import www.fen360.com.data.model.local.account.SessionInfo;

public class FeedbackPresenter extends BasePresenter<FeedbackActivity> {

    public FeedbackPresenter(FeedbackActivity baseView) {
        super(baseView);
    }

    public final void submitFeedback(String feedback, String contactInfo) {
        if (StringUtils.isEmpty(feedback)) {
            baseView.showToast("请输入200字符以内的内容");
            return;
        }

        // Both checks run before the session lookup, so an invalid number stops the submit even if
        // the session holds a phone.
        if (!StringUtils.isEmpty(contactInfo) && !RegexUtils.isMobile(contactInfo)) {
            baseView.showToast(baseView.getString(R.string.tip_enter_mobile));
            return;
        }

        // 未填写联系方式时使用当前登录用户的手机号
        SessionInfo sessionInfo = UserManager.getInstance().getSessionInfo();
        // With no session the blank contact value is sent as it is under "phoneNo".
        if (StringUtils.isEmpty(contactInfo) && sessionInfo != null) {
            contactInfo = sessionInfo.userPhone;
        }

        Map params = new ArrayMap();
        params.put("content", feedback);
        params.put("phoneNo", contactInfo);
        // RequestData.encode turns the two-entry map into one string, which is sent as the only
        // form parameter.
        String requestBody = RequestData.encode(params);
        HttpClient.post("MXX_api/app/v1/system/addFeedback")
                .addParam("data", requestBody)
                .execute()
                .subscribe(new SubmitSubscriber(this, getBaseView()));
    }

    static class SubmitSubscriber extends SimpleSubscriber {
        private FeedbackPresenter presenter;

        SubmitSubscriber(FeedbackPresenter presenter, BaseView baseView) {
            super(baseView);
            this.presenter = presenter;
        }

        /**
         * Shows the success toast and then finishes the activity; the result object itself is
         * never read.
         */
        @Override
        public final void handleResult(Object o) throws Exception {
            presenter.baseView.showToast("提交成功");
            presenter.baseView.finish();
        }
    }
}
