/*
 * ButterKnife binding for JsWebFragment: the constructor assigns the five view fields from the
 * given root view, and unbind sets them back to null. It implements Unbinder directly with no base
 * binding, and unbind may run only once per binding.
 */
package com.rendano.mxx.web.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendano.mcc.R;
import com.rendano.mxx.widget.OrdinaryWebView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class JsWebFragment_ViewBinding implements Unbinder {
  private JsWebFragment target;

  @UiThread
  public JsWebFragment_ViewBinding(JsWebFragment target, View source) {
    this.target = target;

    // Throws if an id is missing or has another view type, naming the field in the message.
    target.webView = Utils.findRequiredViewAsType(source, R.id.js_web, "field 'webView'", OrdinaryWebView.class);
    target.refresh_view = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refresh_view'", SmartRefreshLayout.class);
    target.pb_loading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb_loading'", ProgressBar.class);
    target.img_loading_center = Utils.findRequiredViewAsType(source, R.id.img_loading_center, "field 'img_loading_center'", ImageView.class);
    target.tv_loading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'tv_loading'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JsWebFragment target = this.target;
    // A second call throws because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.refresh_view = null;
    target.pb_loading = null;
    target.img_loading_center = null;
    target.tv_loading = null;
  }
}
