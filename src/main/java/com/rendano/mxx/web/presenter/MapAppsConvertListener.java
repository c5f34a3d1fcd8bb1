/*
 * Wires the map app chooser dialog. convertView attaches a handler to each of the gaode, baidu and
 * btn_cancel views. It passes the stored coordinate strings and place name to the two map
 * handlers, which parse them only when clicked.
 */
package com.rendano.mxx.web.presenter;

import com.rendano.mcc.R;
import com.rendano.mxx.dialog.BaseNiceDialog;
import com.rendano.mxx.dialog.ViewConvertListener;
import com.rendano.mxx.dialog.ViewHolder;
import com.rendano.mxx.utils.MapUtil;

class MapAppsConvertListener extends ViewConvertListener {
    /**
     * Left package-visible because the click handlers reach the activity through parent.presenter.
     */
    final BaseJsWebPresenter presenter;
    private MapUtil util;
    private String latitude;
    private String longitude;
    private String name;

    MapAppsConvertListener(BaseJsWebPresenter baseJsWebPresenter, MapUtil mapUtil, String latitude, String longitude, String name) {
        super();
        this.presenter = baseJsWebPresenter;
        this.util = mapUtil;
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
    }

    /**
     * Static so the cancel handler can close the dialog without holding this listener.
     */
    static final void dismissDialog(BaseNiceDialog baseNiceDialog) {
        baseNiceDialog.dismiss();
    }

    @Override
    protected final void convertView(ViewHolder viewHolder, BaseNiceDialog baseNiceDialog) {
        // New handlers are made on each convertView call, each bound to the dialog passed in, so a
        // click always dismisses the dialog it belongs to.
        viewHolder.setOnClickListener(R.id.gaode, new OpenAmapClickListener(this, this.util, this.latitude, this.longitude, this.name, baseNiceDialog));
        viewHolder.setOnClickListener(R.id.baidu, new OpenBaiduMapClickListener(this, this.util, this.latitude, this.longitude, this.name, baseNiceDialog));
        viewHolder.setOnClickListener(R.id.btn_cancel, new MapAppsCancelClickListener(baseNiceDialog));
    }
}
