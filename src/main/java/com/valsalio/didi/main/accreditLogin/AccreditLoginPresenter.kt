/*
 * Loads client info for a clientId through ApiService.getClientInfo and passes it to the view's
 * success(). The result is cast to the BaseResponse type that BaseObserver expects, then handed to
 * addSubscribe.
 */
package com.valsalio.didi.main.accreditLogin

import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.mvp.BasePresenter
import com.valsalio.didi.base.BaseResponse
import com.valsalio.didi.http.BaseObserver
import io.reactivex.Observable

class AccreditLoginPresenter : BasePresenter<AccreditLoginContract.View>(),AccreditLoginContract.Presenter {
    override fun clientName(clientId: String) {
        @Suppress("UNCHECKED_CAST")
        addSubscribe(create(ApiService::class.java).getClientInfo(clientId) as Observable<BaseResponse<ClientInfoBean>>, object : BaseObserver<ClientInfoBean>(view){
            override fun onSuccess(data: ClientInfoBean?) {
                // The !! throws if the view is null when the response arrives.
                view!!.success(data)
            }
        })
    }
}
