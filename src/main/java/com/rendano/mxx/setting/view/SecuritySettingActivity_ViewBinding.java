/*
 * Binds SecuritySettingActivity's seven view fields to views found under the inflated layout and
 * clears them again on unbind. The constructor lets the base class bind its own fields first, then
 * looks each id up under source; ButterKnife's findRequired helpers throw if an id is missing or,
 * for the typed lookups, if the view has the wrong type, quoting the field description string.
 * unbind drops the target, nulls every field and then calls the base unbind.
 */
package com.rendano.mxx.setting.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.rendano.mcc.R;
import com.rendano.mxx.base.BaseActivity_ViewBinding;
import com.rendano.mxx.widget.PreferenceView;

public class SecuritySettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SecuritySettingActivity target;

  @UiThread
  public SecuritySettingActivity_ViewBinding(SecuritySettingActivity target, View source) {
    super(target, source);
    this.target = target;

    target.pv_account = Utils.findRequiredViewAsType(source, R.id.pv_account, "field 'pv_account'", PreferenceView.class);
    // rl_avatar is declared as a plain View, so the untyped lookup needs no cast.
    target.rl_avatar = Utils.findRequiredView(source, R.id.rl_avatar, "field 'rl_avatar'");
    target.img_avatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'img_avatar'", ImageView.class);
    target.et_nick_name = Utils.findRequiredViewAsType(source, R.id.et_nick_name, "field 'et_nick_name'", EditText.class);
    target.ll_nick_name = Utils.findRequiredViewAsType(source, R.id.ll_nick_name, "field 'll_nick_name'", LinearLayout.class);
    target.pv_modify_mobile = Utils.findRequiredViewAsType(source, R.id.pv_modify_mobile, "field 'pv_modify_mobile'", PreferenceView.class);
    target.btn_exit = Utils.findRequiredViewAsType(source, R.id.btn_exit, "field 'btn_exit'", TextView.class);
  }

  @Override
  public void unbind() {
    SecuritySettingActivity target = this.target;
    // A second unbind finds the target already cleared and throws instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pv_account = null;
    target.rl_avatar = null;
    target.img_avatar = null;
    target.et_nick_name = null;
    target.ll_nick_name = null;
    target.pv_modify_mobile = null;
    target.btn_exit = null;

    super.unbind();
  }
}
