/*
 * Binds OtherWebActivity's five annotated view fields from its view tree and nulls them on unbind.
 * The base binding runs before these lookups, and the base unbind runs after these fields are
 * cleared.
 */
package com.rendano.mxx.web.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.rendano.mcc.R;
import com.rendano.mxx.base.BaseActivity_ViewBinding;
import com.rendano.mxx.widget.OrdinaryWebView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OtherWebActivity_ViewBinding extends BaseActivity_ViewBinding {
  private OtherWebActivity target;

  @UiThread
  public OtherWebActivity_ViewBinding(OtherWebActivity target) {
    // The decor view is the search root when no view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtherWebActivity_ViewBinding(OtherWebActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if its id is missing or the view has another type, so a layout mismatch
    // shows up at bind time.
    target.webView = Utils.findRequiredViewAsType(source, R.id.js_web, "field 'webView'", OrdinaryWebView.class);
    target.refresh_view = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refresh_view'", SmartRefreshLayout.class);
    target.pb_loading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb_loading'", ProgressBar.class);
    target.img_loading_center = Utils.findRequiredViewAsType(source, R.id.img_loading_center, "field 'img_loading_center'", ImageView.class);
    target.tv_loading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'tv_loading'", TextView.class);
  }

  @Override
  public void unbind() {
    OtherWebActivity target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.refresh_view = null;
    target.pb_loading = null;
    target.img_loading_center = null;
    target.tv_loading = null;

    super.unbind();
  }
}
