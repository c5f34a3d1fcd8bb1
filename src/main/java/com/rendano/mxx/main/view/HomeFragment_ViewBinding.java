/*
 * Binds HomeFragment's five view fields by id from the inflated source view, each as a required
 * view of the stated type, and clears them on unbind. The constructor fills the fields; unbind
 * drops its target reference before nulling them, so a second call throws IllegalStateException.
 */
package com.rendano.mxx.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendano.mcc.R;
import com.rendano.mxx.widget.KDJKRefreshHeader;
import com.rendano.mxx.widget.banner.Banner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type, and the
    // quoted field name is used in that error.
    target.refresh_header = Utils.findRequiredViewAsType(source, R.id.refresh_header, "field 'refresh_header'", KDJKRefreshHeader.class);
    target.refresh_view = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refresh_view'", SmartRefreshLayout.class);
    target.banner_home = Utils.findRequiredViewAsType(source, R.id.banner_home, "field 'banner_home'", Banner.class);
    target.rc_home = Utils.findRequiredViewAsType(source, R.id.rc_home, "field 'rc_home'", RecyclerView.class);
    target.img_move = Utils.findRequiredViewAsType(source, R.id.img_move, "field 'img_move'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh_header = null;
    target.refresh_view = null;
    target.banner_home = null;
    target.rc_home = null;
    target.img_move = null;
  }
}
