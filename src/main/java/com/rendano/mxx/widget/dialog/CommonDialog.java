/*
 * Shows a centered alert with an optional title, a message and one or two buttons, all set by
 * chained setters before the view is built. convertView applies the stored sizes, style, colors
 * and texts. It then picks which buttons show from the selection mode and wires both buttons,
 * whether they are shown or not. A press goes first to the select listener, then to the confirm or
 * cancel listener, and then dismisses the dialog when the inherited dismissAuto flag is set.
 */
package com.rendano.mxx.widget.dialog;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.rendano.mcc.R;
import com.rendano.mxx.dialog.BaseNiceDialog;
import com.rendano.mxx.dialog.ViewHolder;

public class CommonDialog extends BaseNiceDialog {


    /**
     * Title styles for setTitleTextStyle. convertView treats any value other than DEFAULT as bold.
     */
    public static final int DEFAULT = 0;
    public static final int BOLD = 1;
    /**
     * Button modes for setSelectionMode. A value outside these three matches no branch, so both
     * buttons keep the layout's text and visibility.
     */
    public static final int MODE_CANCEL = 0;
    public static final int MODE_CONFIRM = 1;
    public static final int MODE_DOUBLE = 2;

    private BaseNiceDialog.OnConfirmListener onConfirmListener;
    private BaseNiceDialog.OnCancelListener onCancelListener;
    private BaseNiceDialog.OnSelectListener onSelectListener;

    private String title, content;

    private int gravity = Gravity.CENTER; //文本的位置，默认居中
    /**
     * A color of 0 means the layout's own color is kept, so a fully transparent color cannot be
     * chosen.
     */
    private int titleColor = 0; //标题颜色
    private int contentColor = 0;//文本颜色

    /**
     * Sizes are raw pixels applied with COMPLEX_UNIT_PX, so they do not scale with screen density
     * or font scale.
     */
    private int contentTextSize = 44;
    private int titleTextSize = 48;

    private int mode = MODE_DOUBLE;
    private String confirm, cancel;
    private int titleStyle = DEFAULT;

    public static CommonDialog init() {
        CommonDialog dialog = new CommonDialog();
        dialog.setWeight(0.87f);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_common;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {

        TextView textTitle = holder.findView(R.id.title);
        TextView textContent = holder.findView(R.id.str_content);


        textTitle.setTextSize(COMPLEX_UNIT_PX, titleTextSize);
        textTitle.setTypeface(titleStyle == DEFAULT ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);

        textContent.setTextSize(COMPLEX_UNIT_PX, contentTextSize);


        // A null or empty title sets the title view to GONE, which removes it from the layout
        // rather than only blanking its text.
        if (!TextUtils.isEmpty(title)) {
            textTitle.setVisibility(View.VISIBLE);
            textTitle.setText(title);
        } else {
            textTitle.setVisibility(View.GONE);
        }

        // Gravity is applied even when the content is empty. Empty content leaves the layout's own
        // text in place.
        textContent.setGravity(gravity);
        //设置内容
        if (!TextUtils.isEmpty(content))
            textContent.setText(content);

        if (titleColor != 0)
            textTitle.setTextColor(titleColor);
        if (contentColor != 0)
            textContent.setTextColor(contentColor);

        TextView confirmButton = holder.findView(R.id.confirm);
        TextView cancelButton = holder.findView(R.id.cancel);
        View divider = holder.findView(R.id.dialog_divider);

        // Empty confirm or cancel labels fall back to the shared string resources.
        if (mode == MODE_DOUBLE) {
            //默认的两个按钮
            confirmButton.setText(TextUtils.isEmpty(confirm) ? getString(R.string.txt_confirm) : confirm);
            cancelButton.setText(TextUtils.isEmpty(cancel) ? getString(R.string.txt_cancel) : cancel);


        }
        //单确认按钮
        if (mode == MODE_CONFIRM) {
            // In confirm-only mode the cancel button and divider are removed, and confirm takes
            // the rounded-bottom background.
            cancelButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            confirmButton.setText(TextUtils.isEmpty(confirm) ? getString(R.string.txt_confirm) : confirm);
            confirmButton.setBackgroundResource(R.drawable.selector_round_bottom_white);

        }
        // Cancel-only mode mirrors confirm-only mode with the two buttons swapped.
        if (mode == MODE_CANCEL) {
            confirmButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            cancelButton.setText(TextUtils.isEmpty(cancel) ? getString(R.string.txt_confirm) : cancel);
            cancelButton.setBackgroundResource(R.drawable.selector_round_bottom_white);

        }


        // Confirm reports index 0 to the select listener and then calls the confirm listener. A
        // null listener is skipped.
        confirmButton.setOnClickListener(v -> {
            if (onSelectListener != null) {
                onSelectListener.onSelect(0, CommonDialog.this);
            }
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm(CommonDialog.this);
            }
            // Without dismissAuto the dialog stays open until something else dismisses it.
            if (dismissAuto) {
                dismissAllowingStateLoss();
            }
        });

        // Cancel reports index 1, the opposite of confirm's 0.
        cancelButton.setOnClickListener(v -> {
            if (onSelectListener != null) {
                onSelectListener.onSelect(1, CommonDialog.this);
            }
            if (onCancelListener != null) {
                onCancelListener.onCancel(CommonDialog.this);
            }
            if (dismissAuto) {
                dismissAllowingStateLoss();
            }
        });


    }

    public CommonDialog cancelStr(String cancel) {
        this.cancel = cancel;
        return this;
    }

    public CommonDialog confirmStr(String confirm) {
        this.confirm = confirm;
        return this;
    }


    public CommonDialog setContentGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public CommonDialog setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public CommonDialog setContentColor(int contentColor) {
        this.contentColor = contentColor;
        return this;
    }

    public CommonDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Takes MODE_CANCEL, MODE_CONFIRM or MODE_DOUBLE. It must be set before the view is built,
     * because convertView reads it once.
     */
    public CommonDialog setSelectionMode(int mode) {
        this.mode = mode;
        return this;
    }

    public CommonDialog setContentTextSize(int contentTextSize) {
        this.contentTextSize = contentTextSize;
        return this;
    }

    public CommonDialog setTitleTextSize(int titleTextSize) {
        this.titleTextSize = titleTextSize;
        return this;
    }

    public CommonDialog setTitleTextStyle(int textStyle) {
        this.titleStyle = textStyle;
        return this;
    }

    public CommonDialog confirmOn(BaseNiceDialog.OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
        return this;
    }

    /**
     * The select listener is called in addition to the confirm or cancel listener, and before it.
     */
    public CommonDialog selectOn(BaseNiceDialog.OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
        return this;
    }

    public CommonDialog cancelOn(BaseNiceDialog.OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }

}
