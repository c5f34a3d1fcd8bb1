/*
 * Supplies one shared Rx callback that accepts any value and does nothing.
 */
package com.rendano.mxx.utils;

import rx.functions.Action1;

enum EmptyAction implements Action1<Object> {
    INSTANCE;


    @Override
    public void call(Object o) {

    }
}
