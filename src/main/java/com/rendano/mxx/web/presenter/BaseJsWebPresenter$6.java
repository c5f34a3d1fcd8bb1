package com.rendano.mxx.web.presenter;

import com.rendano.mcc.R;
import com.rendano.mxx.dialog.BaseNiceDialog;
import com.rendano.mxx.dialog.ViewConvertListener;
import com.rendano.mxx.dialog.ViewHolder;

/**
 * Same three-button layout as BaseJsWebPresenter$5, but with no coordinates: the map buttons open
 * web pages in OtherWebActivity.
 */
class BaseJsWebPresenter$6 extends ViewConvertListener {
    final BaseJsWebPresenter presenter;

    BaseJsWebPresenter$6(BaseJsWebPresenter baseJsWebPresenter) {
        super();
        this.presenter = baseJsWebPresenter;
    }

    static final void dismissDialog(BaseNiceDialog baseNiceDialog) {
        baseNiceDialog.dismiss();
    }

    @Override
    protected final void convertView(ViewHolder viewHolder, BaseNiceDialog baseNiceDialog) {
        viewHolder.setOnClickListener(R.id.gaode, new BaseJsWebPresenter$6$$Lambda$0(this, baseNiceDialog));
        viewHolder.setOnClickListener(R.id.baidu, new BaseJsWebPresenter$6$$Lambda$1(this, baseNiceDialog));
        viewHolder.setOnClickListener(R.id.btn_cancel, new BaseJsWebPresenter$6$$Lambda$2(baseNiceDialog));
    }
}
