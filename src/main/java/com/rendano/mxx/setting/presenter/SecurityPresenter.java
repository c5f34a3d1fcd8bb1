package com.rendano.mxx.setting.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.view.View;

import com.rendano.mxx.base.BasePresenter;
import com.rendano.mxx.listener.EditTextWatcher;
import com.rendano.mxx.setting.view.SecuritySettingActivity;
import com.rendano.mxx.subscribe.SimpleSubscriber;
import com.google.gson.JsonObject;
import com.norvario.common.image.ImageUtils;
import com.norvario.common.utils.EncryptUtils;
import com.norvario.common.utils.StringUtils;
import com.norvario.network.HttpClient;
import com.norvario.network.RequestData;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.Map;

import www.fen360.com.data.cache.manager.UserManager;
import www.fen360.com.data.model.local.account.SessionInfo;
import www.fen360.com.data.model.local.account.UserInfo;

/**
 * 安全设置：头像、昵称与退出登录
 */
public class SecurityPresenter extends BasePresenter<SecuritySettingActivity> {
    private Uri cameraImageUri;
    private String imagePath;

    public SecurityPresenter(SecuritySettingActivity baseView) {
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
        // 修改昵称后显示"确定"
        baseView.addNickNameWatcher(new EditTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                baseView.setRightActionVisibility(View.VISIBLE);
            }
        });
    }

    public final void pickImage(int requestCode) {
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

    public final void handleImageResult() {
        onImageSelected(imagePath);
    }

    public final void onImageSelected(String path) {
        imagePath = path;
        HttpClient.upload("MXX_api/app/v1/information/uploadImage")
                .addFile("imgFile", new File(path))
                .execute()
                .subscribe(new SimpleSubscriber(getBaseView()) {
                    @Override
                    public final void handleResult(Object data) throws Exception {
                        String imageUrl = ((JsonObject) data).get("imageUrl").getAsString();
                        baseView.loadAvatar(UserManager.getInstance().getUserInfo().imagePath, imageUrl);
                        baseView.setRightActionVisibility(View.VISIBLE);
                    }
                });
    }

    public final void saveUserInfo(String nickName, String headshot) {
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
                        baseView.setRightActionVisibility(View.GONE);
                    }
                });
    }

    /**
     * 退出登录：清除会话，通知监听"logout"的页面关闭
     */
    public final void exit() {
        UserManager.getInstance().clearUserInfo();
        EventBus.getDefault().post("logout");
    }
}
