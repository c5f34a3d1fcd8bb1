/*
 * Connects the LoadingDialog fields to views under a root and releases them again: the constructor
 * looks up each id as its required type, and unbind nulls the fields and the target.
 */
package com.rendano.mxx.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendano.mcc.R;

public class LoadingDialog_ViewBinding implements Unbinder {
  private LoadingDialog target;

  @UiThread
  public LoadingDialog_ViewBinding(LoadingDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or its view has
    // another type.
    target.pb_loading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb_loading'", ProgressBar.class);
    target.tv_loading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'tv_loading'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadingDialog target = this.target;
    // A second unbind throws, because the first call cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pb_loading = null;
    target.tv_loading = null;
  }
}
