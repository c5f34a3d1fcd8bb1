/*
 * Binds the three views of CarBrandSelectActivity by id into its fields on construction and clears
 * them again on unbind. The constructor runs the base binding first, then looks up each view with
 * findRequiredViewAsType, which throws if the view is missing or has the wrong type. unbind nulls
 * this activity's fields before letting the base class release its own.
 */
package com.rendano.mxx.carassess.view;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.rendano.mcc.R;
import com.rendano.mxx.base.BaseActivity_ViewBinding;
import com.rendano.mxx.cityselect.view.SideIndexBar;

public class CarBrandSelectActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CarBrandSelectActivity target;

  @UiThread
  public CarBrandSelectActivity_ViewBinding(CarBrandSelectActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rcy_select_carbrand = Utils.findRequiredViewAsType(source, R.id.rcy_select_carbrand, "field 'rcy_select_carbrand'", RecyclerView.class);
    target.lv_select_carbrand = Utils.findRequiredViewAsType(source, R.id.lv_select_carbrand, "field 'lv_select_carbrand'", ListView.class);
    target.cbs_side_index_bar = Utils.findRequiredViewAsType(source, R.id.cbs_side_index_bar, "field 'cbs_side_index_bar'", SideIndexBar.class);
  }

  @Override
  public void unbind() {
    CarBrandSelectActivity target = this.target;
    // A null target means the bindings were already cleared, so a second unbind fails here instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcy_select_carbrand = null;
    target.lv_select_carbrand = null;
    target.cbs_side_index_bar = null;

    // Runs last so the base class releases its bindings only after the subclass fields are gone.
    super.unbind();
  }
}
