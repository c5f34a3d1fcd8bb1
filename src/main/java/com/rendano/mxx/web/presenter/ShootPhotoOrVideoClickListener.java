/*
 * Click handler for the shoot entry of the media menu. It applies the same camera permission check
 * and notice dialog as the camera entry. With permission it starts CameraActivity through
 * ActivityUtil.startActivity with an "onlyCamera" flag and VIDEO_PICK_REQUEST, then closes the
 * menu.
 */
package com.rendano.mxx.web.presenter;

import android.os.Bundle;
import android.view.View;

import com.rendano.mxx.dialog.BaseNiceDialog;
import com.rendano.mxx.takecamera.CameraActivity;
import com.rendano.mxx.utils.ActivityUtil;
import com.rendano.mxx.widget.dialog.CommonDialog;
import com.norvario.common.utils.DeviceUtils;

final class ShootPhotoOrVideoClickListener implements View.OnClickListener {
        private final MediaMenuConvertListener parent;
        private final BaseNiceDialog dialog;

        ShootPhotoOrVideoClickListener(MediaMenuConvertListener parent, BaseNiceDialog baseNiceDialog) {
            this.parent = parent;
            this.dialog = baseNiceDialog;
        }

        @Override
        public final void onClick(View view) {
            // When permission is missing, only the notice appears and the menu dialog stays open.
            if (!DeviceUtils.hasCameraPermission()) {
                CommonDialog.init().setTitle("\u5f00\u542f\u62cd\u6444\u6743\u9650")
                        .setContent("\u5f00\u542f\u62cd\u7167\u5931\u8d25\uff0c\u8bf7\u8fdb\u5165\u7cfb\u7edf\u8bbe\u7f6e\u5f00\u542f\u62cd\u6444\u6743\u9650")
                        .setSelectionMode(CommonDialog.MODE_CONFIRM).selectOn(DismissCameraNoticeListener.$instance).confirmStr("\u77e5\u9053\u4e86")
                        .show(this.parent.presenter.baseView.getActivity().getSupportFragmentManager());
            } else {
                Bundle bundle = new Bundle();
                // The flag is set to false explicitly; how CameraActivity reacts to it is decided
                // there.
                bundle.putBoolean("onlyCamera", false);
                // Uses the same VIDEO_PICK_REQUEST code as the camera entry, so both entries share
                // one result path.
                ActivityUtil.startActivity(this.parent.presenter.baseView.getActivity(), CameraActivity.class, bundle, BaseJsWebPresenter.VIDEO_PICK_REQUEST);
                this.dialog.dismissAllowingStateLoss();
            }
        }
    }
