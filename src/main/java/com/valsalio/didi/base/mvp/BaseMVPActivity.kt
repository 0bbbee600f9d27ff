/*
 * Builds the presenter in initData, after the base setup, and attaches this activity as its view;
 * onDestroy detaches it before the base teardown.
 */
package com.valsalio.didi.base.mvp

import com.valsalio.didi.base.BaseActivity

/**
 * MVP 模式Activity基类
 *
 */
abstract class BaseMVPActivity<V: IView, P: IPresenter<in V>> : BaseActivity(), IView {

    protected lateinit var presenter: P

    override fun initData() {
        super.initData()
        presenter = createPresenter()
        // The cast requires each subclass to implement V.
        presenter.attachView(this as V)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    abstract fun createPresenter(): P

}
