/*
 * Lets callers build a dialog without subclassing: setLayoutId picks the layout, and a
 * ViewConvertListener fills it when the view is created. The listener is saved as a Parcelable in
 * the instance state and read back in onCreate.
 */
package com.rendano.mxx.dialog;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

/**
 * Function：自定义弹框
 */
public class NiceDialog extends BaseNiceDialog {

    /**
     * Stays 0 until setLayoutId is called; onCreateView inflates whatever id this field holds.
     */
    private int layoutId;

    //转换接口的实例
    private ViewConvertListener convertListener;

    public static NiceDialog newInstance() {
        return new NiceDialog();
    }

    public final NiceDialog setLayoutId(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public final NiceDialog setConvertListener(ViewConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    //转换View就直接调用 设置View的接口
    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        if (convertListener != null) {
            convertListener.convertView(holder, dialog);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != savedInstanceState) {
            // Read after super.onCreate; the restored object comes from
            // ViewConvertListener.CREATOR, whose convertView body is empty.
            this.convertListener = savedInstanceState.getParcelable("listener");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("listener", convertListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here on, convertView does nothing until setConvertListener is called again.
        convertListener = null;
    }
}
