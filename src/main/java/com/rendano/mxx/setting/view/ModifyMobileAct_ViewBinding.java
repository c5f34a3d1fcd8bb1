/*
 * Generated ButterKnife binder for ModifyMobileAct. It binds the four views by id after the base
 * class binds its own, and unbind() nulls them before the base class unbinds.
 */
package com.rendano.mxx.setting.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.rendano.mcc.R;
import com.rendano.mxx.base.BaseActivity_ViewBinding;

public class ModifyMobileAct_ViewBinding extends BaseActivity_ViewBinding {
  private ModifyMobileAct target;

  @UiThread
  public ModifyMobileAct_ViewBinding(ModifyMobileAct target, View source) {
    super(target, source);

    this.target = target;

    // Looked up as a TextView to match the activity's field type; a missing id or a view of
    // another class throws here.
    target.et_original_mobile = Utils.findRequiredViewAsType(source, R.id.et_original_mobile, "field 'et_original_mobile'", TextView.class);
    target.et_new_mobile = Utils.findRequiredViewAsType(source, R.id.et_new_mobile, "field 'et_new_mobile'", EditText.class);
    target.img_clear_mobile = Utils.findRequiredViewAsType(source, R.id.img_clear_mobile, "field 'img_clear_mobile'", ImageView.class);
    target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", TextView.class);
  }

  @Override
  public void unbind() {
    ModifyMobileAct target = this.target;
    // Guards against a second unbind(); the target is dropped before its fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_original_mobile = null;
    target.et_new_mobile = null;
    target.img_clear_mobile = null;
    target.btn_next = null;

    super.unbind();
  }
}
