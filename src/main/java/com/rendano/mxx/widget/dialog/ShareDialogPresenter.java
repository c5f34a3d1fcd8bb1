/*
 * Sends the dialog's share requests to QQ and WeChat through their SDKs after checking the inputs.
 * onCreate must run before either share method, because it creates the two SDK clients those
 * methods use. The constructor also stores the new presenter in a static field. As a result,
 * getInstance returns the most recently built presenter, or null before any has been built.
 */
package com.rendano.mxx.widget.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.rendano.mcc.R;
import com.rendano.mxx.base.BasePresenter;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.norvario.common.image.ImageUtils;
import com.norvario.common.utils.StringUtils;

public class ShareDialogPresenter extends BasePresenter<ShareDialog> {

    /**
     * Edge length in pixels of the square WeChat thumbnail.
     */
    private static final int THUMB_SIZE = 150;
    private static ShareDialogPresenter sharePresenter;
    private Tencent mTencent;
    private IWXAPI wxApi;

    public static ShareDialogPresenter getInstance() {
        return sharePresenter;
    }

    public ShareDialogPresenter(ShareDialog shareView) {
        super(shareView);
        sharePresenter = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", baseView.getContext().getApplicationContext());
        wxApi = WXAPIFactory.createWXAPI(baseView.getContext(), "YOUR_WECHAT_APP_ID");
    }

    /**
     * The link, title and image URL must be non-blank, while detail may be empty. If any required
     * value is blank, a toast is shown and nothing is sent. The host activity is cast to
     * IUiListener to receive the result.
     */
    public void shareToQQ(String url, String title, String detail, String imgUrl) {
        if (StringUtils.isTrimEmpty(url)
                || StringUtils.isTrimEmpty(title)
                || StringUtils.isTrimEmpty(imgUrl)) {
            baseView.showToast("分享参数不全");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("targetUrl", url);
        bundle.putString("title", title);
        bundle.putString("imageUrl", imgUrl);
        bundle.putString("summary", detail);
        bundle.putString("appName", baseView.getString(R.string.app_name));
        mTencent.shareToQQ(baseView.getActivity(), bundle, (IUiListener) baseView.getActivity());
    }

    public void shareToWechat(int scene, String url, String title, String detail, byte[] thumbData) {
        // If WeChat is not installed, only a toast is shown.
        if (!wxApi.isWXAppInstalled()) {
            baseView.showToast("没有安装微信");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = detail;
        // The thumbnail always comes from the launcher icon scaled to 150 by 150 pixels. The
        // full-size decode is recycled once the scaled copy exists.
        Bitmap thumb = BitmapFactory.decodeResource(
                baseView.getResources(), R.mipmap.ic_launcher);
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
        thumb.recycle();
        msg.thumbData = ImageUtils.bitmapToPngBytes(thumbBitmap, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Millisecond time makes the transaction tag vary per request; for example, time 12345
        // gives webpage12345.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // 0 for a chat, 1 for Moments.
        req.scene = scene;
        wxApi.sendReq(req);
    }


}
