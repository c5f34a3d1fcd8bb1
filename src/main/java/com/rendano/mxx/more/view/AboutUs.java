/*
 * Static about screen that only gives BaseActivity its title and layout and does nothing once the
 * view exists.
 */
package com.rendano.mxx.more.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.rendano.mcc.R;
import com.rendano.mxx.base.BaseActivity;

public class AboutUs extends BaseActivity {
    @Override
    protected String title() {
        return "关于示例应用";
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_about;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

    }
}
