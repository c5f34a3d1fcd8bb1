/*
 * Runs the account-info screen, which shows an account description, an avatar and an editable
 * nickname, and passes the user's edits to the presenter `mPresenter`. Tapping the avatar row
 * opens a bottom picker that asks the presenter to open the gallery or the camera under a request
 * code. The result comes back through `onActivityResult`, which turns the image URI into a file
 * path and uploads it. Saving sends the nickname text and the avatar path that `loadAvatar` stored
 * as a view tag. The screen is registered on the default EventBus from `onViewCreated` until
 * `onDestroy`, so a "logout" message can close it.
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
import com.rendano.mxx.setting.presenter.AccountInfoPresenter;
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

public class AccountInfoActivity extends BaseActivity<AccountInfoPresenter> {

    @BindView(R.id.pv_account)
    PreferenceView pv_account;

    @BindView(R.id.rl_avatar)
    View rl_avatar;

    @BindView(R.id.img_avatar)
    ImageView img_avatar;

    @BindView(R.id.et_nick_name)
    EditText et_nick_name;

    @BindView(R.id.ll_nick_name)
    LinearLayout ll_nick_name;

    @BindView(R.id.btn_finish)
    TextView btn_finish;

    @Override
    public int getLayoutId() {
        return R.layout.activity_accountinfo;
    }

    /**
     * Receives every String event posted on the default EventBus while registered, on the main
     * thread; only the exact "logout" message finishes the activity, and any other string is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logout(String msg) {
        if ("logout".equals(msg)) {
            finish();
        }
    }

    @Override
    protected String title() {
        return "账号信息";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are routed by request code: 30101 and 30102 are the codes this class passes to
        // `openImageSource` for gallery and camera. 30003 with `RESULT_OK` is consumed with no
        // action. Anything unmatched, including 30003 or 30103 without `RESULT_OK`, falls through
        // to the superclass.
        if (requestCode == 30003 && resultCode == RESULT_OK) {
            // no action needed for this result
        } else if (requestCode == 30101 || requestCode == 30102) {
            if (resultCode == RESULT_OK) {
                Uri imageUri = null;
                // A gallery pick returns its URI in the result intent, while a camera capture is
                // read from the URI the presenter kept when it opened the camera.
                if (requestCode == 30101) {
                    imageUri = data.getData();
                } else {
                    imageUri = mPresenter.getCameraImageUri();
                }
                // When no URI is available, the upload is skipped without any message to the user.
                if (null != imageUri) {
                    String realPath = ImageUtils.getRealPathFromUri(imageUri, getContext());
                    mPresenter.uploadAvatar(realPath);
                }
            }
        } else if (requestCode == 30103 && resultCode == RESULT_OK) {
            mPresenter.handleCropResult();
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRightAction() {
        super.onRightAction();
        // The toolbar right action is hidden in `onViewCreated`, but if it is triggered it saves
        // in the same way as the finish button.
        saveAccountInfo();
    }

    /**
     * The avatar path comes from the tag set by `loadAvatar`, so before any avatar has loaded the
     * presenter receives null for it.
     */
    final void saveAccountInfo() {
        SoftKeyBoardManager.hideSoftKeyBoard(et_nick_name);
        mPresenter.saveAccountInfo(et_nick_name.getText().toString(),
                                   (String) img_avatar.getTag(R.id.tag_avatar_img));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);

        // The cursor starts hidden; the keyboard listener below shows it only while the soft
        // keyboard is up.
        et_nick_name.setCursorVisible(false);

        RxUtils.onViewClick(btn_finish, o -> {
            saveAccountInfo();
        });
        RxUtils.onViewClick(rl_avatar, o -> {
            AccountInfoActivity activity = this;
            // The dialog width is the 1080 design size scaled to the screen by AutoUtils.
            final int width = AutoUtils.getPercentWidthSize(1080);
            NiceDialog.newInstance().setLayoutId(R.layout.dialog_bottom_pick_photo).setConvertListener(new ViewConvertListener() {
                @Override
                protected void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                    holder.setOnClickListener(R.id.btn_choose_photo, v -> {
                        mPresenter.openImageSource(30101);
                        dialog.dismissAllowingStateLoss();
                    });
                    holder.setOnClickListener(R.id.btn_take_photo, v -> {
                        // Without camera permission, only an informational dialog is shown and the
                        // picker stays open, so the user can still choose a photo from the gallery
                        // instead.
                        if (!DeviceUtils.isCameraPermissionGranted()) {
                            CommonDialog.init()
                                        .setTitle("开启拍照权限")
                                        .setContent("开启拍照失败，请进入系统设置开启拍照权限")
                                        .setSelectionMode(1)
                                        .selectOn((select, commonDialog) -> {
                                            // The selection value is ignored; any choice just
                                            // closes the notice.
                                            commonDialog.dismissAllowingStateLoss();
                                        })
                                        .confirmStr("知道了")
                                        .show(activity.getSupportFragmentManager());
                        } else {
                            mPresenter.openImageSource(30102);
                            dialog.dismissAllowingStateLoss();
                        }
                    });
                    holder.setOnClickListener(R.id.btn_cancel, v -> {
                        // Cancel closes the picker without opening any image source.
                        dialog.dismiss();
                    });
                }
            }).setShowBottom(true).setOutCancel(true).setWidth(width).show(activity.getSupportFragmentManager());
        });
        SoftKeyBoardManager.setOnSoftKeyBoardChangeListener(this, new SoftKeyBoardManager.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // When the keyboard opens, the nickname field gets a visible cursor and focus.
                // When it closes, focus moves to the surrounding layout so the field stops looking
                // active.
                setNickNameCursor(true);
                et_nick_name.requestFocus();
            }

            @Override
            public void keyBoardHide(int height) {
                setNickNameCursor(false);
                ll_nick_name.requestFocus();
            }
        });
        // Saving is triggered by btn_finish, so the toolbar right action is hidden.
        setRightActionVisibility(View.GONE);
    }

    public final void addNickNameWatcher(TextWatcher watcher) {
        et_nick_name.addTextChangedListener(watcher);
    }

    public final void setAccountDesc(String desc) {
        pv_account.setDescText(desc);
    }

    /**
     * The image URL is the plain concatenation of host and path, for example "H/" + "a.jpg" gives
     * "H/a.jpg". The tag keeps only the path part, which `saveAccountInfo` sends back. The rounded
     * size is 300 design units scaled to the screen.
     */
    public final void loadAvatar(String host, String imgPath) {
        ImageUtils.loadRoundedAvatar(getContext(), img_avatar, host + imgPath, AutoUtils.getPercentWidthSize(300));
        img_avatar.setTag(R.id.tag_avatar_img, imgPath);
    }

    public final void setNickNameCursor(boolean show) {
        et_nick_name.setCursorVisible(show);
        // Setting the selection to the text length puts the cursor after the last character; for
        // "Tom" it lands at index 3.
        if (show) et_nick_name.setSelection(et_nick_name.getText().length());
    }

    public final void setNickName(String nickName) {
        et_nick_name.setText(nickName);
        // Once a name is set, any drawables on all four sides of the field are removed.
        et_nick_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    public final void enableFinishButton(boolean enable) {
        btn_finish.setEnabled(enable);
    }
}
