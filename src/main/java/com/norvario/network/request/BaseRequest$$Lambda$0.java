package com.norvario.network.request;

import rx.functions.Action1;

final /* synthetic */ class BaseRequest$$Lambda$0 implements Action1 {
    /**
     * One shared instance of an action that ignores its argument.
     */
    static final Action1 INSTANCE = new BaseRequest$$Lambda$0();

    private BaseRequest$$Lambda$0() {
    }

    @Override
    public final void call(Object obj) {
    }
}
