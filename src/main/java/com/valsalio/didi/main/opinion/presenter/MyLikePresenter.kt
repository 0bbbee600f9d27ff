/*
 * Loads one page of the posts the user has liked and hands it to the view, together with the
 * requested page number. Inherits from SquarePresenter rather than BasePresenter directly.
 */
package com.valsalio.didi.main.opinion.presenter

import com.valsalio.didi.api.ApiService
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.main.opinion.contract.MyLikeContract
import com.valsalio.didi.model.SquareList

class MyLikePresenter : SquarePresenter<MyLikeContract.View>(), MyLikeContract.Presenter {

    override fun getMyLikeList(pageNo: Int) {
        addSubscribe(
                create(ApiService::class.java).getMyLikeList(pageNo),
                object : BaseObserver<SquareList>(view) {
                    override fun onSuccess(data: SquareList?) {
                        // pageNo is echoed back so the view knows which page this result belongs
                        // to.
                        view?.onMyLikeList(pageNo, data)
                    }
                })
    }
}
