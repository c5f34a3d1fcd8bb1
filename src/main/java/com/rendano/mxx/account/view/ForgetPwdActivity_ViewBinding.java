/*
 * Assigns ForgetPwdActivity's view fields from a given root view and clears them again later. The
 * constructor looks up each id and casts the view to the field's type. A missing view or wrong
 * type raises an error that names the field. unbind nulls every field set here, then the base
 * class's, and works only once.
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

public class ForgetPwdActivity_ViewBinding extends BaseActivity_ViewBinding {

  /**
   * Null once unbind has run. This is how a repeated unbind is detected.
   */
  private ForgetPwdActivity target;

  @UiThread
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target, View source) {
    // The base class binds its own views before the fields below are set.
    super(target, source);

    this.target = target;

    target.et_mobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'et_mobile'", EditText.class);
    target.et_valid_code = Utils.findRequiredViewAsType(source, R.id.et_valid_code, "field 'et_valid_code'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", TextView.class);
    target.img_clear_code = Utils.findRequiredViewAsType(source, R.id.img_clear_code, "field 'img_clear_code'", ImageView.class);
    target.img_clear_password = Utils.findRequiredViewAsType(source, R.id.img_clear_password, "field 'img_clear_password'", ImageView.class);
    target.img_clear_mobile = Utils.findRequiredViewAsType(source, R.id.img_clear_mobile, "field 'img_clear_mobile'", ImageView.class);
    target.btn_valid_code = Utils.findRequiredViewAsType(source, R.id.btn_valid_code, "field 'btn_valid_code'", TextView.class);
    // The layout id is img_eyes while the field is img_eye, and the error text names the field.
    target.img_eye = Utils.findRequiredViewAsType(source, R.id.img_eyes, "field 'img_eye'", CheckedImageView.class);
  }

  @Override
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_mobile = null;
    target.et_valid_code = null;
    target.et_password = null;
    target.btn_login = null;
    target.img_clear_code = null;
    target.img_clear_password = null;
    target.img_clear_mobile = null;
    target.btn_valid_code = null;
    target.img_eye = null;

    // The base class's bindings are released after this class's fields.
    super.unbind();
  }
}
