/*
 * Butter Knife binding for SelectServerAct. The constructor fills list_server_address from the
 * inflated view after the base class binds its own views, and unbind clears the field before
 * calling the base unbind.
 */
package com.rendano.mxx.test;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.rendano.mcc.R;
import com.rendano.mxx.base.BaseActivity_ViewBinding;

public class SelectServerAct_ViewBinding extends BaseActivity_ViewBinding {
  private SelectServerAct activity;

  @UiThread
  public SelectServerAct_ViewBinding(SelectServerAct activity, View source) {
    super(activity, source);

    this.activity = activity;

    activity.list_server_address = Utils.findRequiredViewAsType(source, R.id.list_server_address, "field 'list_server_address'", ListView.class);
  }

  @Override
  public void unbind() {
    SelectServerAct activity = this.activity;
    // A second unbind throws, because the first one cleared the activity reference.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");

    this.activity = null;

    activity.list_server_address = null;

    super.unbind();
  }
}
