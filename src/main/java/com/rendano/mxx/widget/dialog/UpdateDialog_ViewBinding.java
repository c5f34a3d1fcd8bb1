/*
 * Fills UpdateDialog's four view fields from its layout by id, and clears them again on unbind.
 */
package com.rendano.mxx.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendano.mcc.R;

public class UpdateDialog_ViewBinding implements Unbinder {
  private UpdateDialog target;

  @UiThread
  public UpdateDialog_ViewBinding(UpdateDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and names the field in
    // the message.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.str_content, "field 'tv_content'", TextView.class);
    target.btn_cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'btn_cancel'", Button.class);
    target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'btn_confirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateDialog target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views that the dialog holds.
    target.tv_title = null;
    target.tv_content = null;
    target.btn_cancel = null;
    target.btn_confirm = null;
  }
}
