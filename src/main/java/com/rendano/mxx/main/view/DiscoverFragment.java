/*
 * A fragment typed by DiscoverPresenter that only supplies layout_discover as its layout; all
 * other behaviour comes from BaseFragment.
 */
package com.rendano.mxx.main.view;

import com.rendano.mcc.R;
import com.rendano.mxx.base.BaseFragment;
import com.rendano.mxx.main.presenter.DiscoverPresenter;

public class DiscoverFragment extends BaseFragment<DiscoverPresenter> {

    @Override
    public int getLayoutId() {
        return R.layout.layout_discover;
    }
}
