/*
 * Callback pair for a confirm or cancel choice; neither callback passes any data.
 */
package com.rendano.mxx.widget.dialog;

public interface DialogSelectedListener {
    void onConfirm();
    void onCancel();
}
