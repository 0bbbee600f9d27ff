package com.valsalio.didi.base.mvp

/**
 * MVP view: shows and hides the loading state while a request runs.
 */
interface IView {
    fun showLoading()
    fun dismissLoading()
}
