/*
 * Butter Knife binding that finds the three annotated views by id in the source view and assigns
 * them to the activity; unbind sets them back to null.
 */
package com.rendano.mxx.more.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.rendano.mcc.R;
import com.rendano.mxx.base.BaseActivity_ViewBinding;

public class FeedbackActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FeedbackActivity activity;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity activity, View source) {
    super(activity, source);

    this.activity = activity;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and the
    // quoted field name appears in that error.
    activity.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", TextView.class);
    activity.et_feedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'et_feedback'", EditText.class);
    activity.et_contact_info = Utils.findRequiredViewAsType(source, R.id.et_contact_info, "field 'et_contact_info'", EditText.class);
  }

  @Override
  public void unbind() {
    FeedbackActivity activity = this.activity;
    // A second unbind throws here, because the first call has already cleared the activity
    // reference.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.btn_submit = null;
    activity.et_feedback = null;
    activity.et_contact_info = null;

    super.unbind();
  }
}
