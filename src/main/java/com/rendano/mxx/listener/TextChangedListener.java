package com.rendano.mxx.listener;

import android.view.View;

/**
 * Shows the clear button of an input while the input holds text.
 */
public class TextChangedListener extends EditTextWatcher {

    private final View clearView;

    public TextChangedListener(View clearView) {
        this.clearView = clearView;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        clearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
