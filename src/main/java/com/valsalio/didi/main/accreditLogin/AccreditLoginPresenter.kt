package com.valsalio.didi.main.accreditLogin

import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.mvp.BasePresenter
import com.valsalio.didi.http.BaseObserver

class AccreditLoginPresenter : BasePresenter<AccreditLoginContract.View>(),AccreditLoginContract.Presenter {
    override fun clientName(clientId: String) {
        addSubscribe(create(ApiService::class.java).getClientInfo(clientId), object : BaseObserver<ClientInfoBean>(view){
            override fun onSuccess(data: ClientInfoBean?) {
                view!!.success(data)
            }
        })
    }
}
