/*
 * Binds the four RestartActivity view fields to views found under a root and clears them again in
 * unbind. The constructor throws if any id is missing or its view has another type.
 */
package com.rendano.mxx.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendano.mcc.R;

public class RestartActivity_ViewBinding implements Unbinder {
  private RestartActivity target;

  @UiThread
  public RestartActivity_ViewBinding(RestartActivity target, View source) {
    // The target is kept so that unbind can null the same fields later.
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.str_content = Utils.findRequiredViewAsType(source, R.id.str_content, "field 'str_content'", TextView.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", Button.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RestartActivity target = this.target;
    // A second unbind throws because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.str_content = null;
    target.cancel = null;
    target.confirm = null;
  }
}
