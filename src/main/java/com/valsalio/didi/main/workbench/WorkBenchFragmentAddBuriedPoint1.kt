/*
 * Observer for a request whose result is ignored: success does nothing, and errors go to
 * BaseObserver's handling.
 */
package com.valsalio.didi.main.workbench

import com.valsalio.didi.http.BaseObserver

class WorkBenchFragmentAddBuriedPoint1 : BaseObserver<Any?>() {
    override fun onSuccess(data: Any?) {
    }

    override fun onError(e: Throwable) {
        super.onError(e)
    }
}
