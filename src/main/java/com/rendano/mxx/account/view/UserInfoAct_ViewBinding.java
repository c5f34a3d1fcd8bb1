/*
 * Binds the eleven @BindView fields of UserInfoAct to views found by ID under source, and releases
 * them again in unbind. Base-class views are handled by BaseActivity_ViewBinding through the super
 * calls.
 */
package com.rendano.mxx.account.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.rendano.mcc.R;
import com.rendano.mxx.base.BaseActivity_ViewBinding;
import com.rendano.mxx.widget.PreferenceView;
import com.rendano.mxx.widget.RoundImageView;

public class UserInfoAct_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Non-null from construction until unbind, and null afterwards marks the bindings as cleared.
     */
    private UserInfoAct target;

    /**
     * super runs first so the base-class views are bound. Each findRequiredViewAsType call fails
     * with the given field description if the ID is absent or the view is not of the requested
     * class.
     */
    @UiThread
    public UserInfoAct_ViewBinding(UserInfoAct target, View source) {
        super(target, source);

        this.target = target;

        target.rl_name = Utils.findRequiredViewAsType(source, R.id.rl_name, "field 'rl_name'", RelativeLayout.class);
        target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
        target.rl_id_card = Utils.findRequiredViewAsType(source, R.id.rl_id_card, "field 'rl_id_card'", RelativeLayout.class);
        target.et_id_card = Utils.findRequiredViewAsType(source, R.id.et_id_card, "field 'et_id_card'", EditText.class);
        target.pv_location = Utils.findRequiredViewAsType(source, R.id.pv_location, "field 'pv_location'", PreferenceView.class);
        target.pv_organization = Utils.findRequiredViewAsType(source, R.id.pv_organization, "field 'pv_organization'", PreferenceView.class);
        target.pv_faceauth = Utils.findRequiredViewAsType(source, R.id.pv_faceauth, "field 'pv_faceauth'", PreferenceView.class);
        target.img_business_card = Utils.findRequiredViewAsType(source, R.id.img_business_card, "field 'img_business_card'", RoundImageView.class);
        target.icon_camera = Utils.findRequiredViewAsType(source, R.id.icon_camera, "field 'icon_camera'", ImageView.class);
        target.tv_tip_business_card = Utils.findRequiredViewAsType(source, R.id.tv_tip_business_card, "field 'tv_tip_business_card'", TextView.class);
        target.btn_finish = Utils.findRequiredViewAsType(source, R.id.btn_finish, "field 'btn_finish'", TextView.class);
    }

    /**
     * target is cleared before the fields so a second call throws instead of running twice. The
     * fields are nulled so the activity no longer holds its views, and super.unbind then clears
     * the base-class fields last.
     */
    @Override
    public void unbind() {
        UserInfoAct target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_name = null;
        target.et_name = null;
        target.rl_id_card = null;
        target.et_id_card = null;
        target.pv_location = null;
        target.pv_organization = null;
        target.pv_faceauth = null;
        target.img_business_card = null;
        target.icon_camera = null;
        target.tv_tip_business_card = null;
        target.btn_finish = null;

        super.unbind();
    }
}
