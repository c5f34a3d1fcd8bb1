/*
 * Connects IndexActivity's pager_index field to the ViewPager found in the given root view, and
 * clears that field again on unbind.
 */
package com.rendano.mxx.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendano.mcc.R;

public class IndexActivity_ViewBinding implements Unbinder {
  private IndexActivity target;

  @UiThread
  public IndexActivity_ViewBinding(IndexActivity target, View source) {
    this.target = target;

    // Fails with an exception naming the field if the id is missing or its view is not a
    // ViewPager.
    target.pager_index = Utils.findRequiredViewAsType(source, R.id.pager_index, "field 'pager_index'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager_index = null;
  }
}
