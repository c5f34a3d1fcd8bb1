/*
 * A stateless dialog select listener that passes the dialog to
 * MediaMenuConvertListener.dismissSilently whatever index is chosen.
 */
package com.rendano.mxx.web.presenter;

import com.rendano.mxx.dialog.BaseNiceDialog;

final class DismissCameraNoticeListener implements BaseNiceDialog.OnSelectListener {
    /**
     * One shared instance serves every caller, since the listener keeps no state.
     */
    static final BaseNiceDialog.OnSelectListener $instance = new DismissCameraNoticeListener();

    private DismissCameraNoticeListener() {
    }

    @Override
    public final void onSelect(int index, BaseNiceDialog baseNiceDialog) {
        MediaMenuConvertListener.dismissSilently(baseNiceDialog);
    }
}
