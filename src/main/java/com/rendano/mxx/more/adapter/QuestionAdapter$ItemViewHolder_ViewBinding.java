/*
 * Connects a QuestionAdapter holder to the question, answer and divider views found by id in a row
 * view. The holder's constructor calls ButterKnife.bind, which builds this binding, and unbind
 * nulls the three fields once.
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

public class QuestionAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private QuestionAdapter.ItemViewHolder target;

  @UiThread
  public QuestionAdapter$ItemViewHolder_ViewBinding(QuestionAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.tv_question = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tv_question'", CheckedTextView.class);
    target.tv_answer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tv_answer'", TextView.class);
    // The divider needs no type check, so it is looked up as a plain View.
    target.view_divider = Utils.findRequiredView(source, R.id.view_divider, "field 'view_divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionAdapter.ItemViewHolder target = this.target;
    // A repeated unbind throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_question = null;
    target.tv_answer = null;
    target.view_divider = null;
  }
}
