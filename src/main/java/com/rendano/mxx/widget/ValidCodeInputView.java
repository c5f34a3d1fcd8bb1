/*
 * Draws a verification-code field without calling the stock edit-text drawing. onDraw splits the
 * width into inputTextLength equal slots separated by itemMargin, underlines each slot at the
 * bottom edge, and draws each typed character in its slot. XML attributes supply the border color,
 * border width, slot count and margin, and the two dimensions are rescaled through AutoUtils.
 * onTextChanged caches the text length and requests a redraw, and the setters update the paint
 * before redrawing.
 */
package com.rendano.mxx.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.rendano.mxx.R;
import com.zhy.autolayout.utils.AutoUtils;

public class ValidCodeInputView extends AppCompatEditText {

    private static final int defaultContMargin = 5;
    private static final int defaultSplitLineWidth = 3;
    private int borderColor;
    private Paint textPaint;
    private Paint borderPaint;
    private float borderWidth;
    private float itemMargin;
    /**
     * Number of slots drawn, 6 unless XML sets it.
     */
    private int inputTextLength;
    /**
     * Length of the current text, cached by onTextChanged; onDraw draws this many characters.
     */
    private int textLength;

    public ValidCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Missing attributes fall back to light gray, width 5, 6 slots and margin 40.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ValidCodeInputView, 0, 0);
        borderColor = typedArray.getColor(R.styleable.ValidCodeInputView_vcBorderColor, Color.LTGRAY);
        borderWidth = typedArray.getDimension(R.styleable.ValidCodeInputView_vcBorderWidth, 5.0F);
        inputTextLength = typedArray.getInt(R.styleable.ValidCodeInputView_vcLength, 6);
        itemMargin = typedArray.getDimension(R.styleable.ValidCodeInputView_vcMargin, 40);
        typedArray.recycle();

        // Runs before borderWidth reaches the paint, so the stroke uses the scaled value.
        convertToPercent();

        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);

        textPaint.setDither(true);
        textPaint.setAntiAlias(true);

        // Turns off long press, text selection and the cursor, so the field shows no selection
        // menu or caret.
        setLongClickable(false);
        setTextIsSelectable(false);
        setCursorVisible(false);
    }

    /**
     * Each dimension is cut to an int before scaling, so a fractional XML value such as 5.7 is
     * scaled as 5.
     */
    private void convertToPercent() {
        borderWidth = AutoUtils.getPercentWidthSize((int) borderWidth);
        itemMargin = AutoUtils.getPercentWidthSize((int) itemMargin);
    }

    public int getBorderColor() {
        return borderColor;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public int getInputTextLength() {
        return inputTextLength;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Slot width is the width left after the gaps, divided by the slot count; w = 600, margin
        // 40 and 6 slots give (600 − 200) / 6 ≈ 66.7.
        float wp = (w - itemMargin * (inputTextLength - 1)) / (float) inputTextLength;

        float textSize = getTextSize();
        textPaint.setTextSize(textSize);
        ColorStateList textColors = getTextColors();
        // Picks the text color for the current drawable state, with the default color as a
        // fallback.
        textPaint.setColor(textColors.getColorForState(getDrawableState(), textColors.getDefaultColor()));
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < inputTextLength; i++) {
            canvas.drawLine(
                    i * (itemMargin + wp),
                    h,
                    i * (itemMargin + wp) + wp,
                    h,
                    borderPaint);
        }

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        Editable text = getText();
        // Baseline is the vertical center plus half the font's full height from top to bottom; h /
        // 2 is integer division.
        float baseline = h / 2 + ((fontMetrics.bottom - fontMetrics.top) / 2);
        for (int i = 0; i < textLength; i++) {
            canvas.drawText(
                    String.valueOf(text.charAt(i)),
                    i * (itemMargin + wp) + wp / 2.f - textSize / 3,
                    baseline,
                    textPaint
            );
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        textLength = text.toString().length();
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    /**
     * Uses the value as given, without the AutoUtils scaling applied to the XML value.
     */
    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    /**
     * Takes effect on the next draw; no new measure pass is requested.
     */
    public void setInputTextLength(int inputTextLength) {
        this.inputTextLength = inputTextLength;
        invalidate();
    }
}
