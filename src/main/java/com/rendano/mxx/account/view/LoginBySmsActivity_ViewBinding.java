/*
 * Connects LoginBySmsActivity's four view fields to the views in its layout and releases them
 * again. The constructor looks up each id in source and checks it against the field's type, and
 * unbind nulls the same fields, after which this binding cannot be used again.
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

public class LoginBySmsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LoginBySmsActivity target;

  @UiThread
  public LoginBySmsActivity_ViewBinding(LoginBySmsActivity target, View source) {
    super(target, source);
    this.target = target;

    target.et_mobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'et_mobile'", EditText.class);
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", TextView.class);
    target.tv_arguments = Utils.findRequiredViewAsType(source, R.id.tv_arguments, "field 'tv_arguments'", TextView.class);
    target.img_clear_mobile = Utils.findRequiredViewAsType(source, R.id.img_clear_mobile, "field 'img_clear_mobile'", ImageView.class);
  }

  @Override
  public void unbind() {
    LoginBySmsActivity target = this.target;
    // A second unbind call fails here because the first set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_mobile = null;
    target.btn_login = null;
    target.tv_arguments = null;
    target.img_clear_mobile = null;

    // The parent's bindings are released only after this class's own fields.
    super.unbind();
  }
}
