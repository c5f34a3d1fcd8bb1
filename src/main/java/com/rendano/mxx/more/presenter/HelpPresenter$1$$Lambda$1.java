package com.rendano.mxx.more.presenter;

import android.widget.RadioButton;

import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * Takes the type-to-name map and fills both the header and footer radio groups from it.
 */
final class HelpPresenter$1$$Lambda$1 implements Action1 {
    private final HelpPresenter$1 subscriber;

    HelpPresenter$1$$Lambda$1(HelpPresenter$1 subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public final void call(Object obj) {
        Map map = (Map) obj;
        List<RadioButton> headerRadioButtons = HelpPresenter.buildRadioButtons(subscriber.presenter, map);
        subscriber.presenter.baseView.showHeaderTypes(headerRadioButtons);
        // A second, separate button set, because the header buttons already have a parent.
        List<RadioButton> footerRadioButtons = HelpPresenter.buildRadioButtons(subscriber.presenter, map);
        subscriber.presenter.baseView.showFooterTypes(footerRadioButtons);
    }
}
