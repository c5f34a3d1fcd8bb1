/*
 * Finds img_item and tv_item in a home item view, stores them on the HomeItemViewHolder, and nulls
 * them again on unbind.
 */
package com.rendano.mxx.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendano.mcc.R;

/**
 * Fills HomeItemViewHolder's icon and title from an item_home view.
 */
public class HomeAdapter$HomeItemViewHolder_ViewBinding implements Unbinder {
  private HomeAdapter.HomeItemViewHolder target;

  @UiThread
  public HomeAdapter$HomeItemViewHolder_ViewBinding(HomeAdapter.HomeItemViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // quoted field name appears in that error.
    target.img_item = Utils.findRequiredViewAsType(source, R.id.img_item, "field 'img_item'", ImageView.class);
    target.tv_item = Utils.findRequiredViewAsType(source, R.id.tv_item, "field 'tv_item'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeAdapter.HomeItemViewHolder target = this.target;
    // target is nulled on the first unbind, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_item = null;
    target.tv_item = null;
  }
}
