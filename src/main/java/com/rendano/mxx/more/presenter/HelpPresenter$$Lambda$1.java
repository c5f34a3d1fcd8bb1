package com.rendano.mxx.more.presenter;

import com.rendano.mxx.more.view.HelpActivity;

import java.util.List;

import rx.functions.Action1;

/**
 * Passes the filtered list on to the activity. The object it receives must be a List of
 * QuestionItem.
 */
final class HelpPresenter$$Lambda$1 implements Action1 {
    private final HelpActivity activity;

    private HelpPresenter$$Lambda$1(HelpActivity activity) {
        this.activity = activity;
    }

    static Action1 create(HelpActivity activity) {
        return new HelpPresenter$$Lambda$1(activity);
    }

    @Override
    public final void call(Object obj) {
        this.activity.showQuestions((List) obj);
    }
}
