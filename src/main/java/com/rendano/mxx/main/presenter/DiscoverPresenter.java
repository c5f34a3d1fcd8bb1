/*
 * Binds the discover fragment to the base presenter, adding no behaviour beyond the stored view.
 */
package com.rendano.mxx.main.presenter;

import com.rendano.mxx.base.BasePresenter;
import com.rendano.mxx.main.view.DiscoverFragment;

public class DiscoverPresenter extends BasePresenter<DiscoverFragment> {

    public DiscoverPresenter(DiscoverFragment baseView) {
        super(baseView);
    }
}
