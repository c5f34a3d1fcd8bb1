/*
 * Generated ButterKnife binder for ModifyLoginPwdAct. The constructor finds each of the ten views
 * by id in the source view and stores it in the matching activity field, and unbind() clears them
 * again. The base class binds its own views first in the constructor and is unbound last.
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
import com.rendano.mxx.widget.CheckedImageView;

public class ModifyLoginPwdAct_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind(); null afterwards marks the bindings as cleared.
   */
  private ModifyLoginPwdAct target;

  @UiThread
  public ModifyLoginPwdAct_ViewBinding(ModifyLoginPwdAct target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, if the id is missing from the layout
    // or the view is not of the given class. A layout edit that drops or retypes a view therefore
    // fails here, at bind time.
    target.et_original_password = Utils.findRequiredViewAsType(source, R.id.et_original_password, "field 'et_original_password'", EditText.class);
    target.et_new_password = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'et_new_password'", EditText.class);
    target.et_confirm_password = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'et_confirm_password'", EditText.class);
    target.img_clear_original = Utils.findRequiredViewAsType(source, R.id.img_clear_original, "field 'img_clear_original'", ImageView.class);
    target.img_clear_new = Utils.findRequiredViewAsType(source, R.id.img_clear_new, "field 'img_clear_new'", ImageView.class);
    target.img_clear_confirm = Utils.findRequiredViewAsType(source, R.id.img_clear_confirm, "field 'img_clear_confirm'", ImageView.class);
    target.img_eyes_origin_password = Utils.findRequiredViewAsType(source, R.id.img_eyes_origin_password, "field 'img_eyes_origin_password'", CheckedImageView.class);
    target.img_eyes_new_password = Utils.findRequiredViewAsType(source, R.id.img_eyes_new_password, "field 'img_eyes_new_password'", CheckedImageView.class);
    target.img_eyes_confirm_password = Utils.findRequiredViewAsType(source, R.id.img_eyes_confirm_password, "field 'img_eyes_confirm_password'", CheckedImageView.class);
    target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btn_confirm'", TextView.class);
  }

  @Override
  public void unbind() {
    ModifyLoginPwdAct target = this.target;
    // A second unbind() throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so nothing may use them once unbinding has
    // run.
    target.et_original_password = null;
    target.et_new_password = null;
    target.et_confirm_password = null;
    target.img_clear_original = null;
    target.img_clear_new = null;
    target.img_clear_confirm = null;
    target.img_eyes_origin_password = null;
    target.img_eyes_new_password = null;
    target.img_eyes_confirm_password = null;
    target.btn_confirm = null;

    super.unbind();
  }
}
