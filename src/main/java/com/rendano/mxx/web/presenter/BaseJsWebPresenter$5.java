package com.rendano.mxx.web.presenter;

import com.rendano.mcc.R;
import com.rendano.mxx.dialog.BaseNiceDialog;
import com.rendano.mxx.dialog.ViewConvertListener;
import com.rendano.mxx.dialog.ViewHolder;
import com.rendano.mxx.utils.MapUtil;

/**
 * Binds the three buttons of a map choice dialog; each map handler gets the coordinates, name and
 * dialog so it can dismiss it itself.
 */
class BaseJsWebPresenter$5 extends ViewConvertListener {
    final BaseJsWebPresenter presenter;
    private MapUtil util;
    private String latitude;
    private String longitude;
    private String name;

    BaseJsWebPresenter$5(BaseJsWebPresenter baseJsWebPresenter, MapUtil mapUtil, String str, String str2, String str3) {
        super();
        this.presenter = baseJsWebPresenter;
        this.util = mapUtil;
        this.latitude = str;
        this.longitude = str2;
        this.name = str3;
    }

    /**
     * Static, so the cancel handler needs only the dialog and not this listener.
     */
    static final void dismissDialog(BaseNiceDialog baseNiceDialog) {
        baseNiceDialog.dismiss();
    }

    @Override
    protected final void convertView(ViewHolder viewHolder, BaseNiceDialog baseNiceDialog) {
        viewHolder.setOnClickListener(R.id.gaode, new BaseJsWebPresenter$5$$Lambda$0(this, this.util, this.latitude, this.longitude, this.name, baseNiceDialog));
        viewHolder.setOnClickListener(R.id.baidu, new BaseJsWebPresenter$5$$Lambda$1(this, this.util, this.latitude, this.longitude, this.name, baseNiceDialog));
        viewHolder.setOnClickListener(R.id.btn_cancel, new BaseJsWebPresenter$5$$Lambda$2(baseNiceDialog));
    }
}
