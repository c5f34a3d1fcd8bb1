/*
 * TextWatcher base with empty beforeTextChanged and afterTextChanged, so subclasses implement only
 * onTextChanged.
 */
package com.rendano.mxx.listener;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class EditTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
