/*
 * Adds nothing to a text view but the attribute-set constructor that lets layout XML inflate it.
 */
package com.rendano.mxx.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The home page's pull-to-refresh hint.
 */
public class KDJKRefreshHeader extends AppCompatTextView {

    public KDJKRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
