/*
 * Displays the user's avatar, nickname or masked phone, notification dot and character name, and
 * routes taps to login or to account, message, feedback, help and settings screens. Callers push
 * data in through showSession, showUserInfo and showCharacter. The character dialog and share
 * parameters are requested from the MePresenter held in mPresenter. Several taps check
 * UserManager's login state at click time and open SMS login instead when no user is logged in.
 * onActivityResult passes Tencent results to the presenter and shows a scanned code as a toast.
 */
package com.rendano.mxx.main.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.rendano.mcc.R;
import com.rendano.mxx.account.view.LoginBySmsActivity;
import com.rendano.mxx.account.view.UserInfoAct;
import com.rendano.mxx.base.BaseFragment;
import com.rendano.mxx.main.presenter.MePresenter;
import com.rendano.mxx.more.view.FeedbackActivity;
import com.rendano.mxx.more.view.HelpActivity;
import com.rendano.mxx.more.view.MessageActivity;
import com.rendano.mxx.more.view.MoreActivity;
import com.rendano.mxx.setting.view.AccountInfoActivity;
import com.rendano.mxx.setting.view.SecuritySettingActivity;
import com.rendano.mxx.test.SelectServerAct;
import com.rendano.mxx.utils.ActivityUtil;
import com.rendano.mxx.utils.FragmentUtil;
import com.rendano.mxx.widget.PreferenceView;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.tauth.Tencent;
import com.norvario.common.image.ImageUtils;
import com.norvario.common.utils.EncryptUtils;
import com.norvario.common.utils.RxUtils;
import com.norvario.common.utils.StringUtils;
import com.zhy.autolayout.utils.AutoUtils;

import www.fen360.com.data.cache.manager.UserManager;
import www.fen360.com.data.model.local.account.SessionInfo;
import www.fen360.com.data.model.local.account.UserInfo;

public class MeFragment extends BaseFragment<MePresenter> {
    @BindView(R.id.img_avatar)
    ImageView img_avatar;
    @BindView(R.id.img_switch_server)
    ImageView img_switch_server;
    @BindView(R.id.view_notify)
    View view_notify;
    @BindView(R.id.tv_mobile)
    TextView tv_mobile;
    @BindView(R.id.tv_character)
    TextView tv_character;
    @BindView(R.id.tv_share)
    TextView tv_share;
    @BindView(R.id.tv_help)
    TextView tv_help;
    @BindView(R.id.pv_feedback)
    PreferenceView pv_feedback;
    @BindView(R.id.pv_user_info)
    PreferenceView pv_user_info;
    @BindView(R.id.pv_switch_character)
    PreferenceView pv_switch_character;
    @BindView(R.id.pv_more)
    PreferenceView pv_more;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refresh_view;
    @BindView(R.id.rl_message)
    RelativeLayout rl_message;

    /**
     * Bound to tv_share in onViewCreated; it only asks the presenter to load share parameters.
     */
    final void refreshData() {
        mPresenter.loadShareParams();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_me;
    }

    @Override
    public boolean isTitleEnable() {
        return false;
    }

    public final void showCharacter(String characterName) {
        tv_character.setText(characterName);
    }

    /**
     * Handles three cases. A null session shows a fixed prompt text and the not-logged avatar, and
     * hides the notification dot. A session with userInfo defers to showUserInfo. A session
     * without userInfo shows the masked userPhone and the default avatar, and leaves the dot as it
     * was.
     */
    public final void showSession(SessionInfo mSession) {
        if (mSession != null) {
            String showPhone = EncryptUtils.maskPhoneNumber(mSession.userPhone , 3 ,4);
            if (mSession.userInfo != null){
                showUserInfo(mSession.userInfo);
            } else {
                tv_mobile.setText(showPhone);
                img_avatar.setImageResource(com.rendano.mcc.R.drawable.avatar_default);
            }
        } else {
            tv_mobile.setText("未登录，请登录");
            img_avatar.setImageResource(com.rendano.mcc.R.drawable.avatar_not_logged);
            view_notify.setVisibility(View.GONE);
        }
    }

