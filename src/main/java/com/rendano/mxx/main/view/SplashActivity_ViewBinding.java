/*
 * Binds SplashActivity's five view fields to views looked up by id in source, after the base class
 * has done its own binding. unbind clears those fields and then lets the base class clear its own.
 * It may run only once per binding.
 */
package com.rendano.mxx.main.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.rendano.mcc.R;
import com.rendano.mxx.base.BaseActivity_ViewBinding;
import com.rendano.mxx.widget.RippleLayout;

public class SplashActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails with an error naming the field when the id is absent from source or the
    // view is not of the given type.
    target.img_splash = Utils.findRequiredViewAsType(source, R.id.img_splash, "field 'img_splash'", ImageView.class);
    target.img_cache = Utils.findRequiredViewAsType(source, R.id.img_cache, "field 'img_cache'", ImageView.class);
    target.tv_html_progress = Utils.findRequiredViewAsType(source, R.id.tv_html_progress, "field 'tv_html_progress'", TextView.class);
    target.tv_countdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tv_countdown'", TextView.class);
    target.rp_logo = Utils.findRequiredViewAsType(source, R.id.rp_logo, "field 'rp_logo'", RippleLayout.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_splash = null;
    target.img_cache = null;
    target.tv_html_progress = null;
    target.tv_countdown = null;
    target.rp_logo = null;

    // The base bindings are released last, after this class's fields are cleared.
    super.unbind();
  }
}
