/*
 * Builds a settings row in code, with a title that stretches across the left and a grey
 * description on the right. Both texts come from the PreferenceView XML attributes. Only the
 * description can be changed afterwards, through its text, colour and trailing icon.
 */
package com.rendano.mxx.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendano.mcc.R;

/**
 * A settings row: its title (pvTitle) on the left, a description (pvDesc) with an optional icon
 * on the right.
 */
public class PreferenceView extends LinearLayout {
    private final TextView descView;

    public PreferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // The attribute array must be recycled, which happens only after both strings are read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PreferenceView);
        TextView titleView = new TextView(context);
        titleView.setText(a.getString(R.styleable.PreferenceView_pvTitle));
        titleView.setTextColor(getResources().getColor(R.color.color_333333));
        // Zero width with weight 1 gives the title all the leftover width, which pushes the
        // description to the right edge.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        descView = new TextView(context);
        descView.setText(a.getString(R.styleable.PreferenceView_pvDesc));
        // Default grey; setDescTextColor replaces it.
        descView.setTextColor(0xFF999999);
        addView(descView);
        a.recycle();
    }

    public void setDescText(String text) {
        descView.setText(text);
    }

    public void setDescTextColor(int color) {
        descView.setTextColor(color);
    }

    public void setDescDrawable(Drawable drawable) {
        // Places the drawable to the right of the text at its own size; passing null removes it.
        descView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }
}
