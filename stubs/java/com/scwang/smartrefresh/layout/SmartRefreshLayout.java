// Stand-in for SmartRefreshLayout (not served): the support library's SwipeRefreshLayout does the pull to refresh.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        setEnabled(enabled);
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        super.setOnRefreshListener(() -> listener.onRefresh(this));
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        // The success flag is ignored; SmartRefreshLayout passes it to its header to show the
        // outcome.
        setRefreshing(false);
        return this;
    }
}
