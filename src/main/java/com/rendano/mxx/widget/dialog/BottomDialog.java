/*
 * Builds a full-width bottom sheet with two text buttons and a vertical list whose rows come from
 * a caller-supplied adapter. Callers chain the setters after init(). convertView reads those
 * fields once, when the view is built, so values set afterwards are not shown. Both buttons report
 * to one select listener, which tells them apart by index.
 */
package com.rendano.mxx.widget.dialog;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.rendano.mcc.R;
import com.rendano.mxx.dialog.BaseNiceDialog;
import com.rendano.mxx.dialog.ViewHolder;

public class BottomDialog extends BaseNiceDialog {
    private BaseNiceDialog.OnSelectListener onSelectListener;

    private RecyclerView.Adapter contentAdapter;

    private String leftAction;
    private String rightAction;

    public static BottomDialog init() {
        BottomDialog dialog = new BottomDialog();
        // A dialog made with new instead of init() does not get this weight and bottom placement.
        dialog.setWeight(1.0f).setShowBottom(true);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {

        final TextView leftButton = holder.findView(R.id.left_action);
        final TextView rightButton = holder.findView(R.id.right_action);
        RecyclerView contentList = holder.findView(R.id.list_content);

        leftButton.setText(leftAction);
        rightButton.setText(rightAction);

        // Without a listener the buttons get no click handler. The left button reports index 1 and
        // the right button reports index 0.
        if (onSelectListener != null) {
            leftButton.setOnClickListener(v -> onSelectListener.onSelect(1,BottomDialog.this));
            rightButton.setOnClickListener(v -> onSelectListener.onSelect(0,BottomDialog.this));
        }

        // With no adapter the list gets no layout manager and stays empty.
        if (contentAdapter != null) {
            contentList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            contentList.setAdapter(contentAdapter);
        }
    }


    public BottomDialog setContentAdapter(RecyclerView.Adapter contentAdapter) {
        this.contentAdapter = contentAdapter;
        return this;
    }

    public BottomDialog setLeftActionStr(String leftAction) {
        this.leftAction = leftAction;
        return this;
    }

    public BottomDialog setRightActionStr(String rightAction) {
        this.rightAction = rightAction;
        return this;
    }

    public BottomDialog selectOn( BaseNiceDialog.OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
        return this;
    }
}
