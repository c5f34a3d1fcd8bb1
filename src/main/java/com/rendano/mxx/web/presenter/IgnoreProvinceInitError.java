/*
 * Stateless Action1 whose call ignores its argument; the private constructor leaves INSTANCE as
 * the only object.
 */
package com.rendano.mxx.web.presenter;

import rx.functions.Action1;

final class IgnoreProvinceInitError implements Action1 {
    static final Action1 INSTANCE = new IgnoreProvinceInitError();

    private IgnoreProvinceInitError() {
    }

    @Override
    public final void call(Object obj) {
    }
}
