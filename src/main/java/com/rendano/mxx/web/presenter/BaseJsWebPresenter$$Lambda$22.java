package com.rendano.mxx.web.presenter;

import rx.functions.Action1;

/**
 * Shared stateless no-op Action1; whatever value it receives is ignored.
 */
final class BaseJsWebPresenter$$Lambda$22 implements Action1 {
    static final Action1 INSTANCE = new BaseJsWebPresenter$$Lambda$22();

    private BaseJsWebPresenter$$Lambda$22() {
    }

    @Override
    public final void call(Object obj) {
    }
}
