/*
 * Stateless Action1 whose call ignores its argument; the private constructor leaves INSTANCE as
 * the only object.
 */
package com.rendano.mxx.web.presenter;

import rx.functions.Action1;

final class IgnoreProvinceListError implements Action1 {
    static final Action1 INSTANCE = new IgnoreProvinceListError();

    private IgnoreProvinceListError() {
    }

    @Override
    public final void call(Object obj) {
    }
}
