/*
 * ButterKnife binding that fills BlockWebActivity's annotated view fields from a root view and
 * clears them again. The base binding is applied first through super, and unbind clears this
 * class's fields before delegating to the base unbind.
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

public class BlockWebActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BlockWebActivity target;

  @UiThread
  public BlockWebActivity_ViewBinding(BlockWebActivity target) {
    // With no root given, the window's decor view is used, so the ids are searched across the
    // whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BlockWebActivity_ViewBinding(BlockWebActivity target, View source) {
    super(target, source);
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name goes into that error message.
    target.webView = Utils.findRequiredViewAsType(source, R.id.js_web, "field 'webView'", OrdinaryWebView.class);
    target.refresh_view = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refresh_view'", SmartRefreshLayout.class);
    target.pb_loading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb_loading'", ProgressBar.class);
    target.img_loading_center = Utils.findRequiredViewAsType(source, R.id.img_loading_center, "field 'img_loading_center'", ImageView.class);
    target.tv_loading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'tv_loading'", TextView.class);
  }

  @Override
  public void unbind() {
    BlockWebActivity target = this.target;
    // A second unbind throws because target was set to null by the first call.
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
