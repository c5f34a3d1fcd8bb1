package com.rendano.mxx.more.presenter;

import com.rendano.mxx.base.BaseView;
import com.rendano.mxx.more.view.MessageActivity;
import com.rendano.mxx.subscribe.SimpleSubscriber;

import www.fen360.com.data.model.local.message.SystemMessage;

/**
 * Handles the system-message response.
 */
class MessagePresenter$1 extends SimpleSubscriber {
    private MessagePresenter presenter;

    MessagePresenter$1(MessagePresenter presenter, BaseView baseView) {
        super(baseView);
        this.presenter = presenter;
    }

    @Override
    public final void handleResult(Object o) throws Exception {
        SystemMessage systemMessage = (SystemMessage) o;

        ((MessageActivity) presenter.baseView).setCommentCount(systemMessage.unreadComments);
        ((MessageActivity) presenter.baseView).setZanCount(systemMessage.unreadLikes);

        // The counts are set before this call, so they update even when the list is empty and
        // showMessages returns early.
        MessagePresenter.showMessages(presenter, systemMessage.resultList);
    }
}
