/*
 * Requests one page of the user's shares, filtered by share type and user id, and forwards the
 * result to the view. Nothing is done on failure beyond what BaseObserver does.
 */
package com.valsalio.didi.main.opinion.presenter

import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.mvp.BasePresenter
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.main.opinion.contract.MyShareContract
import com.valsalio.didi.model.ShareList

class MySharePresenter : BasePresenter<MyShareContract.View>(), MyShareContract.Presenter {

    override fun getMyShare(shareType: Int, userId: String, pageNumber: Int) {
        addSubscribe(
                create(ApiService::class.java).getMyShareList(shareType, userId, pageNumber),
                object : BaseObserver<ShareList?>(view) {
                    override fun onSuccess(data: ShareList?) {
                        view?.onMyShare(data)
                    }
                })
    }

}
