package com.valsalio.didi.base.mvp

import com.valsalio.didi.base.BaseFragment

/**
 * MVP 模式Fragment基类
 */
abstract class BaseMVPFragment<V: IView, P: IPresenter<in V>> : BaseFragment(), IView {

    protected lateinit var presenter: P

    /**
     * Reading the lateinit presenter before initData throws, so check here first.
     */
    fun isPresenterInitialized() = ::presenter.isInitialized

    override fun initData() {
        presenter = createPresenter()
        // The cast is unchecked; the subclass must itself implement V.
        presenter.attachView(this as V)
    }

    override fun onDestroy() {
        // initData may not have run, so the presenter can still be unset
        if (isPresenterInitialized()) {
            presenter.detachView()
        }
        super.onDestroy()
    }

    abstract fun createPresenter(): P

}
