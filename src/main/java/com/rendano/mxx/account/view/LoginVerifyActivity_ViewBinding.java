/*
 * Binds five views from source to LoginVerifyActivity's fields by id, checking each against its
 * declared type, and unbind drops them again. The constructor needs every id present in the
 * layout, and unbind may run once only.
 */
package com.rendano.mxx.account.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.rendano.mcc.R;
import com.rendano.mxx.base.BaseActivity_ViewBinding;
import com.rendano.mxx.widget.ValidCodeInputView;

public class LoginVerifyActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LoginVerifyActivity target;

  @UiThread
  public LoginVerifyActivity_ViewBinding(LoginVerifyActivity target, View source) {
    super(target, source);
    this.target = target;

    target.tv_verify_mobile = Utils.findRequiredViewAsType(source, R.id.tv_verify_mobile, "field 'tv_verify_mobile'", TextView.class);
    // The code field must be a ValidCodeInputView, not a plain EditText, or this lookup fails.
    target.et_valid_code = Utils.findRequiredViewAsType(source, R.id.et_valid_code, "field 'et_valid_code'", ValidCodeInputView.class);
    target.tv_voice_valid_code = Utils.findRequiredViewAsType(source, R.id.tv_voice_valid_code, "field 'tv_voice_valid_code'", TextView.class);
    target.tv_sms_valid_code = Utils.findRequiredViewAsType(source, R.id.tv_sms_valid_code, "field 'tv_sms_valid_code'", TextView.class);
    target.tv_arguments = Utils.findRequiredViewAsType(source, R.id.tv_arguments, "field 'tv_arguments'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginVerifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any later unbind call hit the check above.
    this.target = null;

    target.tv_verify_mobile = null;
    target.et_valid_code = null;
    target.tv_voice_valid_code = null;
    target.tv_sms_valid_code = null;
    target.tv_arguments = null;

    // super.unbind comes last, after this class's own fields are nulled.
    super.unbind();
  }
}
