/*
 * Wires a map choice dialog: convertView gives each map handler this listener and the dialog, so
 * each handler reaches the activity through the presenter and closes the dialog itself.
 */
package com.rendano.mxx.web.presenter;

import com.rendano.mcc.R;
import com.rendano.mxx.dialog.BaseNiceDialog;
import com.rendano.mxx.dialog.ViewConvertListener;
import com.rendano.mxx.dialog.ViewHolder;

/**
 * Same three-button layout as MapAppsConvertListener, but with no coordinates: the map buttons open
 * web pages in OtherWebActivity.
 */
class MapWebsConvertListener extends ViewConvertListener {
    /**
     * Package-visible so the web click handlers can reach the activity through it.
     */
    final BaseJsWebPresenter presenter;

    MapWebsConvertListener(BaseJsWebPresenter baseJsWebPresenter) {
        super();
        this.presenter = baseJsWebPresenter;
    }

    @Override
    protected final void convertView(ViewHolder viewHolder, BaseNiceDialog baseNiceDialog) {
        viewHolder.setOnClickListener(R.id.gaode, new OpenAmapWebClickListener(this, baseNiceDialog));
        viewHolder.setOnClickListener(R.id.baidu, new OpenBaiduMapWebClickListener(this, baseNiceDialog));
        // Cancel reuses the app dialog's cancel handler, which calls plain dismiss.
        viewHolder.setOnClickListener(R.id.btn_cancel, new MapAppsCancelClickListener(baseNiceDialog));
    }
}
