/*
 * Attaches SetLoginPasswordAct's seven view fields to views found by id in source, and later
 * releases them. Each lookup checks the view against the field's type, so a layout missing an id
 * or using a different widget class fails while binding rather than later on use. unbind works
 * once: it clears its target, nulls the same seven fields and then lets the parent release its
 * part.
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

public class SetLoginPasswordAct_ViewBinding extends BaseActivity_ViewBinding {
  private SetLoginPasswordAct target;

  @UiThread
  public SetLoginPasswordAct_ViewBinding(SetLoginPasswordAct target, View source) {
    super(target, source);
    this.target = target;

    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.et_confirm_password = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'et_confirm_password'", EditText.class);
    target.img_clear_password = Utils.findRequiredViewAsType(source, R.id.img_clear_password, "field 'img_clear_password'", ImageView.class);
    target.img_clear_confirm_password = Utils.findRequiredViewAsType(source, R.id.img_clear_confirm_password, "field 'img_clear_confirm_password'", ImageView.class);
    target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btn_confirm'", TextView.class);
    // Both eye icons must be CheckedImageView, since the activity registers checked-change
    // listeners on them.
    target.img_eyes_password = Utils.findRequiredViewAsType(source, R.id.img_eyes_password, "field 'img_eyes_password'", CheckedImageView.class);
    target.img_eyes_confirm_password = Utils.findRequiredViewAsType(source, R.id.img_eyes_confirm_password, "field 'img_eyes_confirm_password'", CheckedImageView.class);
  }

  @Override
  public void unbind() {
    SetLoginPasswordAct target = this.target;
    // target is nulled before the fields, so a second unbind call stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_password = null;
    target.et_confirm_password = null;
    target.img_clear_password = null;
    target.img_clear_confirm_password = null;
    target.btn_confirm = null;
    target.img_eyes_password = null;
    target.img_eyes_confirm_password = null;

    super.unbind();
  }
}
