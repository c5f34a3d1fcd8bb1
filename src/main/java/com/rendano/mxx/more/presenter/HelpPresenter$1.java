package com.rendano.mxx.more.presenter;

import com.rendano.mxx.base.BaseView;
import com.rendano.mxx.subscribe.SimpleSubscriber;

import rx.Observable;

import www.fen360.com.data.model.local.other.QuestionItem;
import www.fen360.com.data.model.local.other.Questions;

/**
 * Handles the FAQ response by rebuilding the item list and the type buttons.
 */
class HelpPresenter$1 extends SimpleSubscriber<Questions> {
    final HelpPresenter presenter;

    HelpPresenter$1(HelpPresenter presenter, BaseView baseView) {
        super(baseView);
        this.presenter = presenter;
    }

    @Override
    public final void handleResult(Questions o) throws Exception {
        Questions questions = (Questions) o;

        // Clearing first stops a reload from adding duplicate items.
        presenter.questionItems.clear();
        // The placeholders go first, in this order (-2, then -1). filterByType keeps negative
        // types, so they stay at the top of every filtered list.
        QuestionItem firstSpaceItem = new QuestionItem();
        firstSpaceItem.questionType = -2;
        presenter.questionItems.add(firstSpaceItem);

        QuestionItem headerItem = new QuestionItem();
        headerItem.questionType = -1;
        presenter.questionItems.add(headerItem);

        presenter.questionItems.addAll(questions.resultList);


        // Only the server items are mapped, so the placeholders never produce a type button.
        Observable.just(questions.resultList)
                .map(items -> {
                    return HelpPresenter.buildTypeNameMap(presenter, items);
                })
                .subscribe(new HelpPresenter$1$$Lambda$1(this));
    }
}
