/*
 * Connects a CommonQuestionAdapter row holder to its question, answer and divider views, found by
 * id in the row's root view. unbind nulls those three fields and may be called only once. The
 * holder's constructor triggers this through ButterKnife.bind.
 */
package com.rendano.mxx.more.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendano.mcc.R;

public class CommonQuestionAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private CommonQuestionAdapter.ItemViewHolder target;

  @UiThread
  public CommonQuestionAdapter$ItemViewHolder_ViewBinding(CommonQuestionAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.tv_question = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tv_question'", CheckedTextView.class);
    target.tv_answer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tv_answer'", TextView.class);
    // The divider is kept as a plain View, so no type check is made beyond the view existing.
    target.view_divider = Utils.findRequiredView(source, R.id.view_divider, "field 'view_divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonQuestionAdapter.ItemViewHolder target = this.target;
    // Calling unbind again throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_question = null;
    target.tv_answer = null;
    target.view_divider = null;
  }
}
