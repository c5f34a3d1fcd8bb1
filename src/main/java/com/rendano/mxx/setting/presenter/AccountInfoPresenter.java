/*
 * Drives the account info screen with AvatarPresenter's shared steps. On attach it shows the
 * masked phone, the nickname and the avatar from the session. Its public methods forward to
 * startImageSource, upload and save. A finished upload shows the new avatar, and a successful save
 * finishes the screen.
 */
package com.rendano.mxx.setting.presenter;

import com.rendano.mxx.setting.view.AccountInfoActivity;
import com.norvario.common.utils.EncryptUtils;
import com.norvario.common.utils.StringUtils;

import www.fen360.com.data.cache.manager.UserManager;
import www.fen360.com.data.model.local.account.SessionInfo;
import www.fen360.com.data.model.local.account.UserInfo;

/**
 * 账号信息：头像上传与昵称保存
 */
public class AccountInfoPresenter extends AvatarPresenter<AccountInfoActivity> {
    public AccountInfoPresenter(AccountInfoActivity baseView) {
        super(baseView);
    }

    @Override
    public void onAttach() {
        super.onAttach();
        SessionInfo session = UserManager.getInstance().getSessionInfo();
        baseView.setAccountDesc(EncryptUtils.maskPhoneNumber(session.userPhone, 3, 4));
        UserInfo userInfo = session.userInfo;
        // A session without userInfo shows only the phone. The avatar loads only when headshot has
        // non-blank text, using imagePath as its host.
        if (userInfo != null) {
            baseView.setNickName(userInfo.nickname);
            if (!StringUtils.isTrimEmpty(userInfo.headshot)) {
                baseView.loadAvatar(userInfo.imagePath, userInfo.headshot);
            }
        }
    }

    public final void openImageSource(int requestCode) {
        startImageSource(requestCode);
    }

    public final void handleCropResult() {
        // Uploads whatever path the package-visible imagePath field holds; upload itself sets that
        // field to the path it is given.
        uploadAvatar(imagePath);
    }

    public final void uploadAvatar(String path) {
        upload(path);
    }

    public final void saveAccountInfo(String nickName, String headshot) {
        save(nickName, headshot);
    }

    @Override
    final void onAvatarUploaded(String host, String imageUrl) {
        baseView.loadAvatar(host, imageUrl);
    }

    @Override
    final void onSaved() {
        baseView.finish();
    }
}
