/*
 * Looks up the title bar and prompt views of a BaseActivity by id and stores each one in its
 * matching field, then sets those fields back to null on unbind. A lookup that finds no view, or a
 * view of the wrong class, fails with an error naming the field.
 */
package com.rendano.mxx.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendano.mcc.R;

public class BaseActivity_ViewBinding implements Unbinder {
    private BaseActivity target;

    @UiThread
    public BaseActivity_ViewBinding(BaseActivity target) {
        // Searches the whole window through the decor view, so it must run after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseActivity_ViewBinding(BaseActivity target, View source) {
        this.target = target;

        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", FrameLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", ViewGroup.class);
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        target.rightAction = Utils.findRequiredViewAsType(source, R.id.right_action, "field 'rightAction'", TextView.class);
        target.navigation = Utils.findRequiredViewAsType(source, R.id.icon_navigation, "field 'navigation'", ImageView.class);
        target.ll_prompt = Utils.findRequiredViewAsType(source, R.id.ll_prompt, "field 'll_prompt'", LinearLayout.class);
        target.tv_prompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tv_prompt'", TextView.class);
        target.img_prompt = Utils.findRequiredViewAsType(source, R.id.img_prompt, "field 'img_prompt'", ImageView.class);
        // Stored as a plain View, so this lookup does no type check.
        target.head_divider = Utils.findRequiredView(source, R.id.header_divider, "field 'head_divider'");
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseActivity target = this.target;
        // A second unbind throws; the target is dropped first so the binding keeps no reference to
        // the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, BaseActivity code that reaches these fields gets null, which is why its
        // delayed error work checks isDropped.
        target.appBarLayout = null;
        target.toolbar = null;
        target.rootView = null;
        target.toolbar_title = null;
        target.rightAction = null;
        target.navigation = null;
        target.ll_prompt = null;
        target.tv_prompt = null;
        target.img_prompt = null;
        target.head_divider = null;
    }
}
