/*
 * Shares the avatar and nickname flow between the account info and security presenters.
 * startImageSource launches the album or the camera for a result. upload posts the chosen file and
 * reports the returned imageUrl through onAvatarUploaded. save posts the nickname and an optional
 * headshot, then updates the cached user and calls onSaved. imagePath keeps the last path given to
 * upload, and cameraImageUri keeps the last camera target.
 */
package com.rendano.mxx.setting.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.util.ArrayMap;

import com.rendano.mxx.base.BasePresenter;
import com.rendano.mxx.base.BaseView;
import com.rendano.mxx.subscribe.SimpleSubscriber;
import com.google.gson.JsonObject;
import com.norvario.common.image.ImageUtils;
import com.norvario.network.HttpClient;
import com.norvario.network.RequestData;

import java.io.File;
import java.util.Map;

import www.fen360.com.data.cache.manager.UserManager;
import www.fen360.com.data.model.local.account.UserInfo;

/**
 * 头像与昵称：账号信息与安全设置共用的选图、上传和保存
 */
public abstract class AvatarPresenter<T extends BaseView> extends BasePresenter<T> {
    /**
     * cameraImageUri is the entry created for the camera to write into; it is null until a camera
     * request is made and is exposed through getCameraImageUri.
     */
    private Uri cameraImageUri;
    String imagePath;

    AvatarPresenter(T baseView) {
        super(baseView);
    }

    /** 30101 opens the album; any other code takes a photo into a new media entry. */
    final void startImageSource(int requestCode) {
        Intent intent;
        if (30101 == requestCode) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            cameraImageUri = ImageUtils.insertImageUri(baseView.getContext());
            intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The "output" extra tells the camera app where to write the full-size photo. A new
            // entry is made for each request, so each photo gets its own target.
            intent.putExtra("output", cameraImageUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        }
        // The result returns to the activity's onActivityResult with this same request code.
        baseView.getActivity().startActivityForResult(intent, requestCode);
    }

    public final Uri getCameraImageUri() {
        return cameraImageUri;
    }

    final void upload(String path) {
        // Stored before the request goes out, so the field is set whether or not the upload
        // succeeds.
        imagePath = path;
        HttpClient.upload("MXX_api/app/v1/information/uploadImage")
                .addFile("imgFile", new File(path))
                .execute()
                .subscribe(new SimpleSubscriber(getBaseView()) {
                    @Override
                    public final void handleResult(Object data) throws Exception {
                        // The response data must be a JSON object holding an imageUrl string. The
                        // image is then shown under the cached user's imagePath as host.
                        String imageUrl = ((JsonObject) data).get("imageUrl").getAsString();
                        onAvatarUploaded(UserManager.getInstance().getUserInfo().imagePath, imageUrl);
                    }
                });
    }

    final void save(String nickName, String headshot) {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        Map<String, Object> params = new ArrayMap<>();
        // Sends the cached user's userName with the new nickname. headshot is added only when it
        // is not null, so a null leaves it out of the request.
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
                        // The cached UserInfo is changed only in the success handler. It is stored
                        // back with setUserInfo before the toast and onSaved.
                        userInfo.nickname = nickName;
                        if (headshot != null) {
                            userInfo.headshot = headshot;
                        }
                        UserManager.getInstance().setUserInfo(userInfo);
                        baseView.showToast("保存成功");
                        onSaved();
                    }
                });
    }

    /** The uploaded avatar, shown from host + imageUrl. */
    abstract void onAvatarUploaded(String host, String imageUrl);

    abstract void onSaved();
}
