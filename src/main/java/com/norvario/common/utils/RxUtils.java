/*
 * Wraps view clicks, one-shot delays and second-by-second countdowns as RxJava 1 Observables. The
 * timer and countdown results are delivered on the Android main thread.
 */
package com.norvario.common.utils;

import android.view.View;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Rx 相关工具类
 */
public class RxUtils {

    private RxUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 点击事件，500 ms 内的重复点击只响应第一次
     */
    public static Subscription onViewClick(View view, Action1<? super View> onClick) {
        return clicks(view).subscribe(onClick);
    }

    public static Subscription onViewClick(View view, Action1<? super View> onClick, Action1<Throwable> onError) {
        return clicks(view).subscribe(onClick, onError);
    }

    private static Observable<View> clicks(View view) {
        // setOnClickListener replaces any listener the view already had and is not cleared on
        // unsubscribe. throttleFirst passes the first click and drops any others in the next 500
        // ms.
        return Observable.create((Observable.OnSubscribe<View>) subscriber -> view.setOnClickListener(subscriber::onNext))
                .throttleFirst(500, TimeUnit.MILLISECONDS);
    }

    /**
     * 延时后在主线程发出一次
     */
    public static Observable<Long> timer(long delay, TimeUnit unit) {
        // observeOn moves the emission onto the main thread, so subscribers can touch views.
        return Observable.timer(delay, unit).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 倒计时：立即发出 seconds，之后每秒减一，到 0 结束，在主线程发出
     */
    public static Observable<Integer> countdown(int seconds) {
        // take(seconds + 1) makes the zero tick count too. For 3 it emits 3, 2, 1 and 0 over about
        // three seconds, then completes.
        return Observable.interval(0, 1, TimeUnit.SECONDS).take(seconds + 1)
                .map(tick -> seconds - tick.intValue()).observeOn(AndroidSchedulers.mainThread());
    }
}
