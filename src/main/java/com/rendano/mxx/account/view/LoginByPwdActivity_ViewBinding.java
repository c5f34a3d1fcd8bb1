/*
 * Assigns LoginByPwdActivity's view fields from a root view and releases them later. Each id is
 * looked up and cast to the field's type, and a missing or mistyped view raises an error naming
 * the field. unbind clears every field set here before the base class's and may be called only
 * once.
 */
package com.rendano.mxx.account.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.rendano.mcc.R;
import com.rendano.mxx.base.BaseActivity_ViewBinding;
import com.rendano.mxx.widget.CheckedImageView;

public class LoginByPwdActivity_ViewBinding extends BaseActivity_ViewBinding {

  /**
   * Holds the activity until unbind, and null afterwards marks the bindings as cleared.
   */
  private LoginByPwdActivity target;

  @UiThread
  public LoginByPwdActivity_ViewBinding(LoginByPwdActivity target, View source) {
    // The base class binds its views first, then this class assigns its own.
    super(target, source);

    this.target = target;

    target.et_mobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'et_mobile'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", TextView.class);
    target.tv_forget_password = Utils.findRequiredViewAsType(source, R.id.tv_forget_password, "field 'tv_forget_password'", TextView.class);
    target.tv_register = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tv_register'", TextView.class);
    target.tv_login_sms = Utils.findRequiredViewAsType(source, R.id.tv_login_sms, "field 'tv_login_sms'", TextView.class);
    // The id tv_arguments backs the link that opens the user agreement.
    target.tv_arguments = Utils.findRequiredViewAsType(source, R.id.tv_arguments, "field 'tv_arguments'", TextView.class);
    target.img_clear_password = Utils.findRequiredViewAsType(source, R.id.img_clear_password, "field 'img_clear_password'", ImageView.class);
    target.img_clear_mobile = Utils.findRequiredViewAsType(source, R.id.img_clear_mobile, "field 'img_clear_mobile'", ImageView.class);
    // The layout id is img_eyes and the field is img_eye; the error text uses the field name.
    target.img_eye = Utils.findRequiredViewAsType(source, R.id.img_eyes, "field 'img_eye'", CheckedImageView.class);
  }

  @Override
  public void unbind() {
    LoginByPwdActivity target = this.target;
    // A repeated unbind throws IllegalStateException rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_mobile = null;
    target.et_password = null;
    target.btn_login = null;
    target.tv_forget_password = null;
    target.tv_register = null;
    target.tv_login_sms = null;
    target.tv_arguments = null;
    target.img_clear_password = null;
    target.img_clear_mobile = null;
    target.img_eye = null;

    // The base class releases its bindings only after this class's fields are nulled.
    super.unbind();
  }
}
