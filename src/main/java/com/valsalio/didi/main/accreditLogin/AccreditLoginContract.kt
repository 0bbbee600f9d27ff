package com.valsalio.didi.main.accreditLogin

import com.valsalio.didi.base.mvp.IPresenter
import com.valsalio.didi.base.mvp.IView

/** Authorising a third-party application: the application's name and logo are fetched for the screen. */
interface AccreditLoginContract {
    interface View : IView {
        fun success(clientInfoBean: ClientInfoBean?)
        fun failure(msg: String?)
    }

    interface Presenter : IPresenter<View> {
        fun clientName(clientId: String)
    }
}
