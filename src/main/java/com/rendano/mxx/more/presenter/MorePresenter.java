/*
 * Presenter for MoreActivity. Its one action, logout, clears the stored user and posts "logout" on
 * the default EventBus.
 */
package com.rendano.mxx.more.presenter;

import com.rendano.mxx.base.BasePresenter;
import com.rendano.mxx.more.view.MoreActivity;

import org.greenrobot.eventbus.EventBus;

import www.fen360.com.data.cache.manager.UserManager;

public class MorePresenter extends BasePresenter<MoreActivity> {

    public MorePresenter(MoreActivity baseView) {
        super(baseView);
    }

    /**
     * 退出登录：清除会话，通知监听"logout"的页面关闭
     */
    public final void logout() {
        // Clearing comes first, so any screen reacting to the event already finds no user.
        UserManager.getInstance().clearUserInfo();
        EventBus.getDefault().post("logout");
    }
}
