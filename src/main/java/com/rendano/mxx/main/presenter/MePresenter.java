/*
 * Backs the profile fragment: it shows session and personal data, lets the user switch role
 * through a dialog, and shares the app through a share dialog. The chosen role lives in the
 * character field. It is loaded from CacheDataManager on attach and changed only by
 * selectCharacter, which saves it, switches MainActivity to the home tab and posts the role on the
 * EventBus. The presenter is also the Tencent IUiListener for share results, and the latest
 * constructed instance is kept for getInstance. Personal data is requested on each resume and show
 * while a user is logged in.
 */
package com.rendano.mxx.main.presenter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rendano.mcc.R;
import com.rendano.mxx.CacheDataManager;
import com.rendano.mxx.base.BasePresenter;
import com.rendano.mxx.dialog.BaseNiceDialog;
import com.rendano.mxx.dialog.NiceDialog;
import com.rendano.mxx.dialog.ViewConvertListener;
import com.rendano.mxx.dialog.ViewHolder;
import com.rendano.mxx.main.MainActivity;
import com.rendano.mxx.main.view.MeFragment;
import com.rendano.mxx.subscribe.SimpleSubscriber;
import com.rendano.mxx.widget.dialog.view.ShareToFriendsDialog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.norvario.common.utils.RxUtils;
import com.norvario.network.HttpClient;
import com.norvario.network.exception.BusinessErrorException;

import org.greenrobot.eventbus.EventBus;

import www.fen360.com.data.cache.manager.UserManager;
import www.fen360.com.data.model.local.account.UserInfo;
import www.fen360.com.data.model.local.other.ShareData;
import www.fen360.com.data.params.ECharacter;

public class MePresenter extends BasePresenter<MeFragment> implements IUiListener {
    /**
     * Overwritten by each constructor call, so getInstance returns the latest presenter, or null
     * before one exists.
     */
    private static MePresenter instance;
    /**
     * Current role; compared by identity against the dialog's radio button tags.
     */
    ECharacter character;

    public MePresenter(MeFragment baseView) {
        super(baseView);
        instance = this;
    }

    public static MePresenter getInstance() {
        return instance;
    }

    @Override
    public final void onCancel() {
        baseView.showToast("取消分享");
    }

    @Override
    public final void onError(UiError error) {
    }

    @Override
    public final void onComplete(Object response) {
        baseView.showToast("分享成功");
        response.toString();

    }

    /**
     * Wraps the share data in a Bundle under the key "shareData" and shows ShareToFriendsDialog on
     * the fragment's manager.
     */
    public final void share(ShareData model) {
        Bundle args = new Bundle();
        args.putParcelable("shareData", model);
        ShareToFriendsDialog.init(args, baseView.getActivity()).show(baseView.getFragmentManager());
    }

    /**
     * Each radio button carries its ECharacter as a tag for selectCharacter to read back. The
     * button for the current role starts checked, and cancel and confirm are wired through RxUtils
     * click handlers.
     */
    public final void showCharacterDialog(){
        NiceDialog.newInstance().setLayoutId(R.layout.dialog_switch_character)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected final void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                        RadioButton rb_finance = (RadioButton) holder.findView(R.id.ct_finance);
                        rb_finance.setTag(ECharacter.金融从业者);
                        RadioButton rb_agent = (RadioButton) holder.findView(R.id.ct_agent);
                        rb_agent.setTag(ECharacter.地产中介);
                        final RadioGroup rg_character = (RadioGroup) holder.findView(R.id.rg_character);
                        rb_finance.setChecked(character==ECharacter.金融从业者);
                        rb_agent.setChecked(character==ECharacter.地产中介);

                        Button cancel = (Button) holder.findView(R.id.cancel);
                        Button confirm = (Button) holder.findView(R.id.confirm);
                        RxUtils.onViewClick(cancel, o -> dismissDialog(dialog));
                        RxUtils.onViewClick(confirm, o -> selectCharacter(rg_character, dialog));
                    }
                }).show(baseView.getFragmentManager());
    }

    /**
     * Acts only when a button is checked (-1 means none) and its tag is a role other than the
     * current one. Example: the current role is 金融从业者 and the user confirms 地产中介, so the field,
     * label, saved code and event all change. Confirming the same role changes nothing.
     */
    final void selectCharacter(RadioGroup group,BaseNiceDialog dialog){

        int checkedRadioButtonId = group.getCheckedRadioButtonId();
        if(checkedRadioButtonId!=-1){
            View view = group.findViewById(checkedRadioButtonId);
            Object tag = view.getTag();
            if(tag instanceof ECharacter&&tag!=character){
                character = (ECharacter)tag;
                baseView.showCharacter(character.name);
                FragmentActivity activity = baseView.getActivity();
                if(activity instanceof MainActivity){
                    ((MainActivity)activity).selectTab(MainActivity.Tab.HOME);
                }
                // The field is updated before saving and posting, so later dialogs see the new
                // role.
                CacheDataManager.setCharacterType(baseView.getContext(),character.code);
                // the native home page rearranges its tiles for the new role
                EventBus.getDefault().post(character);
            }
        }
        // Runs whether or not the role changed, so confirm always closes the dialog.
        dialog.dismissAllowingStateLoss();
    }

    static final void dismissDialog(BaseNiceDialog dialog) {
        dialog.dismissAllowingStateLoss();
    }

    public final void loadShareParams() {
        // Guests send uid "0"; the returned ShareData goes straight into share().
        String uid = UserManager.getInstance().isLogin() ? UserManager.getInstance().getSessionInfo().uid : "0";
        HttpClient.request("MXX_api/app/v1/system/getShareParams").addParam("uid", uid)
                .build()
                .subscribe(new SimpleSubscriber<ShareData>(getBaseView()) {

                    @Override
                    public final void handleResult(ShareData result) throws Exception {
                        share(result);
                    }

                });
    }

    @Override
    public void onAttach() {
        super.onAttach();
        // Restores the saved role from its code and reads its name at once for the label; the
        // field is set here before the role dialog can compare against it.
        character = ECharacter.getECharacterByCode(CacheDataManager.getCharacterType(baseView.getContext()));
        baseView.showCharacter(character.name);
    }

    @Override
    public void onResume() {
        super.onResume();
        baseView.showSession(UserManager.getInstance().getSessionInfo());
        // Calling onShow here refreshes personal data on every resume as well as on each show.
        onShow();
    }

    @Override
    public void onShow() {
        super.onShow();
        // Guests make no request and keep the session view set in onResume.
        if (UserManager.getInstance().isLogin()) {
            HttpClient.request("MXX_api/app/v1/information/getPersonalData").build()
                    .subscribe(new SimpleSubscriber<UserInfo>(getBaseView()) {

                        // Business and network errors are swallowed by empty overrides, leaving
                        // the shown data unchanged.
                        @Override
                        public final void handleBusinessError(BusinessErrorException e) {
                        }

                        @Override
                        public final void handleResult(UserInfo result) throws Exception {
                            // Stored in UserManager before display, so other readers of
                            // UserManager get the fresh data.
                            UserManager.getInstance().setUserInfo(result);
                            baseView.showUserInfo(result);
                        }

                        @Override
                        public final void showNetworkError() {
                        }

                        @Override
                        public final void scheduleLoading() {
                        }
                    });
        }
    }
}
