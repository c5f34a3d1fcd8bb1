/*
 * Wraps a dialog's root view and caches child lookups by id in a SparseArray, so repeated findView
 * calls for the same id search the view tree only once. setOnClickListener and setText both build
 * on findView.
 */
package com.rendano.mxx.dialog;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Function：ViewHolder处理类，用于传递给调用者，方便调用者获取view
 */
public class ViewHolder {
    private View itemView;
    private SparseArray<View> views;

    private ViewHolder(View convertView) {
        itemView = convertView;
        views = new SparseArray<>();
    }

    public static ViewHolder create(View convertView) {
        return new ViewHolder(convertView);
    }

    public final View getView() {
        return itemView;
    }

    public final <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        // A missing id stores null and is searched again next time, and the click and text helpers
        // then throw NullPointerException.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type throws ClassCastException at the caller's
        // assignment.
        return (T) view;
    }

    public final void setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        view.setOnClickListener(listener);
    }

    public final void setText(int viewId, String text) {
        TextView view = findView(viewId);
        view.setText(text);
    }
}
