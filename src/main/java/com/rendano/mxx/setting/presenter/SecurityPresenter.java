/*
 * Drives the security settings screen with AvatarPresenter's shared steps, and also handles
 * logout. On attach it shows the masked phone, the nickname and the avatar from the session, and
 * starts watching the nickname field. A nickname edit or a finished avatar upload shows the right
 * action, and a successful save hides it again. exit clears the stored user and posts "logout" on
 * the default EventBus.
 */
package com.rendano.mxx.setting.presenter;

import android.view.View;

import com.rendano.mxx.listener.EditTextWatcher;
import com.rendano.mxx.setting.view.SecuritySettingActivity;
import com.norvario.common.utils.EncryptUtils;
import com.norvario.common.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

import www.fen360.com.data.cache.manager.UserManager;
import www.fen360.com.data.model.local.account.SessionInfo;
import www.fen360.com.data.model.local.account.UserInfo;

/**
 * 安全设置：头像、昵称与退出登录
 */
public class SecurityPresenter extends AvatarPresenter<SecuritySettingActivity> {
    public SecurityPresenter(SecuritySettingActivity baseView) {
        super(baseView);
    }

    @Override
    public void onAttach() {
        super.onAttach();
        SessionInfo session = UserManager.getInstance().getSessionInfo();
        baseView.setAccountDesc(EncryptUtils.maskPhoneNumber(session.userPhone, 3, 4));
        UserInfo userInfo = session.userInfo;
        // Without userInfo only the phone is shown. The avatar loads only for a non-blank
        // headshot.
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
                // The watcher is added after setNickName fills the field, so the initial text does
                // not show the button. Any later edit does, even one back to the old name.
                baseView.setRightActionVisibility(View.VISIBLE);
            }
        });
    }

    public final void pickImage(int requestCode) {
        startImageSource(requestCode);
    }

    public final void handleImageResult() {
        // Uploads whatever the package-visible imagePath holds; upload then sets it to that same
        // path.
        onImageSelected(imagePath);
    }

    public final void onImageSelected(String path) {
        upload(path);
    }

    public final void saveUserInfo(String nickName, String headshot) {
        save(nickName, headshot);
    }

    @Override
    final void onAvatarUploaded(String host, String imageUrl) {
        baseView.loadAvatar(host, imageUrl);
        // Shows the right action, just as a nickname edit does, so the new avatar can be saved
        // with saveUserInfo.
        baseView.setRightActionVisibility(View.VISIBLE);
    }

    @Override
    final void onSaved() {
        // Hides the right action once the server has accepted the save. Unlike
        // AccountInfoPresenter, the screen stays open.
        baseView.setRightActionVisibility(View.GONE);
    }

    /**
     * 退出登录：清除会话，通知监听"logout"的页面关闭
     */
    public final void exit() {
        // Same order as MorePresenter.logout: the user is cleared before the event goes out.
        UserManager.getInstance().clearUserInfo();
        EventBus.getDefault().post("logout");
    }
}
