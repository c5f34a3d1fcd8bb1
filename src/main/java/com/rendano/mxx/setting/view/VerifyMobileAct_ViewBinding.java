/*
 * Looks up VerifyMobileAct's four view fields by id after the base class binds its own, throwing
 * if any id is missing or the view is not the expected type, and unbind nulls them before calling
 * the base unbind. The target reference is cleared first, so a second unbind throws
 * IllegalStateException.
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

public class VerifyMobileAct_ViewBinding extends BaseActivity_ViewBinding {
  private VerifyMobileAct target;

  @UiThread
  public VerifyMobileAct_ViewBinding(VerifyMobileAct target, View source) {
    super(target, source);
    this.target = target;

    target.et_valid_code = Utils.findRequiredViewAsType(source, R.id.et_valid_code, "field 'et_valid_code'", EditText.class);
    target.btn_valid_code = Utils.findRequiredViewAsType(source, R.id.btn_valid_code, "field 'btn_valid_code'", TextView.class);
    target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btn_confirm'", TextView.class);
    target.img_clear_valid_code = Utils.findRequiredViewAsType(source, R.id.img_clear_valid_code, "field 'img_clear_valid_code'", ImageView.class);
  }

  @Override
  public void unbind() {
    VerifyMobileAct target = this.target;
    // Guards against a double unbind, since the first call already nulled every field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_valid_code = null;
    target.btn_valid_code = null;
    target.btn_confirm = null;
    target.img_clear_valid_code = null;

    super.unbind();
  }
}
