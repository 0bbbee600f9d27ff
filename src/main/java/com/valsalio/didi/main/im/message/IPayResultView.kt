package com.valsalio.didi.main.im.message

import com.valsalio.didi.base.mvp.IView
import com.valsalio.didi.http.ApiException
import com.valsalio.didi.main.im.fragments.PayPasswordFragment

/**
 * A screen that pays with the transaction password: it hears of the payment's success, and of the
 * errors it shows together with the password dialog (wrong password, no password set, ...).
 */
interface IPayResultView : IView {
    fun paySuccess(data: Any?)

    fun showError(e: ApiException, passwordFragment: PayPasswordFragment)
}
