/*
 * Sends the share content from the dialog's arguments to QQ, Qzone or WeChat. onAttach reads
 * ShareData from the arguments, and onCreate builds the Tencent and WeChat clients. Both must have
 * run before any share method is called, or the client fields are still null. Each share method
 * builds the request for its service from shareData, passes it to the SDK and then dismisses the
 * dialog through baseView. QQ and Qzone results go to the MePresenter singleton as the callback.
 */
package com.rendano.mxx.widget.dialog.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.rendano.mcc.R;
import com.rendano.mxx.base.BasePresenter;
import com.rendano.mxx.main.presenter.MePresenter;
import com.rendano.mxx.widget.dialog.view.ShareToFriendsDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.norvario.common.image.ImageUtils;
import com.norvario.common.utils.StringUtils;

import java.util.ArrayList;

import www.fen360.com.data.model.local.other.ShareData;

/**
 * @desc    分享
 */
public class ShareToFriendsPresenter extends BasePresenter<ShareToFriendsDialog>{

    /**
     * Bundle key under which the caller must store a Parcelable ShareData for onAttach to find it.
     */
    public static final String KEY_SHARE_DATA = "shareData";
    /**
     * Thumbnail edge in pixels: the launcher icon is scaled to 150 x 150 for the WeChat message.
     */
    private static final int THUMB_SIZE = 150;

    private IWXAPI wxApi;
    private Tencent mTencent;
    private ShareData shareData;

    public ShareToFriendsPresenter(ShareToFriendsDialog baseView) {
        super(baseView);
    }

    @Override
    public void onAttach() {
        super.onAttach();
        // With no arguments, shareData stays null. shareToQzone returns early in that case, the QQ
        // and WeChat shares tell the missing parameters.
        Bundle bundle = getArguments();
        if(bundle != null)
            shareData = bundle.getParcelable(KEY_SHARE_DATA);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",baseView.getContext().getApplicationContext());
        wxApi = WXAPIFactory.createWXAPI(baseView.getContext(), "YOUR_WECHAT_APP_ID");
    }

    public void shareToQQ(){
        // Only QQ requires a non-empty url, title and icon. shareContent may be missing and goes
        // in as the summary unchanged.
        if(shareData == null
                ||StringUtils.isEmpty(shareData.shareUrl)
                ||StringUtils.isEmpty(shareData.shareTitle)
                ||StringUtils.isEmpty(shareData.appIcon)){
            baseView.showToast("分享参数不全");
            return;
        }
        Bundle params = new Bundle();
        params.putString("targetUrl",shareData.shareUrl);
        params.putString("title", shareData.shareTitle);
        params.putString("imageUrl", shareData.appIcon);
        params.putString("summary",  shareData.shareContent);
        params.putString("appName", baseView.getString(R.string.app_name));
        mTencent.shareToQQ(baseView.getActivity(),params, MePresenter.getInstance());
        baseView.dismissAllowingStateLoss();
    }

    public void shareToQzone(){
        // Unlike shareToQQ, this method does not check for empty fields, and it returns on null
        // data without a toast, so the user sees nothing.
        if(shareData == null) return;
        Bundle params = new Bundle();
        params.putString("targetUrl",shareData.shareUrl);
        params.putString("title", shareData.shareTitle);
        // Qzone takes the image as a list of URLs, so the single app icon is wrapped in a
        // one-element list.
        ArrayList<CharSequence> list = new ArrayList<>();
        list.add(shareData.appIcon);
        params.putCharSequenceArrayList("imageUrl", list);
        params.putString("summary",  shareData.shareContent);
        params.putString("appName", baseView.getString(R.string.app_name));
        mTencent.shareToQzone(baseView.getActivity(),params,MePresenter.getInstance());
        baseView.dismissAllowingStateLoss();
    }

    public void shareToWechat(int scene,byte[] bytes){
        // The install check runs first, so a missing app is reported even when shareData is also
        // null.
        if(!wxApi.isWXAppInstalled()){
            baseView.showToast("没有安装微信");
            return;
        }
        if(shareData == null){
            baseView.showToast("分享参数不全");
            return;
        }
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = shareData.shareUrl;

        WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
        mediaMessage.title = shareData.shareTitle;
        mediaMessage.description = shareData.shareContent;

        // The thumbnail always comes from the launcher icon, not from shareData.appIcon. The
        // full-size bitmap is recycled once the scaled copy exists.
        Bitmap bmp = BitmapFactory.decodeResource(baseView.getResources(),R.mipmap.ic_launcher);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp,THUMB_SIZE,THUMB_SIZE,true);
        bmp.recycle();
        mediaMessage.thumbData = ImageUtils.bitmapToPngBytes(thumbBmp,true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp suffix gives each request its own transaction id, such as webpage followed
        // by the current millis.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = mediaMessage;
        // scene selects chat or timeline, as passed in by the dialog's buttons.
        req.scene = scene;
        wxApi.sendReq(req);
        baseView.dismissAllowingStateLoss();
    }
}
