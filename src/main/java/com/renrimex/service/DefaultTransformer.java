/*
 * Transformer that callers apply with compose so the upstream request runs on the IO scheduler and
 * results arrive on the Android main thread.
 */
package com.renrimex.service;

import com.renrimex.service.entity.ApiException;
import com.renrimex.service.entity.ResponseDataBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.Observable;
import rx.schedulers.Schedulers;

public class DefaultTransformer<T> implements Observable.Transformer<T, T> {

    @Override
    public Observable<T> call(Observable<T> tObservable) {
        // observeOn comes before map, so the map step also runs on the main thread.
        return tObservable
                .subscribeOn(Schedulers.io())//rxjava订阅者请求的线程为子线程
                .unsubscribeOn(Schedulers.io())//线程池在正常情况下，线程个数只会大/不会少。在cache的情况下可能会有线程的创建(生产者请求较多),但不会销毁
                .observeOn(AndroidSchedulers.mainThread())//回调线程为主线程
                .map(new Func1<T, T>() {
                    @Override
                    public T call(T t) {
                        // Every item is cast to ResponseDataBody. An item of any other type throws
                        // ClassCastException, which reaches the subscriber's onError.
                        if (((ResponseDataBody) t).getCode() != 10000) {
                            new ApiException(((ResponseDataBody) t).getCode(), ((ResponseDataBody) t).getMessage());
                        }
                        return t;
                    }
                });
    }

    /**
     * Generic factory, so callers get a transformer typed to their own response type without
     * writing the type arguments.
     */
    public static <T> DefaultTransformer<T> create() {
        return new DefaultTransformer<>();
    }
}
