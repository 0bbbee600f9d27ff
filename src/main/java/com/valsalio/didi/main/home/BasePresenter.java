package com.valsalio.didi.main.home;

import com.valsalio.didi.http.RetrofitClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * 页面的Presenter基类: 持有页面 (baseView), 创建接口服务; 页面销毁 (detachView) 时放开页面并取消进行中的请求
 */
public abstract class BasePresenter<V extends BaseView> {
    protected V baseView;

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public BasePresenter(V baseView) {
        this.baseView = baseView;
    }

    /** The page, or null once it is gone. */
    public V getView() {
        return baseView;
    }

    public void detachView() {
        baseView = null;
        compositeDisposable.clear();
    }

    /** Runs the request on the IO thread and answers on the main thread; kept until the page goes. */
    public <T> void addSubscribe(Observable<T> observable, DisposableObserver<T> observer) {
        compositeDisposable.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

    public <S> S create(Class<S> service) {
        return RetrofitClient.Companion.get().getRetrofit().create(service);
    }
}
