/*
 * An RxJava subscriber base class ties a request's lifetime to a BaseView and reports errors to
 * that view without showing any loading indicator. The constructor registers a destroy callback
 * that unsubscribes. onStart fails fast when there is no network. onError sends expired-login
 * codes to the login screen, other business errors to handleBusinessError, and everything else to
 * a generic network message. Subclasses override onNext and onCompleted to handle data.
 */
package com.rendano.mxx.subscribe;

import android.accounts.NetworkErrorException;
import android.support.annotation.CallSuper;

import com.rendano.mxx.account.view.LoginBySmsActivity;
import com.rendano.mxx.base.BaseView;
import com.rendano.mxx.callback.ViewDestroyCallback;
import com.norvario.common.utils.NetworkUtil;
import com.norvario.network.exception.BusinessErrorException;

import rx.Subscriber;

import www.fen360.com.data.cache.manager.UserManager;

/**
 * 无“菊花”转圈加载模式的订阅者，内部只对公共异常进行了处理
 */
public abstract class SimpleNoLoadingSubscriber<V> extends Subscriber<V> {

    /**
     * Receives every error message and supplies the Context for the connectivity check and the
     * login screen. The constructor calls it immediately, so it must not be null.
     */
    private BaseView view;

    public SimpleNoLoadingSubscriber(BaseView view) {
        this.view = view;
        // Unsubscribing when the view is destroyed stops later callbacks from reaching a view that
        // no longer exists.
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
        super.onStart();
        //如果没有网络，主动unSubscriber
        if (!NetworkUtil.isConnected(view.getContext())) {
            // onError runs before unsubscribe, so the view still shows the network message even
            // though no request is made.
            onError(new NetworkErrorException());
            unsubscribe();
        }
    }

    /**
     * Subclasses can override this to react to specific business codes. By default the code and
     * info go to the view.
     */
    public void handleBusinessError(BusinessErrorException e) {
        view.onRequestError(e.errorCode, e.errorInfo);
    }

    @CallSuper
    @Override
    public void onCompleted() {

    }

    @CallSuper
    @Override
    public void onError(Throwable e) {
        // Codes 10207 and 10204 both take the expired-login path: toast, cleared user info, then
        // the SMS login screen. Non-business throwables, including the NetworkErrorException from
        // onStart, show the generic network message.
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
            view.showErrorContent("网络异常");
        }
    }

    @Override
    public void onNext(V data) {

    }
}
