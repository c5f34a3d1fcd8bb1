/*
 * Screen where a user edits nickname and avatar, opens the mobile and password change screens and
 * asks to exit, with the work done by a SecurityPresenter held in mPresenter. onViewCreated wires
 * every click handler, the photo source dialog and the keyboard listener, and image results come
 * back through onActivityResult, which hands a file path to the presenter. The header's right
 * action saves the nickname together with the avatar path kept in the image's tag, and whether
 * that action is shown decides whether exit is enabled. A String event "logout" on the default
 * EventBus closes the screen.
 */
package com.rendano.mxx.setting.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.rendano.mcc.R;
import com.rendano.mxx.base.BaseActivity;
import com.rendano.mxx.dialog.BaseNiceDialog;
import com.rendano.mxx.dialog.NiceDialog;
import com.rendano.mxx.dialog.ViewConvertListener;
import com.rendano.mxx.dialog.ViewHolder;
import com.rendano.mxx.setting.presenter.SecurityPresenter;
import com.rendano.mxx.utils.ActivityUtil;
import com.rendano.mxx.widget.PreferenceView;
import com.rendano.mxx.widget.dialog.CommonDialog;
import com.norvario.common.image.ImageUtils;
import com.norvario.common.keyboard.SoftKeyBoardManager;
import com.norvario.common.utils.DeviceUtils;
import com.norvario.common.utils.RxUtils;
import com.zhy.autolayout.utils.AutoUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import www.fen360.com.data.cache.manager.UserManager;

/**
 * 安全设置
 */
public class SecuritySettingActivity extends BaseActivity<SecurityPresenter> {

    @BindView(R.id.pv_account)
    PreferenceView pv_account;

    /**
     * Plain View because only its click matters: it opens the photo source dialog.
     */
    @BindView(R.id.rl_avatar)
    View rl_avatar;

    /**
     * Besides showing the avatar, its tag under R.id.tag_avatar_img holds the bare avatar path
     * that onRightAction saves.
     */
    @BindView(R.id.img_avatar)
    ImageView img_avatar;

    @BindView(R.id.et_nick_name)
    EditText et_nick_name;

    /**
     * Container that takes focus when the keyboard hides, so the nickname field loses it.
     */
    @BindView(R.id.ll_nick_name)
    LinearLayout ll_nick_name;

    @BindView(R.id.pv_modify_mobile)
    PreferenceView pv_modify_mobile;

    /**
     * Enabled only while the right action is hidden; see setRightActionVisibility.
     */
    @BindView(R.id.btn_exit)
    TextView btn_exit;

    private void setExitButtonEnabled(boolean enabled) {
        btn_exit.setEnabled(enabled);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected String title() {
        return getString(R.string.security_setting);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_security_setting;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Paired with unregister in onDestroy; without it the bus would keep delivering to, and
        // holding, a finished activity.
        EventBus.getDefault().register(this);
        // The cursor stays hidden until the keyboard shows; setNickNameFocus toggles it.
        et_nick_name.setCursorVisible(false);
        RxUtils.onViewClick(btn_exit, o -> {
            requestExit();
        });
        RxUtils.onViewClick(rl_avatar, o -> {
            int dialogWidth = AutoUtils.getPercentWidthSize(1000);
            NiceDialog.newInstance()
                    .setLayoutId(R.layout.dialog_bottom_pick_photo)
                    .setConvertListener(new ViewConvertListener() {
                        @Override
                        protected void convertView(ViewHolder holder, BaseNiceDialog dialog) {

                            holder.setOnClickListener(R.id.btn_choose_photo, v -> {
                                // Request code 30101 marks a gallery pick; onActivityResult reads
                                // the chosen URI from the result Intent for this code.
                                mPresenter.pickImage(30101);
                                dialog.dismissAllowingStateLoss();

                            });

                            holder.setOnClickListener(R.id.btn_take_photo, v -> {

                                // Without camera permission only an info dialog with a single
                                // confirm button appears, and the photo dialog stays open because
                                // dismiss is not called on this branch.
                                if (!DeviceUtils.hasCameraPermission()) {
                                    CommonDialog.init()
                                            .setTitle("开启拍照权限")
                                            .setContent("开启拍照失败，请进入系统设置开启拍照权限")
                                            .setSelectionMode(1)
                                            .selectOn((which, d) -> d.dismissAllowingStateLoss())
                                            .confirmStr("知道了")
                                            .show(getSupportFragmentManager());
                                } else {
                                    // Code 30102 marks a camera capture; for it the result Intent
                                    // is not read and the image URI comes from the presenter
                                    // instead.
                                    mPresenter.pickImage(30102);
                                    dialog.dismissAllowingStateLoss();
                                }


                            });

                            holder.setOnClickListener(R.id.btn_cancel, v -> dialog.dismiss());
                        }
                    })
                    .setShowBottom(true)
                    .setOutCancel(true)
                    .setWidth(dialogWidth)
                    .show(getSupportFragmentManager());

        });
        // The mobile and password rows get click handlers only if a user is logged in when the
        // view is created; otherwise this code attaches none.
        if (UserManager.getInstance().isLogin()) {
            RxUtils.onViewClick(pv_modify_mobile, o -> ActivityUtil.startActivity(this, ModifyMobileAct.class));
            RxUtils.onViewClick(pv_account, o -> ActivityUtil.startActivity(this, ModifyLoginPwdAct.class));
        }
        SoftKeyBoardManager.setOnSoftKeyBoardChangeListener(this, new SoftKeyBoardManager.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardHide(int height) {
                // Hiding the cursor and moving focus to the container keeps the field from looking
                // active once the keyboard is gone.
                setNickNameFocus(false);
                ll_nick_name.requestFocus();
            }

            @Override
            public void keyBoardShow(int height) {
                setNickNameFocus(true);
                et_nick_name.requestFocus();
            }
        });
        // Hiding the right action at start also enables the exit button through the override
        // below.
        setRightActionVisibility(View.GONE);
    }

