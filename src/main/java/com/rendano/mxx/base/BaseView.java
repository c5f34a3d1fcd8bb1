/*
 * Contract a presenter uses to reach its view: activity, context, resources and strings, loading
 * and toast UI, error content, layout id and destroy callbacks.
 */
package com.rendano.mxx.base;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.rendano.mxx.callback.ViewDestroyCallback;

public interface BaseView<T extends BasePresenter> {

    /**
     * 描  述：获取当前所在的Activity
     */
    FragmentActivity getActivity();
    Context getContext();

    String getString(int resId);

    void showLoading(@Nullable String message, boolean cancelable);

    void dismissLoading();

    /**
     * 描  述：通用提示方法
     */
    void showToast(@NonNull String text);

    void showErrorContent(String errorMessage);

    void onRequestError(int messageId, String message);

    /**
     * BaseFragment runs these callbacks in onDestroyView.
     */
    void registerViewDestroyCallback(ViewDestroyCallback callback);

    /**
     * 描  述：获取布局id
     */
    int getLayoutId();

    Resources getResources();
}
