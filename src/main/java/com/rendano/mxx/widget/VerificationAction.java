/*
 * Contract for a verification-code input: register a change and completion listener, and set the
 * digit count, underline colors and height, selected background and spacing.
 */
package com.rendano.mxx.widget;

import android.support.annotation.ColorRes;

public interface VerificationAction {

    public interface OnVerificationCodeChangedListener {
        void onVerCodeChanged(CharSequence s, int start, int before, int count);
        void onInputCompleted(CharSequence s);
    }

    void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener);
    void setFigures(int figures);
    void setBottomNormalColor(@ColorRes int color);
    void setBottomSelectedColor(@ColorRes int color);
    void setBottomLineHeight(int height);
    void setSelectedBackgroundColor(@ColorRes int color);
    void setVerCodeMargin(int margin);
}
