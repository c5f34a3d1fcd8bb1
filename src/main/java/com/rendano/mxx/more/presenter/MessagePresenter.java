/*
 * Fetches system messages on each resume while the user is logged in. It passes the unread comment
 * and like counts to the view and fills the message list. The adapter is created on the first
 * non-empty result and reused after that. A row click goes through MessageClickListener to
 * onMessageClick, which opens a web page chosen by the message type.
 */
package com.rendano.mxx.more.presenter;

import android.support.v4.util.ArrayMap;
import android.view.View;

import com.rendano.mxx.base.BasePresenter;
import com.rendano.mxx.base.BaseView;
import com.rendano.mxx.listener.OnItemClickListener;
import com.rendano.mxx.more.adapter.MessageAdapter;
import com.rendano.mxx.more.view.MessageActivity;
import com.rendano.mxx.subscribe.SimpleSubscriber;
import com.rendano.mxx.utils.HtmlUtils;
import com.rendano.mxx.web.view.JsWebActivity;
import com.norvario.network.HttpClient;

import java.util.List;
import java.util.Map;

import www.fen360.com.data.cache.manager.UserManager;
import www.fen360.com.data.model.local.message.SystemMessage;
import www.fen360.com.data.model.local.message.SystemMessageItem;

public class MessagePresenter extends BasePresenter<MessageActivity> {

    /**
     * Stays null until the first non-empty message list arrives; only showMessages creates it.
     */
    MessageAdapter adapter;

    public MessagePresenter(MessageActivity baseView) {
        super(baseView);
    }

    /**
     * A null or empty list returns early, so the list on screen is left as it was and the adapter
     * may stay null. The first real list creates the adapter, registers the click listener and
     * hands it to the view. Later lists swap the items and refresh.
     */
    static void showMessages(MessagePresenter presenter, List<SystemMessageItem> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        if (presenter.adapter == null) {
            presenter.adapter = new MessageAdapter(presenter.baseView.getContext(), list);
            presenter.adapter.setOnItemClickListener(new MessageClickListener(presenter));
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

    /**
     * Types 3, 2 and 0 each open JsWebActivity on a page built from their own key; any other type
     * matches no case and does nothing.
     */
    final void onMessageClick(SystemMessageItem item) {
        Map data = new ArrayMap();
        data.put("type", item.type);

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
        // When not logged in no request is made, so the counts and list keep whatever they showed
        // before.
        if (UserManager.getInstance().isLogin()) {
            HttpClient.withType(SystemMessage.class)
                    .get("MXX_api/app/v1/information/getUserSystemMsg")
                    .execute()
                    .subscribe(new SystemMessageSubscriber(this, getBaseView()));
        }
    }

    static final class MessageClickListener implements OnItemClickListener {
        private final MessagePresenter presenter;

        MessageClickListener(MessagePresenter messagePresenter) {
            this.presenter = messagePresenter;
        }

        /**
         * The item is cast to SystemMessageItem, so the adapter has to supply objects of that
         * type.
         */
        @Override
        public final void onItemClick(View view, Object item, int position) {
            this.presenter.onMessageClick((SystemMessageItem) item);
        }
    }

    static class SystemMessageSubscriber extends SimpleSubscriber {
        private MessagePresenter presenter;

        SystemMessageSubscriber(MessagePresenter presenter, BaseView baseView) {
            super(baseView);
            this.presenter = presenter;
        }

        /**
         * The counts are set before the list, so they update even when showMessages returns early
         * on an empty list.
         */
        @Override
        public final void handleResult(Object o) throws Exception {
            SystemMessage systemMessage = (SystemMessage) o;

            presenter.baseView.setCommentCount(systemMessage.unreadComments);
            presenter.baseView.setZanCount(systemMessage.unreadLikes);

            MessagePresenter.showMessages(presenter, systemMessage.resultList);
        }
    }
}
