/*
 * Shows the share dialog and sends each button to the matching ShareToFriendsPresenter method.
 * init creates the fragment, attaches the caller's Bundle (which should hold ShareData under
 * KEY_SHARE_DATA) and sets weight 0.87. Both WeChat buttons call the same presenter method with a
 * different scene. QQ and Qzone also give RxUtils an error handler that shows the exception
 * message as a toast.
 */
package com.rendano.mxx.widget.dialog.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendano.mcc.R;
import com.rendano.mxx.dialog.BaseNiceDialog;
import com.rendano.mxx.dialog.ViewHolder;
import com.rendano.mxx.widget.dialog.presenter.ShareToFriendsPresenter;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.norvario.common.utils.RxUtils;

public class ShareToFriendsDialog extends BaseNiceDialog<ShareToFriendsPresenter> {

    public static ShareToFriendsDialog init(Bundle bundle, Context context){
        // Fragment.instantiate builds the dialog through its public no-argument constructor, the
        // same way the framework recreates it later.
        ShareToFriendsDialog dialog = (ShareToFriendsDialog)Fragment.instantiate(context, ShareToFriendsDialog.class.getName());
        // Arguments are set here, before the fragment is attached, because the presenter's
        // onAttach reads them.
        dialog.setArguments(bundle);
        dialog.setWeight(0.87f);
        return dialog;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        holder.findView(R.id.img_QR);
        ImageView imgClose = holder.findView(R.id.img_close);
        //关闭
        RxUtils.onViewClick(imgClose, v -> dismissAllowingStateLoss());
        TextView tvWechat = holder.findView(R.id.tv_wechat);
        TextView tvMoment = holder.findView(R.id.tv_moment);
        TextView tvQQ = holder.findView(R.id.tv_QQ);
        TextView tvQzone = holder.findView(R.id.tv_Qzone);
        // The only difference between the two WeChat targets is the scene constant: WXSceneSession
        // for a chat and WXSceneTimeline for Moments.
        RxUtils.onViewClick(tvWechat, v -> mPresenter.shareToWechat(SendMessageToWX.Req.WXSceneSession,null));
        RxUtils.onViewClick(tvMoment, v -> mPresenter.shareToWechat(SendMessageToWX.Req.WXSceneTimeline,null));
        // Only the QQ and Qzone clicks bind an error callback, so an exception thrown by shareToQQ
        // or shareToQzone shows up as a toast with its message.
        RxUtils.onViewClick(tvQQ,view -> mPresenter.shareToQQ(),  throwable -> showToast(throwable.getMessage()));
        RxUtils.onViewClick(tvQzone, view -> mPresenter.shareToQzone(), throwable -> showToast(throwable.getMessage()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share_to_friends;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
