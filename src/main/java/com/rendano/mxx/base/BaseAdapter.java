/*
 * Declares an abstract RecyclerView adapter that is also a click listener, plus an empty listener
 * interface.
 */
package com.rendano.mxx.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter implements View.OnClickListener {

    public interface OnItemClickListener<V> {
    }
}
