package com.rendano.mxx.more.view;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.rendano.mcc.R;
import com.rendano.mxx.base.BaseActivity_ViewBinding;
import com.rendano.mxx.widget.PreferenceView;

/**
 * Binds the seven PreferenceView rows of MoreActivity after the base bindings. Each typed lookup
 * throws if its id is missing from source or the view is not a PreferenceView, so a layout change
 * surfaces at bind time.
 */
public class MoreActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MoreActivity target;

    @UiThread
    public MoreActivity_ViewBinding(MoreActivity target, View source) {
        super(target, source);

        this.target = target;

        target.pv_about_us = Utils.findRequiredViewAsType(source, R.id.pv_about_us, "field 'pv_about_us'", PreferenceView.class);
        target.pv_agreement = Utils.findRequiredViewAsType(source, R.id.pv_agreement, "field 'pv_agreement'", PreferenceView.class);
        target.pv_business = Utils.findRequiredViewAsType(source, R.id.pv_business, "field 'pv_business'", PreferenceView.class);
        target.pv_evaluation = Utils.findRequiredViewAsType(source, R.id.pv_evaluation, "field 'pv_evaluation'", PreferenceView.class);
        target.pv_version = Utils.findRequiredViewAsType(source, R.id.pv_version, "field 'pv_version'", PreferenceView.class);
        target.pv_safe_setting = Utils.findRequiredViewAsType(source, R.id.pv_safe_setting, "field 'pv_safe_setting'", PreferenceView.class);
        target.pv_modify_h5_address = Utils.findRequiredViewAsType(source, R.id.pv_modify_h5_address, "field 'pv_modify_h5_address'", PreferenceView.class);
    }

    @Override
    public void unbind() {
        MoreActivity target = this.target;
        // Unbinding is allowed once; target is cleared on the first call, so a second call fails
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All row references are released before the base class clears its own bindings, leaving
        // the activity holding no views.
        target.pv_about_us = null;
        target.pv_agreement = null;
        target.pv_business = null;
        target.pv_evaluation = null;
        target.pv_version = null;
        target.pv_safe_setting = null;
        target.pv_modify_h5_address = null;

        super.unbind();
    }
}
