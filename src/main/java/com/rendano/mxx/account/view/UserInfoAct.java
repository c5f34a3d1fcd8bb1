/*
 * Shows and edits the user's business-card profile: name, ID number, city, industry,
 * face-verification state and a card image. Clicks and text changes are passed to
 * UserInfoPresenter, and the public set, bind and show methods update the views from outside the
 * activity. The editing flag is set by setEditMode and cleared by setEditable(false), and it
 * decides whether the right action enters edit mode or saves, and whether back asks to save first.
 * A card photo goes from the bottom dialog to openImageSource, then through onActivityResult to
 * cropImage and uploadImage. The chosen image path lives as a tag on img_business_card, and every
 * save reads it from there.
 */
package com.rendano.mxx.account.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.rendano.mcc.R;
import com.rendano.mxx.account.presenter.UserInfoPresenter;
import com.rendano.mxx.base.BaseActivity;
import com.rendano.mxx.dialog.BaseNiceDialog;
import com.rendano.mxx.dialog.NiceDialog;
import com.rendano.mxx.dialog.ViewConvertListener;
import com.rendano.mxx.dialog.ViewHolder;
import com.rendano.mxx.listener.EditTextWatcher;
import com.rendano.mxx.widget.PreferenceView;
import com.rendano.mxx.widget.RoundImageView;
import com.rendano.mxx.widget.dialog.CommonDialog;
import com.norvario.common.image.ImageUtils;
import com.norvario.common.keyboard.SoftKeyBoardManager;
import com.norvario.common.utils.DeviceUtils;
import com.norvario.common.utils.RxUtils;
import com.norvario.common.utils.StringUtils;
import com.zhy.autolayout.utils.AutoUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import www.fen360.com.data.cache.manager.UserManager;
import www.fen360.com.data.model.local.account.UserInfo;