    /**
     * notifyStatus 0 hides the dot and any other value shows it. A blank or whitespace-only
     * headshot falls back to the default avatar, and a blank nickname falls back to the masked
     * phoneNo.
     */
    public final void showUserInfo(@NonNull UserInfo userInfo) {
        String headshot = userInfo.headshot;
        int notifyStatus = userInfo.notifyStatus;
        if (notifyStatus == 0){
            view_notify.setVisibility(View.GONE);
        } else {
            view_notify.setVisibility(View.VISIBLE);
        }
        if (!StringUtils.isTrimEmpty(headshot)) {
            // The avatar URL is imagePath followed by headshot. It is drawn rounded at a size that
            // AutoUtils.getPercentWidthSize derives from 300.
            String url = userInfo.imagePath + headshot;
            ImageUtils.loadRoundedAvatar(getContext(), img_avatar, url,AutoUtils.getPercentWidthSize(300));
        } else {
            img_avatar.setImageResource(com.rendano.mcc.R.drawable.avatar_default);
        }
        if (!StringUtils.isTrimEmpty(userInfo.nickname)) {
            tv_mobile.setText(userInfo.nickname);
        } else {
            tv_mobile.setText(EncryptUtils.maskPhoneNumber(userInfo.phoneNo , 3 ,4));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Tencent request codes go to the SDK with mPresenter as the listener and do not reach
        // super. The scan request shows a toast only when the result is OK and carries contents.
        // Every other code is passed to super.
        switch (requestCode) {
            case 10103:
            case 10104:
            case 11103:
                // Tencent SDK callbacks
                Tencent.onActivityResultData(requestCode, resultCode, data, this.mPresenter);
                break;
            case IntentIntegrator.REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                    // A null result or null contents means there is no scanned text, so nothing is
                    // shown.
                    if (scanResult != null && scanResult.getContents() != null) {
                        String code = scanResult.getContents();
                        showToast(code);
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    final void loadCharacter() {
        mPresenter.showCharacterDialog();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // img_switch_server opens SelectServerAct with no login check.
        RxUtils.onViewClick(img_switch_server, o -> FragmentUtil.startActivity(this, SelectServerAct.class));
        RxUtils.onViewClick(rl_message, o -> {
            // Login is checked on each click rather than when the listener is set, so the target
            // always follows the current login state.
            if (UserManager.getInstance().isLogin()) {
                FragmentUtil.startActivity(this, MessageActivity.class);
            } else {
                LoginBySmsActivity.launch(getActivity());
            }
        });
        RxUtils.onViewClick(img_avatar, o -> {
            if (!UserManager.getInstance().isLogin()) {
                LoginBySmsActivity.launch(getActivity());
            } else {
                FragmentUtil.startActivity(this, AccountInfoActivity.class);
            }
        });
        RxUtils.onViewClick(tv_mobile, o -> {
            if (!UserManager.getInstance().isLogin()) {
                LoginBySmsActivity.launch(getActivity());
            } else {
                FragmentUtil.startActivity(this, SecuritySettingActivity.class);
            }
        });

        RxUtils.onViewClick(pv_switch_character, o -> loadCharacter());

        RxUtils.onViewClick(tv_share, o -> refreshData());
        RxUtils.onViewClick(pv_user_info, o -> {
            if (UserManager.getInstance().isLogin()) {
                ActivityUtil.startActivity(getActivity(), UserInfoAct.class);
            } else {
                // Unlike the other login fallbacks in this method, this one passes getContext()
                // rather than getActivity().
                LoginBySmsActivity.launch(getContext());
            }
        });
        // Feedback, help and more open without any login check.
        RxUtils.onViewClick(pv_feedback, o -> ActivityUtil.startActivity(getActivity(), FeedbackActivity.class));
        RxUtils.onViewClick(tv_help, o -> ActivityUtil.startActivity(getActivity(), HelpActivity.class));
        RxUtils.onViewClick(pv_more, o -> ActivityUtil.startActivity(getActivity(), MoreActivity.class));
    }
}
