/*
 * Adds user search to the post search inherited from SearchSquarePresenter, so one view can get
 * both kinds of results.
 */
package com.valsalio.didi.main.opinion.presenter

import com.valsalio.didi.api.ApiService
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.main.opinion.contract.SearchAllContract
import com.valsalio.didi.model.BlogSearchUser
import com.valsalio.didi.utils.SpUtil

class SearchAllPresenter : SearchSquarePresenter<SearchAllContract.View>(), SearchAllContract.Presenter {

    override fun getSearchUserList(pageNo: Int, keyword: String) {
        addSubscribe(
                create(ApiService::class.java).getSearchUserList(keyword, pageNo, SpUtil.getSubCompanyId(), SpUtil.getSuperiorCompanyId()),
                object : BaseObserver<List<BlogSearchUser>>(view) {
                    override fun onSuccess(data: List<BlogSearchUser>?) {
                        view?.onSearchUserList(pageNo, data)
                    }
                })
    }

}