    /**
     * 请求退出
     */
    final void requestExit() {
        mPresenter.exit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For 30003 an OK result is consumed here with no action; any other result goes on to the
        // base class.
        if (requestCode == 30003) {
            if (resultCode != RESULT_OK) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 30101 || requestCode == 30102) {
            if (resultCode == RESULT_OK) {
                Uri imgUri;
                if (requestCode == 30101)
                    imgUri = data.getData();
                else
                    imgUri = mPresenter.getCameraImageUri();
                // For example a gallery pick returns OK with 30101, its content URI becomes a file
                // path, and that path goes to onImageSelected; a null URI is dropped with no
                // message.
                if (imgUri != null) {
                    String path = ImageUtils.getRealPathFromUri(imgUri, getContext());
                    mPresenter.onImageSelected(path);
                }
            }
        } else if (requestCode == 30103 && resultCode == RESULT_OK) {
            // Code 30103 only needs the OK signal; nothing from the Intent is passed along.
            mPresenter.handleImageResult();
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logout(String event) {
        if ("logout".equals(event)) {
            finish();
        }
    }

    @Override
    protected String rightText() {
        return "确定";
    }

    @Override
    protected void onRightAction() {
        super.onRightAction();
        // The keyboard is hidden before the values are read and sent.
        SoftKeyBoardManager.hideSoftKeyBoard(et_nick_name);
        // The avatar argument is the path stored by loadAvatar, not the full URL; if loadAvatar
        // has not run, the tag is null and null is passed.
        mPresenter.saveUserInfo(et_nick_name.getText().toString(), (String) img_avatar.getTag(R.id.tag_avatar_img));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 设置账号描述
     *
     * @param desc 描述内容
     */
    public final void setAccountDesc(String desc) {
        pv_account.setDescText(desc);
    }

    /**
     * 加载头像
     *
     * @param prefix 头像地址前缀
     * @param path   头像路径
     */
    public final void loadAvatar(String prefix, String path) {
        // The loader gets prefix plus path, e.g. prefix "img/" and path "u1.png" load
        // "img/u1.png", while only "u1.png" is kept in the tag for saving.
        ImageUtils.loadRoundedAvatar(getContext(), img_avatar, prefix + path, AutoUtils.getPercentWidthSize(300));
        img_avatar.setTag(R.id.tag_avatar_img, path);
    }

    /**
     * 设置昵称输入框光标是否可见
     *
     * @param focus true时显示光标并移至末尾，false时隐藏光标
     */
    public final void setNickNameFocus(boolean focus) {
        et_nick_name.setCursorVisible(focus);
        if (focus) {
            // Puts the caret after the last character, e.g. with 5 characters the selection index
            // is 5.
            et_nick_name.setSelection(et_nick_name.getText().length());
        }
    }

    /**
     * 设置用户昵称信息
     *
     * @param nickName 昵称
     */
    public final void setNickName(String nickName) {
        et_nick_name.setText(nickName);
        // Zero resource ids remove all four compound drawables from the field.
        et_nick_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    @Override
    public void setRightActionVisibility(int rightActionVisibility) {
        super.setRightActionVisibility(rightActionVisibility);
        // Exit is enabled only for GONE; VISIBLE and INVISIBLE both disable it, so while the save
        // action is offered exit is blocked.
        if (rightActionVisibility == View.GONE) {
            setExitButtonEnabled(true);
        } else {
            setExitButtonEnabled(false);
        }
    }

    /**
     * 添加昵称输入框文本变化监听器
     *
     * @param watcher 文本监听器
     */
    public final void addNickNameWatcher(TextWatcher watcher) {
        // Each call adds one more watcher; none are removed here.
        et_nick_name.addTextChangedListener(watcher);
    }
}