public class UserInfoAct extends BaseActivity<UserInfoPresenter> implements TextWatcher {
    @BindView(R.id.rl_name)
    RelativeLayout rl_name;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.rl_id_card)
    RelativeLayout rl_id_card;
    @BindView(R.id.et_id_card)
    EditText et_id_card;
    @BindView(R.id.pv_location)
    PreferenceView pv_location;
    @BindView(R.id.pv_organization)
    PreferenceView pv_organization;
    @BindView(R.id.pv_faceauth)
    PreferenceView pv_faceauth;
    @BindView(R.id.img_business_card)
    RoundImageView img_business_card;
    @BindView(R.id.icon_camera)
    ImageView icon_camera;
    @BindView(R.id.tv_tip_business_card)
    TextView tv_tip_business_card;
    @BindView(R.id.btn_finish)
    TextView btn_finish;
    /**
     * True only while the form is in edit mode. onBackPressed and onRightAction read it to choose
     * between prompting or saving and plain behaviour.
     */
    private boolean editing = false;

    @Override
    public int getLayoutId() {
        return R.layout.act_user_info;
    }

    @Override
    protected String title() {
        return "我的名片";
    }

    /**
     * Runs on the main thread for any String posted to the default EventBus while registered, but
     * acts only on "myCard". It marks face auth as verified, locks the name and ID fields, and
     * then saves the current values together with the tagged image path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void myCard(String message) {
        if ("myCard".equals(message)) {
            pv_faceauth.setDescText("已认证");
            pv_faceauth.setDescDrawable(null);
            pv_faceauth.setDescTextColor(getResources().getColor(R.color.darkBlue));
            pv_faceauth.setClickable(false);
            et_name.setClickable(false);
            et_name.setEnabled(false);
            et_id_card.setEnabled(false);
            et_id_card.setClickable(false);
            mPresenter.enableRealNameEdit();
            mPresenter.saveUserInfo(et_name.getText().toString(), et_id_card.getText().toString(), (String) img_business_card.getTag(R.id.tag_business_card));
        }
    }

    /**
     * True only when both name and ID text are non-empty. City, industry and image are not
     * checked. The result drives the enabled state of btn_finish.
     */
    final boolean isFormFilled() {
        return !StringUtils.isEmpty(et_name.getText()) && !StringUtils.isEmpty(et_id_card.getText());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 30101 and 30102 are the codes the photo dialog passes to openImageSource. For 30101
        // (choose photo) the Uri comes from the result Intent, and for 30102 (take photo) it is
        // read back from the presenter. A cancelled result does nothing.
        if (requestCode == 30101 || requestCode == 30102) {
            if (resultCode == RESULT_OK) {
                Uri imageUri;
                if (requestCode == 30101) {
                    imageUri = data.getData();
                } else {
                    imageUri = mPresenter.getImageUri();
                }
                // A null Uri ends the flow silently. Otherwise the Uri is turned into a file path
                // and handed to the presenter for cropping.
                if (imageUri != null) {
                    String imagePath = ImageUtils.getRealPathFromUri(imageUri, getContext());
                    mPresenter.cropImage(imagePath);
                }
            }
        } else if (requestCode == 30103 && resultCode == RESULT_OK) {
            // For 30103 with RESULT_OK the presenter uploads the image, and the result Intent is
            // not read.
            mPresenter.uploadImage();
        }
    }

    //处理返回请求
    @Override
    public void onBackPressed() {
        // Outside edit mode, back behaves normally. In edit mode a dialog offers save or discard.
        // Only discard finishes the activity here, and save just submits.
        if (!editing) {
            super.onBackPressed();
        } else {
            CommonDialog.init()
                    .setContent("正在修改资料，是否保存？")
                    .confirmStr("保存")
                    .cancelStr("放弃")
                    .confirmOn(dialog -> submitUserInfo())
                    .cancelOn(dialog -> finish())
                    .setDismissAuto(true)
                    .show(getSupportFragmentManager());
        }
    }


    /**
     * Sends the same triple as every other save path: name text, ID text, and the String tag on
     * the card image, which is null until bindUserInfo or showBusinessCard sets it.
     */
    final void submitUserInfo() {
        mPresenter.saveUserInfo(et_name.getText().toString(), et_id_card.getText().toString(), (String) img_business_card.getTag(R.id.tag_business_card));
    }

    @Override
    protected void onRightAction() {
        // The first press enters edit mode and later presses save, because editing stays true
        // until setEditMode(false) or setEditable(false) runs.
        if (!editing) {
            setEditMode(true);
        } else {
            //修改信息
            mPresenter.saveUserInfo(et_name.getText().toString(), et_id_card.getText().toString(), (String) img_business_card.getTag(R.id.tag_business_card));
        }
    }

    @Override
    protected void onDestroy() {
        // Balances the register call in onViewCreated. Without it EventBus keeps a reference to
        // the destroyed activity, and myCard could still touch its views.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setHeadDividerVisibility(View.VISIBLE);
        // Registering here is what lets myCard receive events, until onDestroy.
        EventBus.getDefault().register(this);
        RxUtils.onViewClick(btn_finish, o -> onFinishClick());
        RxUtils.onViewClick(pv_organization, o -> onOrganizationClick());
        RxUtils.onViewClick(pv_location, o -> onLocationClick());
        // The card image opens a bottom-sheet dialog with choose-photo, take-photo and cancel
        // buttons. The sheet can be dismissed by tapping outside it.
        RxUtils.onViewClick(img_business_card, o ->
                NiceDialog.newInstance().setLayoutId(R.layout.dialog_bottom_pick_photo).setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        holder.setOnClickListener(R.id.btn_choose_photo, v -> {
                            mPresenter.openImageSource(30101);
                            // dismissAllowingStateLoss avoids an exception if the activity state
                            // has already been saved while the picker is launching.
                            dialog.dismissAllowingStateLoss();
                        });
                        holder.setOnClickListener(R.id.btn_take_photo, v -> {
                            // With no usable camera, an information dialog is shown and the bottom
                            // sheet stays open. Otherwise the sheet requests code 30102 and
                            // closes.
                            if (!DeviceUtils.isCameraAvailable()) {
                                CommonDialog.init()
                                        .setTitle("开启拍照权限")
                                        .setContent("开启拍照失败，请进入系统设置开启拍照权限")
                                        .setSelectionMode(1)
                                        .selectOn((which, dialog1) -> {
                                            dialog1.dismissAllowingStateLoss();
                                        })
                                        .confirmStr("知道了")
                                        .show(getSupportFragmentManager());
                            } else {
                                mPresenter.openImageSource(30102);
                                dialog.dismissAllowingStateLoss();
                            }
                        });
                        holder.setOnClickListener(R.id.btn_cancel, v -> dialog.dismiss());
                    }
                }).setShowBottom(true).setOutCancel(true).setWidth(AutoUtils.getPercentWidthSize(1080))
                        .show(getSupportFragmentManager()));
        RxUtils.onViewClick(pv_faceauth, o -> onFaceAuthClick());
        // Editing a field resets its text to the fixed colour 0xff33333b. The colour check skips
        // setTextColor when the field already has that colour.
        et_id_card.addTextChangedListener(new EditTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (et_id_card.getCurrentTextColor() == 0xff33333b) return;
                et_id_card.setTextColor(0xff33333b);
            }
        });
        // Besides recolouring, the name and ID watchers re-evaluate btn_finish after every change,
        // so the button tracks isFormFilled while typing.
        et_name.addTextChangedListener(new EditTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (et_name.getCurrentTextColor() != 0xff33333b) {
                    et_name.setTextColor(0xff33333b);
                }
                btn_finish.setEnabled(isFormFilled());
            }
        });
        et_id_card.addTextChangedListener(new EditTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (et_id_card.getCurrentTextColor() != 0xff33333b) {
                    et_name.setTextColor(0xff33333b);
                }
                btn_finish.setEnabled(isFormFilled());
            }
        });
    }


    /**
     * The current ID and name are passed as they are, even when empty. The concatenation with ""
     * turns the Editable contents into a String.
     */
    final void onFaceAuthClick() {
        String idCardNo = et_id_card.getText() + "";
        String realName = et_name.getText() + "";
        mPresenter.openValidateGuide(idCardNo, realName);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Applies the same button rule as the field watchers wherever the activity itself is added as
     * a TextWatcher.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        btn_finish.setEnabled(isFormFilled());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    final void onOrganizationClick() {
        mPresenter.showIndustryPicker();
    }

    /**
     * Also switches the description from any hint colour to primaryBlackText. setLocation below
     * does the same for the city.
     */
    public final void setOrganization(String organization) {
        pv_organization.setDescText(organization);
        pv_organization.setDescTextColor(getResources().getColor(R.color.primaryBlackText));
    }

    ///点击修改地址
    final void onLocationClick() {
        mPresenter.showAddressPicker();
    }

    public final void setLocation(String location) {
        pv_location.setDescText(location);
        pv_location.setDescTextColor(getResources().getColor(R.color.primaryBlackText));
    }


    final void onFinishClick() {
        mPresenter.saveUserInfo(et_name.getText().toString(), et_id_card.getText().toString(), (String) img_business_card.getTag(R.id.tag_business_card));
    }


    /**
     * Expects one of the View visibility constants, such as View.GONE to hide the whole ID row.
     */
    public final void setIdCardVisibility(int visibility) {
        rl_id_card.setVisibility(visibility);
    }

    /**
     * When isAuth is true, the row shows "未认证" and stays enabled. When it is false, the row shows
     * "已认证" in darkBlue with no drawable and is disabled.
     */
    public final void setFaceAuthState(boolean isAuth) {
        if (isAuth) {
            pv_faceauth.setDescText("未认证");
        } else {
            pv_faceauth.setDescText("已认证");
            pv_faceauth.setDescTextColor(getResources().getColor(R.color.darkBlue));
            pv_faceauth.setDescDrawable(null);
        }
        pv_faceauth.setEnabled(isAuth);
    }


    /**
     * setText fires the field watchers, so colours and btn_finish are refreshed here too. The tag
     * keeps only visitingCardUrl, which is what saves send back, while the image loads from
     * imagePath and visitingCardUrl joined directly, with bg_camera as the placeholder.
     */
    public final void bindUserInfo(@NonNull UserInfo userInfo) {
        et_name.setText(userInfo.userName);
        et_id_card.setText(userInfo.idCardNo);
        et_name.clearFocus();
        et_id_card.clearFocus();
        pv_location.setDescText(userInfo.cityName);
        pv_organization.setDescText(userInfo.industryName);
        img_business_card.setTag(R.id.tag_business_card, userInfo.visitingCardUrl);
        ImageUtils.loadImageNoTransform(getContext(), img_business_card, userInfo.imagePath + userInfo.visitingCardUrl, R.drawable.bg_camera);
    }


    /**
     * editing is set before setEditable, which clears it again on false. Leaving edit mode
     * restores the edit icon and clears the right text, but it does not reset btn_finish's label.
     */
    public final void setEditMode(boolean editMode) {
        editing = editMode;
        setEditable(editMode);
        if (editMode) {
            setRightDrawable(null);
            setRightText("完成");
            btn_finish.setText("提交更新");
        } else {
            setRightDrawable(getResources().getDrawable(R.drawable.icon_edit));
            setRightText("");
        }
    }


    /**
     * Enables or disables every input together. If the cached user has isReal == 1, name and ID
     * also become non-focusable, and a tap on either shows a toast instead, whatever the value of
     * editable.
     */
    public final void setEditable(boolean editable) {
        et_name.setEnabled(editable);
        et_id_card.setEnabled(editable);
        pv_organization.setEnabled(editable);
        pv_location.setEnabled(editable);
        img_business_card.setEnabled(editable);
        if (UserManager.getInstance().getUserInfo().isReal == 1) {
            //如果已经实名认证，就不处理name相关的枪能，设置不可点击，不可修改的状态
            et_name.setCursorVisible(false);
            et_name.setCursorVisible(false);
            et_name.setFocusable(false);
            et_name.setTextColor(getResources().getColor(R.color.primaryBlackText));
            et_id_card.setTextColor(getResources().getColor(R.color.primaryBlackText));
            et_id_card.setFocusable(false);
            et_name.setFocusableInTouchMode(false);
            et_id_card.setFocusableInTouchMode(false);
            pv_faceauth.setClickable(false);
            RxUtils.onViewClick(et_name, o -> {
                showToast("您已实名认证不支持修改");
            });
            RxUtils.onViewClick(et_id_card, o -> {
                showToast("您已实名认证不支持修改");
            });
        }
        // In edit mode the city and industry descriptions use the hint colour, and otherwise they
        // use normal text colour. Both branches set name and ID to primaryBlackText.
        int colorResId;
        if (editable) {
            colorResId = R.color.colorHint;
            et_name.setTextColor(getResources().getColor(R.color.primaryBlackText));
            et_id_card.setTextColor(getResources().getColor(R.color.primaryBlackText));
            // Entering edit mode enables finish only when isFormFilled is true, then opens the
            // keyboard on the name field with the cursor after the last character.
            btn_finish.setEnabled(isFormFilled());
            SoftKeyBoardManager.showSoftKeyBoard(et_name);
            et_name.setSelection(et_name.getText().length());
        } else {
            colorResId = R.color.primaryBlackText;
            et_name.setTextColor(getResources().getColor(R.color.primaryBlackText));
            et_id_card.setTextColor(getResources().getColor(R.color.primaryBlackText));
            // Forcing editing false here lets a caller leave edit mode through setEditable(false)
            // alone. The finish button is also disabled.
            editing = false;
            setRightDrawable(getResources().getDrawable(R.drawable.icon_edit));
            btn_finish.setEnabled(editable);
        }
        pv_organization.setDescTextColor(getResources().getColor(colorResId));
        pv_location.setDescTextColor(getResources().getColor(colorResId));
    }

    /**
     * The image shown comes from loaded, with no placeholder, while the tag stores path. Saves
     * therefore send path, not the displayed source. The camera icon is made visible if it is not
     * already.
     */
    public final void showBusinessCard(String loaded, String path) {
        ImageUtils.loadImageNoTransform(getContext(), img_business_card, loaded, 0);
        img_business_card.setTag(R.id.tag_business_card, path);
        if (icon_camera.getVisibility() != View.VISIBLE)
            icon_camera.setVisibility(View.VISIBLE);
    }


    /**
     * Formats the string resource tip_business_card with tip as its argument.
     */
    public final void setBusinessCardTip(String tip) {
        tv_tip_business_card.setText(getString(R.string.tip_business_card, tip));
    }
}
