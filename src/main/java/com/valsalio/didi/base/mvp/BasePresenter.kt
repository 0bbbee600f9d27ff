package com.valsalio.didi.base.mvp

import com.valsalio.didi.http.RetrofitClient
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

/**
 * MVP presenter base: holds the view while attached, creates API services and keeps the running
 * requests, which are disposed when the view detaches.
 */
abstract class BasePresenter<V : IView> : IPresenter<V> {

    @get:JvmName("currentView")
    var view: V? = null
        private set

    /** The attached view, or null once detached (Kotlin callers use the getter form too). */
    fun getView(): V? = view

    private val compositeDisposable = CompositeDisposable()

    override fun attachView(view: V) {
        this.view = view
    }

    override fun detachView() {
        this.view = null
        compositeDisposable.clear()
    }

    /**
     * Runs the request on the IO thread, delivers it on the main thread and keeps it until the
     * view detaches.
     */
    fun <T> addSubscribe(observable: Observable<T>, observer: DisposableObserver<T>) {
        compositeDisposable.add(
            observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer)
        )
    }

    fun <S> create(service: Class<S>): S {
        return RetrofitClient.get().retrofit.create(service)
    }
}
