/*
 * An RxJava subscriber base class reports request results and errors to a BaseView and shows a
 * loading spinner only for slow requests. The constructor unsubscribes when the view is destroyed.
 * onStart either fails at once when offline or schedules the delayed spinner. onNext passes data
 * to handleResult and turns anything it throws into onError. onCompleted and onError share the
 * timer handle in subscription: they cancel the pending timer and dismiss the spinner before
 * anything else runs.
 */
package com.rendano.mxx.subscribe;

import android.accounts.NetworkErrorException;
import android.support.annotation.CallSuper;

import com.rendano.mxx.account.view.LoginBySmsActivity;
import com.rendano.mxx.base.BaseView;
import com.rendano.mxx.callback.ViewDestroyCallback;
import com.norvario.common.utils.NetworkUtil;
import com.norvario.common.utils.RxUtils;
import com.norvario.network.exception.BusinessErrorException;

import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

import www.fen360.com.data.cache.manager.UserManager;

/**
 * 带有“菊花”转圈加载图。
 */
public abstract class SimpleSubscriber<V> extends Subscriber<V> {

    private BaseView view;

    /**
     * Handle of the pending spinner timer. It stays null when onStart found no network, so
     * scheduleLoading never ran.
     */
    private Subscription subscription;

    protected SimpleSubscriber(BaseView view) {
        this.view = view;
        // Unsubscribing on view destruction also cancels the timer, because scheduleLoading added
        // it to this subscriber.
        view.registerViewDestroyCallback(new ViewDestroyCallback() {
            @Override
            public void onViewDestroy() {
                if (!isUnsubscribed()) {
                    unsubscribe();
                }
            }
        });
    }

    @CallSuper
    @Override
    public void onStart() {
        // When offline, the error is raised before unsubscribing so the message still shows. The
        // spinner is never scheduled.
        if (!NetworkUtil.isConnected(view.getContext())) {  // 没有网络，直接结束订阅
            onError(new NetworkErrorException());
            unsubscribe();
        } else {
            scheduleLoading(); // 有网络，展示 Loading 界面
        }
    }

    /**
     * Subclasses put their result logic here. Any exception it throws is rerouted by onNext into
     * onError and shown as a business or network error.
     */
    public abstract void handleResult(V object) throws Exception;

    public void handleBusinessError(BusinessErrorException e) {
        view.onRequestError(e.errorCode, e.errorInfo);
    }

    public void dismissLoading() {
        view.dismissLoading();
    }

    public void showNetworkError() {
        view.showErrorContent("网络异常");
    }

    /**
     * Package-private and final, so subclasses cannot change how the spinner is shown. It is
     * reached through the timer in scheduleLoading.
     */
    final void showLoadingDialog() {
        view.showLoading(null,true);
    }

    public void scheduleLoading() {
        // The spinner appears only if the request is still running after 500 ms, so fast replies
        // never flash it. The handle is kept so completion or error can cancel the pending timer,
        // and added to this subscriber so that unsubscribing it (the view destroyed) cancels it too.
        subscription = RxUtils.timer(500, TimeUnit.MILLISECONDS).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                showLoadingDialog();
            }
        });
        add(subscription);
    }

    @CallSuper
    @Override
    public void onCompleted() {
        // Cancelling the timer before dismissing stops a spinner from appearing after the request
        // has already finished.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        dismissLoading();
    }

    @CallSuper
    @Override
    public void onError(Throwable e) {
        // Same ordering as onCompleted: the timer is cancelled and the spinner dismissed before
        // any error message is shown.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view.dismissLoading();
        // Codes 10207 and 10204 take the expired-login path. Other business codes go to the
        // overridable handleBusinessError. Non-business errors go to showNetworkError.
        if (e instanceof BusinessErrorException) {
            switch (((BusinessErrorException) e).errorCode) {
                case 10207:
                case 10204://登录信息失效，需重新登录
                    view.showToast("您的登录信息已过期，请重新登录");
                    UserManager.getInstance().clearUserInfo();
                    LoginBySmsActivity.launch(view.getContext());
                    break;
                default://其他 Business Error
                    handleBusinessError((BusinessErrorException) e);
                    break;
            }
        } else {
            showNetworkError();
        }
    }

    @Override
    public void onNext(V data) {
        // Example: if handleResult throws a NullPointerException, onError receives it, and because
        // it is not a BusinessErrorException the view shows the network-error message.
        try {
            handleResult(data);
        } catch (Exception e) {
            onError(e);
        }
    }
}
