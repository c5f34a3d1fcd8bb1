/*
 * Shows an update prompt with an optional title, a message, and confirm and cancel buttons, which
 * ButterKnife binds into annotated fields. Setters must be called before the view is built,
 * because convertView reads them once. When forceUpdate is set, the cancel button gets no click
 * handler, so only confirm responds. Confirm and cancel call their listeners and then dismiss the
 * dialog when the inherited dismissAuto flag is set.
 */
package com.rendano.mxx.widget.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendano.mcc.R;
import com.rendano.mxx.dialog.BaseNiceDialog;
import com.rendano.mxx.dialog.ViewHolder;

public class UpdateDialog extends BaseNiceDialog {
    private String title;
    private String content;
    /**
     * These fields are package-visible so that the binding class can assign them directly. They
     * stay null until convertView binds them.
     */
    @BindView(R.id.confirm) Button btn_confirm;
    @BindView(R.id.cancel) Button btn_cancel;
    @BindView(R.id.title) TextView tv_title;
    @BindView(R.id.str_content) TextView tv_content;
    private BaseNiceDialog.OnConfirmListener onConfirmListener;
    private BaseNiceDialog.OnCancelListener onCancelListener;
    /**
     * Read once in convertView. When false, the cancel button can still close the dialog.
     */
    private boolean forceUpdate = false;

    public static UpdateDialog init() {
        UpdateDialog dialog = new UpdateDialog();
        dialog.setWeight(0.87f);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_update;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        // Binding must come first, because the lines below use the bound views.
        ButterKnife.bind(this, holder.getView());
        //设置标题，标题可不要
        if (!TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        //设置内容
        if (!TextUtils.isEmpty(content))
            tv_content.setText(content);
        //设置监听事件
        btn_confirm.setOnClickListener(view -> {
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm(UpdateDialog.this);
            }
            if (dismissAuto) {
                dismissAllowingStateLoss();
            }
        });
        // When the update is forced, the cancel button stays visible, but no handler is attached
        // to it here.
        if (!forceUpdate) {
            btn_cancel.setOnClickListener(view -> {
                if (onCancelListener != null) {
                    onCancelListener.onCancel(UpdateDialog.this);
                }
                if (dismissAuto) {
                    dismissAllowingStateLoss();
                }
            });
        }

    }


    public UpdateDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public UpdateDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public UpdateDialog confirmOn( BaseNiceDialog.OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
        return this;
    }

    public UpdateDialog cancelOn( BaseNiceDialog.OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }

    public UpdateDialog setForceUpdate( boolean forceUpdate){
        this.forceUpdate = forceUpdate;
        return this;
    }
}
