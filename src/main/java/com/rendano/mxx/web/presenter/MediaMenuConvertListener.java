/*
 * Sets up the buttons of a media picker dialog for a BaseJsWebPresenter according to mode, then
 * wires the album, local-video and cancel buttons the same way in every mode. Each pick stores
 * jsCallback in presenter.callbacks under a key for that kind of request. It then starts an
 * activity with a request code from BaseJsWebPresenter, so the result can be routed back to that
 * JavaScript callback.
 */
package com.rendano.mxx.web.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rendano.mcc.R;
import com.rendano.mxx.dialog.BaseNiceDialog;
import com.rendano.mxx.dialog.ViewConvertListener;
import com.rendano.mxx.dialog.ViewHolder;
import com.rendano.mxx.takecamera.CameraActivity;
import com.rendano.mxx.utils.ActivityUtil;
import com.rendano.mxx.widget.dialog.CommonDialog;
import com.norvario.common.image.PhotoUtils;
import com.norvario.common.utils.DeviceUtils;

/**
 * Binds the picker dialog's buttons. jsCallback is stored as the JS callback for whichever photo or
 * video pick the user starts.
 */
class MediaMenuConvertListener extends ViewConvertListener {
    private int mode;
    private String jsCallback;
    final BaseJsWebPresenter presenter;

    MediaMenuConvertListener(BaseJsWebPresenter presenter, int mode, String jsCallback) {
        this.presenter = presenter;
        this.mode = mode;
        this.jsCallback = jsCallback;
    }

    @Override
    protected final void convertView(ViewHolder viewHolder, BaseNiceDialog baseNiceDialog) {
        // Mode 1 shows shoot, album and video; 2 hides shooting; 3 hides the album; 4 opens the
        // in-app camera; any other value keeps the layout as inflated and opens the camera too.
        switch (mode) {
            case 1:
                viewHolder.setText(R.id.btn_take_photo, "拍摄");
                viewHolder.setText(R.id.btn_choose_photo, "从相册中选择");
                viewHolder.findView(R.id.btn_choose_video).setVisibility(View.VISIBLE);
                // In mode 1, taking a photo goes to ShootPhotoOrVideoClickListener instead of
                // OpenCameraClickListener.
                viewHolder.setOnClickListener(R.id.btn_take_photo, new ShootPhotoOrVideoClickListener(this, baseNiceDialog));
                break;
            case 2:
                viewHolder.findView(R.id.btn_take_photo).setVisibility(View.GONE);
                break;
            case 3:
                viewHolder.setText(R.id.btn_take_photo, "拍摄");
                viewHolder.findView(R.id.btn_choose_photo).setVisibility(View.GONE);
                viewHolder.setOnClickListener(R.id.btn_take_photo, new OpenCameraClickListener(this, baseNiceDialog));
                break;
            case 4:
                viewHolder.setText(R.id.btn_take_photo, "拍照");
                viewHolder.setOnClickListener(R.id.btn_take_photo, (View v) -> {
                    // Without camera permission, a dialog with only a confirm button explains how
                    // to enable it; that button just dismisses it, and no activity starts.
                    if (!DeviceUtils.hasCameraPermission()) {
                        CommonDialog.init().setTitle("开启拍摄权限")
                                .setContent("开启拍照失败，请进入系统设置开启拍摄权限")
                                .setSelectionMode(CommonDialog.MODE_CONFIRM)
                                .selectOn((index, selectDialog) -> dismissSilently(selectDialog))
                                .confirmStr("知道了")
                                .show(presenter.baseView.getActivity().getSupportFragmentManager());
                    } else {
                        Bundle bundle = new Bundle();
                        // Passes onlyCamera=true to CameraActivity; its result comes back with
                        // VIDEO_PICK_REQUEST.
                        bundle.putBoolean("onlyCamera", true);
                        ActivityUtil.startActivity(presenter.baseView.getActivity(), CameraActivity.class, bundle, BaseJsWebPresenter.VIDEO_PICK_REQUEST);
                        baseNiceDialog.dismissAllowingStateLoss();
                    }
                });
                break;
            default:
                viewHolder.setOnClickListener(R.id.btn_take_photo, new OpenCameraClickListener(this, baseNiceDialog));
                break;
        }
        // Registered in every mode, even mode 3, where this button is hidden. The callback is
        // stored and mediaUrlMode is set before the picker starts, so the album result can find
        // them.
        viewHolder.setOnClickListener(R.id.btn_choose_photo, (View v) -> {
            Intent intent = PhotoUtils.getPickPhotoIntent();
            presenter.callbacks.put("pickPhoto", jsCallback);
            presenter.mediaUrlMode = true;
            presenter.startIntent(intent, BaseJsWebPresenter.ALBUM_REQUEST);
            baseNiceDialog.dismissAllowingStateLoss();
        });
        // Also registered in every mode. It is made visible only in mode 1 and otherwise keeps its
        // inflated visibility. It picks any openable video file through GET_CONTENT.
        viewHolder.setOnClickListener(R.id.btn_choose_video, (View v) -> {
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("video/*");
            presenter.callbacks.put("picklocalvideo", jsCallback);
            presenter.startIntent(intent, BaseJsWebPresenter.LOCAL_VIDEO_REQUEST);
            baseNiceDialog.dismissAllowingStateLoss();
        });
        // Cancel uses plain dismiss, unlike the pick handlers above, which use
        // dismissAllowingStateLoss.
        viewHolder.setOnClickListener(R.id.btn_cancel, v -> baseNiceDialog.dismiss());
    }

    /**
     * Closes the dialog with plain dismiss, while the handlers that close it after starting an
     * activity use dismissAllowingStateLoss instead.
     */
    static final void dismissDialog(BaseNiceDialog baseNiceDialog) {
        baseNiceDialog.dismiss();
    }

    /**
     * Closes the dialog with dismissAllowingStateLoss; the permission dialog's confirm button
     * calls it.
     */
    static final void dismissSilently(BaseNiceDialog baseNiceDialog) {
        baseNiceDialog.dismissAllowingStateLoss();
    }
}
