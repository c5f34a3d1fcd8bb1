/*
 * Shows a full-width comment box that opens the soft keyboard on resume and closes itself once the
 * text is sent or the keyboard goes away. Sending, by the send icon or the Enter key, passes the
 * current text to the finish listener, hides the keyboard and dismisses the dialog. The dialog
 * window is a HideKeyboardDialog, so a tap outside hides the keyboard. The keyboard-hide callback
 * registered in onViewCreated then dismisses the dialog.
 */
package com.rendano.mxx.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.rendano.mcc.R;
import com.rendano.mxx.dialog.BaseNiceDialog;
import com.rendano.mxx.dialog.ViewHolder;
import com.norvario.common.keyboard.SoftKeyBoardManager;
import com.norvario.common.utils.RxUtils;

import java.util.concurrent.TimeUnit;

public class CommentDialog extends BaseNiceDialog {

    /**
     * Set in convertView and read later by onResume to show the keyboard, so it stays null until
     * the view is built.
     */
    private EditText et_comment;

    public interface OnCommentFinishListener {

        public void onComment(String comment);
    }

    private OnCommentFinishListener listener;

    private String placeHolder;

    public static CommentDialog init() {
        CommentDialog dialog = new CommentDialog();
        dialog.setWeight(1.0f);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_dialog_comment;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        et_comment = holder.findView(R.id.et_comment);
        ImageView sendView = holder.findView(R.id.img_send);
        if (!TextUtils.isEmpty(placeHolder)) {
            et_comment.setHint(placeHolder);
        }
        RxUtils.onViewClick(sendView, (v) -> {
            if (listener != null) {
                // The text is passed as it is, so an empty string reaches the listener when
                // nothing was typed.
                listener.onComment(et_comment.getText().toString());
            }
            SoftKeyBoardManager.hideSoftKeyBoard(et_comment);
            dismissAllowingStateLoss();
        });

        et_comment.setOnKeyListener((v, keyCode, keyEvent) -> {
            // Every Enter key event is consumed here, so the field never receives a newline.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                SoftKeyBoardManager.hideSoftKeyBoard(getActivity());
                if (listener != null) {
                    listener.onComment(et_comment.getText().toString());
                }
                SoftKeyBoardManager.hideSoftKeyBoard(et_comment);
                dismissAllowingStateLoss();

                return true;
            }
            return false;
        });

    }

    public CommentDialog setOnCommentFinishListener(OnCommentFinishListener listener) {
        this.listener = listener;
        return this;
    }

    public CommentDialog setPlaceHolder(String placeHolder) {
        this.placeHolder = placeHolder;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Replaces the default dialog so that outside taps hide the keyboard before the normal
        // touch handling runs.
        return new HideKeyboardDialog(getActivity(),getTheme());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        SoftKeyBoardManager.hideSoftKeyBoard(getActivity());
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Showing the keyboard is delayed by 50 ms instead of running inside onResume itself.
        RxUtils.timer(50,TimeUnit.MILLISECONDS).subscribe(aLong -> {
            SoftKeyBoardManager.showSoftKeyBoard(et_comment);
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SoftKeyBoardManager.setOnSoftKeyBoardChangeListener(getDialog().getWindow(), new SoftKeyBoardManager.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                // Any keyboard hide closes the dialog, whatever caused it. The height argument is
                // ignored.
                dismissAllowingStateLoss();
            }
        });
    }
}
