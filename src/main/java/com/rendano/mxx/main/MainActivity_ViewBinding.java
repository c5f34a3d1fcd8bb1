/*
 * Binds and unbinds MainActivity's pager and navigation fields. The constructor lets the base
 * class bind first, then looks both views up in source by id, failing if either is missing or of
 * another type. unbind clears both fields, then lets the base class unbind; a second call throws.
 */
package com.rendano.mxx.main;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.rendano.mcc.R;
import com.rendano.mxx.base.BaseActivity_ViewBinding;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.norvario.common.widget.NoScrollViewPager;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Null after unbind, which marks the binding as cleared.
     */
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        super(target, source);

        this.target = target;

        target.pager_main = Utils.findRequiredViewAsType(source, R.id.pager_main, "field 'pager_main'", NoScrollViewPager.class);
        target.main_navigation = Utils.findRequiredViewAsType(source, R.id.main_navigation, "field 'main_navigation'", BottomNavigationViewEx.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.pager_main = null;
        target.main_navigation = null;

        super.unbind();
    }
}
