/*
 * Searches posts by keyword, one page at a time. The class is open and generic in its view type,
 * so subclasses such as SearchAllPresenter can use a view contract that extends
 * SearchSquareContract.View.
 */
package com.valsalio.didi.main.opinion.presenter

import com.valsalio.didi.api.ApiService
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.main.opinion.contract.SearchSquareContract
import com.valsalio.didi.model.SquareList
import com.valsalio.didi.utils.SpUtil

open class SearchSquarePresenter<V : SearchSquareContract.View> : SquarePresenter<V>(), SearchSquareContract.Presenter {

    override fun getSearchSquareList(pageNo: Int, keyword: String) {
        addSubscribe(
                create(ApiService::class.java).getSearchSquareList(keyword, pageNo, SpUtil.getSubCompanyId(), SpUtil.getSuperiorCompanyId()),
                object : BaseObserver<SquareList>(view) {
                    override fun onSuccess(data: SquareList?) {
                        // The page number goes back with the data so the view can place the
                        // result, for example starting over on a new page 1.
                        view?.onSearchSquareList(pageNo, data)
                    }
                })
    }
}
