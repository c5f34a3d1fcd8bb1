package com.rendano.mxx.more.presenter;

import android.view.View;

import com.rendano.mxx.listener.OnItemClickListener;

import www.fen360.com.data.model.local.message.SystemMessageItem;

/**
 * Forwards item clicks to the presenter. The adapter's items must be SystemMessageItem or the cast
 * fails.
 */
final class MessagePresenter$$Lambda$0 implements OnItemClickListener {
    private final MessagePresenter presenter;

    MessagePresenter$$Lambda$0(MessagePresenter messagePresenter) {
        this.presenter = messagePresenter;
    }

    @Override
    public final void onItemClick(View view, Object obj, int i) {
        // The view and position are ignored and only the item is used.
        this.presenter.onMessageClick((SystemMessageItem) obj);
    }
}
