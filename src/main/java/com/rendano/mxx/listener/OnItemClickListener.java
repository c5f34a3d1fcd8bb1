/*
 * Callback for a click on a list item, giving its view, item and position.
 */
package com.rendano.mxx.listener;

import android.view.View;

public interface OnItemClickListener<T> {
    public void onItemClick(View view, final T item, int position);
}
