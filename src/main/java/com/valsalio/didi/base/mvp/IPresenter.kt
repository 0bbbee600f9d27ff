package com.valsalio.didi.base.mvp

/**
 * MVP presenter bound to its view for the life of the screen.
 */
interface IPresenter<V : IView> {
    fun attachView(view: V)
    fun detachView()
}
