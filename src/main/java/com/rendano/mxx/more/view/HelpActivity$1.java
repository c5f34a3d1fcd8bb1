package com.rendano.mxx.more.view;

import android.widget.RadioGroup;

import com.rendano.mxx.more.presenter.HelpPresenter;

/**
 * Header-group listener. checkedId is the button id, which buildRadioButtons set to the question
 * type.
 */
class HelpActivity$1 implements RadioGroup.OnCheckedChangeListener {
    private HelpActivity activity;

    HelpActivity$1(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        ((HelpPresenter) activity.mPresenter).filterByType(checkedId);
    }
}
