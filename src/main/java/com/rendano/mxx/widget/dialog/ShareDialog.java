/*
 * Shows a share card with a preview image, a close icon and buttons for a WeChat chat, WeChat
 * Moments and QQ. Each button passes the stored link, title and summary to the
 * ShareDialogPresenter that the base class supplies as mPresenter. The click lambdas read the
 * share fields at tap time, while the preview image is loaded only once in convertView. QQ results
 * come back through onActivityResult and are handed to the host activity.
 */
package com.rendano.mxx.widget.dialog;

import android.content.Intent;
import android.widget.ImageView;

import com.rendano.mcc.R;
import com.rendano.mxx.dialog.BaseNiceDialog;
import com.rendano.mxx.dialog.ViewHolder;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.norvario.common.image.ImageUtils;
import com.norvario.common.utils.RxUtils;

public class ShareDialog extends BaseNiceDialog<ShareDialogPresenter> {

    private String contentImage;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String shareIcon;


    public static ShareDialog init() {
        ShareDialog dialog = new ShareDialog();
        dialog.setWeight(0.87f);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.share_dialog;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        ImageView shareView = holder.findView(R.id.img_share);
        // contentImage is read only here, so changing it after the view is built has no effect.
        ImageUtils.loadShareImage(getContext(), shareView, contentImage, R.drawable.img_holder_share);
        ImageView closeView = holder.findView(R.id.img_close);
        RxUtils.onViewClick(closeView, v -> dismissAllowingStateLoss());
        ImageView weChat = holder.findView(R.id.img_wechat);
        ImageView friends = holder.findView(R.id.img_friends);
        ImageView QQ = holder.findView(R.id.img_QQ);
        // WXSceneSession and WXSceneTimeline select the chat and Moments targets. The other fields
        // are passed through unchanged.
        RxUtils.onViewClick(weChat, v ->
                mPresenter.shareToWechat(SendMessageToWX.Req.WXSceneSession, shareUrl, shareTitle, shareContent, null));
        RxUtils.onViewClick(friends, v ->
                mPresenter.shareToWechat(SendMessageToWX.Req.WXSceneTimeline, shareUrl, shareTitle, shareContent, null));
        // QQ also gets shareIcon, which the presenter requires to be non-blank.
        RxUtils.onViewClick(QQ, v -> mPresenter.shareToQQ(shareUrl, shareTitle, shareContent, shareIcon));


    }


    public ShareDialog setContentImage(String contentImage) {
        this.contentImage = contentImage;
        return this;
    }

    public ShareDialog setShareTitle(String title) {
        this.shareTitle = title;
        return this;
    }

    public ShareDialog setShareContent(String shareContent) {
        this.shareContent = shareContent;
        return this;
    }

    public ShareDialog setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
        return this;
    }

    public ShareDialog setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The host activity must implement IUiListener, or this cast throws ClassCastException.
        Tencent.onActivityResultData(requestCode, resultCode, data, (IUiListener) getActivity());
    }

}
