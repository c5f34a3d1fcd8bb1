/*
 * Butter Knife binding for HelpActivity that finds four views in the layout and assigns them;
 * unbind clears them again. questionGroup is not bound here because it is looked up by hand in a
 * separately inflated header.
 */
package com.rendano.mxx.more.view;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.rendano.mcc.R;
import com.rendano.mxx.base.BaseActivity_ViewBinding;
import com.rendano.viewcomponent.autolayout.AutoBreakRadioGroup;

public class HelpActivity_ViewBinding extends BaseActivity_ViewBinding {
  private HelpActivity activity;

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity activity, View source) {
    super(activity, source);

    this.activity = activity;

    activity.list_question = Utils.findRequiredViewAsType(source, R.id.list_question, "field 'list_question'", RecyclerView.class);
    activity.header_faker = Utils.findRequiredView(source, R.id.header_faker, "field 'header_faker'");
    // Found by id rg_question_ in the activity layout; the header group with the same id is
    // inflated later and is not part of source at binding time.
    activity.rg_faker = Utils.findRequiredViewAsType(source, R.id.rg_question_, "field 'rg_faker'", AutoBreakRadioGroup.class);
    activity.view_divider = Utils.findRequiredView(source, R.id.view_divider, "field 'view_divider'");
  }

  @Override
  public void unbind() {
    HelpActivity activity = this.activity;
    // Stops a second unbind, because the first call has already cleared the activity reference.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.list_question = null;
    activity.header_faker = null;
    activity.rg_faker = null;
    activity.view_divider = null;

    super.unbind();
  }
}
