package com.valsalio.didi.base

import androidx.lifecycle.ViewModel
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

open class BaseViewModel : ViewModel() {

    private val disposable = CompositeDisposable()

    /**
     * Subscribes on the IO scheduler and delivers to baseObserver on the main thread. The
     * subscription is held until unsubscribe or until this ViewModel is cleared.
     */
    fun <T> addSubscribe(
        observable: Observable<BaseResponse<T>>,
        baseObserver: BaseObserver<T>
    ) {
        disposable.add(
            observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(baseObserver)
        )
    }

    fun  unsubscribe(){
        // After this, anything later passed to addSubscribe is disposed at once.
        disposable.dispose()
    }

    override fun onCleared() {
        disposable.dispose()
        super.onCleared()
    }

    fun <D> create(clazz: Class<D>): D {
        return RetrofitClient.get().retrofit.create(clazz)
    }
}
