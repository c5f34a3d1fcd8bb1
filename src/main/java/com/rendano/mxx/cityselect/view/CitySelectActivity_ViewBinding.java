/*
 * Butter Knife view binding for the city-select activity: the constructor looks up each required
 * view in source by its ID and assigns it, cast to its type, to the activity's field, and unbind
 * releases those fields again. The base class binds and releases its own views, at the start of
 * construction and at the end of unbinding.
 */
package com.rendano.mxx.cityselect.view;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.rendano.mcc.R;
import com.rendano.mxx.base.BaseActivity_ViewBinding;

public class CitySelectActivity_ViewBinding extends BaseActivity_ViewBinding {
    private CitySelectActivity target;

    @UiThread
    public CitySelectActivity_ViewBinding(CitySelectActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if the layout lacks the ID or the view has another type, so a layout
        // change must keep every ID and type listed here.
        target.rcy_select_city = Utils.findRequiredViewAsType(source, R.id.rcy_select_city, "field 'rcy_select_city'", RecyclerView.class);
        target.lv_cityselect = Utils.findRequiredViewAsType(source, R.id.lv_cityselect, "field 'lv_cityselect'", ListView.class);
        target.cp_side_index_bar = Utils.findRequiredViewAsType(source, R.id.cp_side_index_bar, "field 'cp_side_index_bar'", SideIndexBar.class);
        target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextView.class);
        target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_location'", TextView.class);
        target.ll_bar = Utils.findRequiredViewAsType(source, R.id.ll_bar, "field 'll_bar'", LinearLayout.class);
        target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
        target.more_city_tips = Utils.findRequiredViewAsType(source, R.id.more_city_tips, "field 'more_city_tips'", TextView.class);
        target.search_list_view = Utils.findRequiredViewAsType(source, R.id.search_list_view, "field 'search_list_view'", RecyclerView.class);
        target.no_city_tips = Utils.findRequiredViewAsType(source, R.id.no_city_tips, "field 'no_city_tips'", TextView.class);
        target.iv_clear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'iv_clear'", ImageView.class);
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.rl_location = Utils.findRequiredViewAsType(source, R.id.rl_location, "field 'rl_location'", RelativeLayout.class);
    }

    /**
     * Must be called once per binding: the cleared target reference makes a second call throw
     * instead of silently doing nothing.
     */
    @Override
    public void unbind() {
        CitySelectActivity target1 = target;
        if (target1 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields are nulled, marking the binding released; after
        // this returns the activity holds no reference to these views.
        target = null;
        target1.rcy_select_city = null;
        target1.lv_cityselect = null;
        target1.cp_side_index_bar = null;
        target1.tv_city = null;
        target1.tv_location = null;
        target1.ll_bar = null;
        target1.et_search = null;
        target1.more_city_tips = null;
        target1.search_list_view = null;
        target1.no_city_tips = null;
        target1.iv_clear = null;
        target1.iv_back = null;
        target1.rl_location = null;
        super.unbind();
    }
}
