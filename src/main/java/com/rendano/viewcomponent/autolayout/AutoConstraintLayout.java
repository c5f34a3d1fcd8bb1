package com.rendano.viewcomponent.autolayout;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

/**
 * The ConstraintLayout that BaseActivity inflates for the constraint layout tag; sizes come from
 * the layout as written.
 */
public class AutoConstraintLayout extends ConstraintLayout {

    public AutoConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
