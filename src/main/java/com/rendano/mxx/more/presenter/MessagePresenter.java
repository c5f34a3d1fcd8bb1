package com.rendano.mxx.more.presenter;

import android.support.v4.util.ArrayMap;

import com.rendano.mxx.base.BasePresenter;
import com.rendano.mxx.more.adapter.MessageAdapter;
import com.rendano.mxx.more.view.MessageActivity;
import com.rendano.mxx.utils.HtmlUtils;
import com.rendano.mxx.web.view.JsWebActivity;
import com.norvario.network.HttpClient;

import java.util.List;
import java.util.Map;

import www.fen360.com.data.cache.manager.UserManager;
import www.fen360.com.data.model.local.message.SystemMessage;
import www.fen360.com.data.model.local.message.SystemMessageItem;

/**
 * Loads system messages each time the screen resumes and opens a web page for each kind of
 * message.
 */
public class MessagePresenter extends BasePresenter<MessageActivity> {

    MessageAdapter adapter;

    public MessagePresenter(MessageActivity baseView) {
        super(baseView);
    }

    /**
     * An empty or null list leaves the adapter and the messages already shown unchanged.
     */
    static void showMessages(MessagePresenter presenter, List<SystemMessageItem> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // The adapter and its click listener are created once, and later results reuse them.
        if (presenter.adapter == null) {
            presenter.adapter = new MessageAdapter(presenter.baseView.getContext(), list);
            presenter.adapter.setOnItemClickListener(new MessagePresenter$$Lambda$0(presenter));
            presenter.baseView.setMessageAdapter(presenter.adapter);
        } else {
            presenter.adapter.setItems(list);
            presenter.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach() {
        super.onAttach();
    }

    final void onMessageClick(SystemMessageItem item) {
        Map data = new ArrayMap();
        data.put("type", item.type);

        // Only types 3, 2 and 0 open a page. Any other type does nothing when clicked.
        switch (item.type) {
            case 3: {
                String url = HtmlUtils.buildUrl("HBMsgCenter", null);
                JsWebActivity.startSelf(baseView.getContext(), url);
                break;
            }
            case 2: {
                String url = HtmlUtils.buildUrl("jhList", null);
                JsWebActivity.startSelf(baseView.getContext(), url);
                break;
            }
            case 0: {
                String url = HtmlUtils.buildUrl("messageCenter", null);
                JsWebActivity.startSelf(baseView.getContext(), url);
                break;
            }
        }
    }

    @Override
    public void onResume() {
        // This runs on every resume, so counts and messages refresh after returning to the screen.
        // Logged-out users send no request.
        if (UserManager.getInstance().isLogin()) {
            HttpClient.withType(SystemMessage.class)
                    .get("MXX_api/app/v1/information/getUserSystemMsg")
                    .execute()
                    .subscribe(new MessagePresenter$1(this, getBaseView()));
        }
    }
}
