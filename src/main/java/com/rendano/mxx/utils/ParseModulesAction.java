/*
 * Passes each response body, through one shared Rx callback, to SystemParamsUtil to be parsed and
 * saved as dictionary records.
 */
package com.rendano.mxx.utils;

import okhttp3.ResponseBody;

import rx.functions.Action1;

enum ParseModulesAction implements Action1<ResponseBody> {
    INSTANCE;

    @Override
    public void call(ResponseBody responseBody) {
        SystemParamsUtil.parseAndSaveModules(responseBody);
    }
}
