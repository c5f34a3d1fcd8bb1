/*
 * Fills each of MeFragment's thirteen view fields from the root view by id and type. unbind sets
 * all of them to null again, so the fragment stops holding those views. The constructor fails with
 * an exception naming the field when an id is missing or its view has the wrong type, so the
 * layout must contain every one of these ids.
 */
package com.rendano.mxx.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendano.mcc.R;
import com.rendano.mxx.widget.PreferenceView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MeFragment_ViewBinding implements Unbinder {
  private MeFragment target;

  @UiThread
  public MeFragment_ViewBinding(MeFragment target, View source) {
    this.target = target;

    target.refresh_view = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refresh_view'", SmartRefreshLayout.class);
    target.img_avatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'img_avatar'", ImageView.class);
    target.tv_mobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tv_mobile'", TextView.class);
    target.tv_character = Utils.findRequiredViewAsType(source, R.id.tv_character, "field 'tv_character'", TextView.class);
    target.img_switch_server = Utils.findRequiredViewAsType(source, R.id.img_switch_server, "field 'img_switch_server'", ImageView.class);
    // view_notify is declared as a plain View, so it is looked up without a type conversion.
    target.view_notify = Utils.findRequiredView(source, R.id.view_notify, "field 'view_notify'");
    target.tv_share = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tv_share'", TextView.class);
    target.tv_help = Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'tv_help'", TextView.class);
    target.pv_feedback = Utils.findRequiredViewAsType(source, R.id.pv_feedback, "field 'pv_feedback'", PreferenceView.class);
    target.pv_user_info = Utils.findRequiredViewAsType(source, R.id.pv_user_info, "field 'pv_user_info'", PreferenceView.class);
    target.pv_switch_character = Utils.findRequiredViewAsType(source, R.id.pv_switch_character, "field 'pv_switch_character'", PreferenceView.class);
    target.pv_more = Utils.findRequiredViewAsType(source, R.id.pv_more, "field 'pv_more'", PreferenceView.class);
    target.rl_message = Utils.findRequiredViewAsType(source, R.id.rl_message, "field 'rl_message'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied and cleared before the fields are nulled, so a second unbind throws
    // IllegalStateException instead of running again.
    MeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh_view = null;
    target.img_avatar = null;
    target.tv_mobile = null;
    target.tv_character = null;
    target.img_switch_server = null;
    target.view_notify = null;
    target.tv_share = null;
    target.tv_help = null;
    target.pv_feedback = null;
    target.pv_user_info = null;
    target.pv_switch_character = null;
    target.pv_more = null;
    target.rl_message = null;
  }
}
