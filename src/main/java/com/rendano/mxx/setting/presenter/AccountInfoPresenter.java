package com.rendano.mxx.setting.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.util.ArrayMap;

import com.rendano.mxx.base.BasePresenter;
import com.rendano.mxx.setting.view.AccountInfoActivity;
import com.rendano.mxx.subscribe.SimpleSubscriber;
import com.google.gson.JsonObject;
import com.norvario.common.image.ImageUtils;
import com.norvario.common.utils.EncryptUtils;
import com.norvario.common.utils.StringUtils;
import com.norvario.network.HttpClient;
import com.norvario.network.RequestData;

import java.io.File;
import java.util.Map;

import www.fen360.com.data.cache.manager.UserManager;
import www.fen360.com.data.model.local.account.SessionInfo;
import www.fen360.com.data.model.local.account.UserInfo;

/**
 * 账号信息：头像上传与昵称保存
 */
public class AccountInfoPresenter extends BasePresenter<AccountInfoActivity> {
    private Uri cameraImageUri;
    private String imagePath;

    public AccountInfoPresenter(AccountInfoActivity baseView) {
        super(baseView);
    }

    @Override
    public void onAttach() {
        super.onAttach();
        SessionInfo session = UserManager.getInstance().getSessionInfo();
        baseView.setAccountDesc(EncryptUtils.maskPhoneNumber(session.userPhone, 3, 4));
        UserInfo userInfo = session.userInfo;
        if (userInfo != null) {
            baseView.setNickName(userInfo.nickname);
            if (!StringUtils.isTrimEmpty(userInfo.headshot)) {
                baseView.loadAvatar(userInfo.imagePath, userInfo.headshot);
            }
        }
    }

    public final void openImageSource(int requestCode) {
        Intent intent;
        if (30101 == requestCode) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            cameraImageUri = ImageUtils.insertImageUri(baseView.getContext());
            intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra("output", cameraImageUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        }
        baseView.startActivityForResult(intent, requestCode);
    }

    public final Uri getCameraImageUri() {
        return cameraImageUri;
    }

    public final void handleCropResult() {
        uploadAvatar(imagePath);
    }

    public final void uploadAvatar(String path) {
        imagePath = path;
        HttpClient.upload("MXX_api/app/v1/information/uploadImage")
                .addFile("imgFile", new File(path))
                .execute()
                .subscribe(new SimpleSubscriber(getBaseView()) {
                    @Override
                    public final void handleResult(Object data) throws Exception {
                        String imageUrl = ((JsonObject) data).get("imageUrl").getAsString();
                        baseView.loadAvatar(UserManager.getInstance().getUserInfo().imagePath, imageUrl);
                    }
                });
    }

    public final void saveAccountInfo(String nickName, String headshot) {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        Map<String, Object> params = new ArrayMap<>();
        params.put("userName", userInfo.userName);
        params.put("nickname", nickName);
        if (headshot != null) {
            params.put("headshot", headshot);
        }
        HttpClient.post("MXX_api/app/v1/information/addPersonalData")
                .addParam("data", RequestData.create(params))
                .execute()
                .subscribe(new SimpleSubscriber(getBaseView()) {
                    @Override
                    public final void handleResult(Object data) throws Exception {
                        userInfo.nickname = nickName;
                        if (headshot != null) {
                            userInfo.headshot = headshot;
                        }
                        UserManager.getInstance().setUserInfo(userInfo);
                        baseView.showToast("保存成功");
                        baseView.finish();
                    }
                });
    }
}
