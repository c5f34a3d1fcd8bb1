package com.rendano.mxx.more.view;

import android.widget.RadioGroup;

final class HelpActivity$$Lambda$2 implements RadioGroup.OnCheckedChangeListener {
    private final HelpActivity activity;

    HelpActivity$$Lambda$2(HelpActivity helpActivity) {
        this.activity = helpActivity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The buttons in both groups share ids, so this checks the matching header button. That
        // fires the header listener, which does the filtering.
        this.activity.questionGroup.check(i);
    }
}
