/*
 * Fills the activity's six view fields from the inflated layout and clears them again on unbind.
 * The constructor lets the base binding run first. It then looks up each view by id, failing when
 * a required view is missing or has the wrong type. `unbind` nulls the fields before handing over
 * to the base class and can succeed only once per binding.
 */
package com.rendano.mxx.setting.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.rendano.mcc.R;
import com.rendano.mxx.base.BaseActivity_ViewBinding;
import com.rendano.mxx.widget.PreferenceView;

public class AccountInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * The target is held until `unbind`; null means the bindings have already been cleared.
     */
    private AccountInfoActivity target;

    @UiThread
    public AccountInfoActivity_ViewBinding(AccountInfoActivity target, View source) {
        super(target, source);
        this.target = target;

        // The quoted field name is only used in the error raised when the view is missing; the
        // class argument also casts the found view to that type.
        target.pv_account = Utils.findRequiredViewAsType(source, R.id.pv_account, "field 'pv_account'", PreferenceView.class);
        // `rl_avatar` is declared as a plain View, so it is bound without a cast.
        target.rl_avatar = Utils.findRequiredView(source, R.id.rl_avatar, "field 'rl_avatar'");
        target.img_avatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'img_avatar'", ImageView.class);
        target.et_nick_name = Utils.findRequiredViewAsType(source, R.id.et_nick_name, "field 'et_nick_name'", EditText.class);
        target.ll_nick_name = Utils.findRequiredViewAsType(source, R.id.ll_nick_name, "field 'll_nick_name'", LinearLayout.class);
        target.btn_finish = Utils.findRequiredViewAsType(source, R.id.btn_finish, "field 'btn_finish'", TextView.class);
    }

    @Override
    public void unbind() {
        AccountInfoActivity target = this.target;
        // A second call to `unbind` throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pv_account = null;
        target.rl_avatar = null;
        target.img_avatar = null;
        target.et_nick_name = null;
        target.ll_nick_name = null;
        target.btn_finish = null;
        // The base class releases its own bindings only after this class's fields are cleared.
        super.unbind();
    }
}
