package com.rendano.mxx.base;

import android.os.Bundle;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter bound to one view. It owns a CompositeSubscription that is torn down in onDetach and
 * made anew in onAttach.
 */
public abstract class BasePresenter<T extends BaseView> {

    protected CompositeSubscription subscriptions;
    private Bundle mArguments;
    public T baseView;

    public BasePresenter(T baseView) {
        this.baseView = baseView;
        subscriptions = new CompositeSubscription();
    }

    /**
     * On attach.
     * 在此接入后台请求处理等等
     */
    public void onAttach() {
        // A view made anew (a fragment back from the back stack) gets a new CompositeSubscription,
        // as onDetach ended the last one.
        if (subscriptions.isUnsubscribed()) {
            subscriptions = new CompositeSubscription();
        }
        // BaseFragment calls this after binding views, so initial requests may touch the view.
        fetchInitData();
    }

    public void fetchInitData(){}

    public void onCreate(Bundle arguments) {
        mArguments = arguments;
    }

    protected Bundle getArguments(){
        return mArguments;
    }

    /**
     * On detach.
     * 在此停止网络请求等等
     */
    public void onDetach() {
        // An unsubscribed CompositeSubscription cannot be reused, so what is added until the next
        // onAttach is cancelled at once.
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }

    public void addSubscription(Subscription subscription){
        subscriptions.add(subscription);
    }
    public void onShow() {
    }
    public void onPause() {
    }

    public void onResume(){

    }

    public T getBaseView() {
        return baseView;
    }

    public String getString(int res) {
        // Needs a non-null baseView.
        return getBaseView().getString(res);
    }
}
