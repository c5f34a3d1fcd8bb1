/*
 * Binds the five views of CarTypeActivity by id into its fields on construction and clears them
 * again on unbind. The base binding runs first, then each view is looked up with
 * findRequiredViewAsType, which throws if the view is missing or has the wrong type. unbind nulls
 * every field it set and then defers to the base class.
 */
package com.rendano.mxx.carassess.view;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.rendano.mcc.R;
import com.rendano.mxx.base.BaseActivity_ViewBinding;

public class CarTypeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CarTypeActivity target;

  @UiThread
  public CarTypeActivity_ViewBinding(CarTypeActivity target, View source) {
    super(target, source);

    this.target = target;

    target.brandBtn = Utils.findRequiredViewAsType(source, R.id.brandBtn, "field 'brandBtn'", TextView.class);
    target.SeriesBtn = Utils.findRequiredViewAsType(source, R.id.SeriesBtn, "field 'SeriesBtn'", TextView.class);
    target.brandImage = Utils.findRequiredViewAsType(source, R.id.brand_image, "field 'brandImage'", ImageView.class);
    target.brandName = Utils.findRequiredViewAsType(source, R.id.brand_name, "field 'brandName'", TextView.class);
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CarTypeActivity target = this.target;
    // A null target marks bindings already cleared, so unbind may succeed only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.brandBtn = null;
    target.SeriesBtn = null;
    target.brandImage = null;
    target.brandName = null;
    target.recycle = null;

    // The base class releases its own bindings after the subclass fields are nulled.
    super.unbind();
  }
}
