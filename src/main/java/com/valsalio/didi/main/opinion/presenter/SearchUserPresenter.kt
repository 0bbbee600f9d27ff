/*
 * Searches users by keyword, one page at a time, and sends follow or unfollow requests. Each
 * result goes to the matching view callback.
 */
package com.valsalio.didi.main.opinion.presenter

import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.mvp.BasePresenter
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.main.opinion.contract.SearchUserContract
import com.valsalio.didi.model.BlogSearchUser
import com.valsalio.didi.utils.SpUtil

class SearchUserPresenter : BasePresenter<SearchUserContract.View>(), SearchUserContract.Presenter {

    override fun getSearchUserList(pageNo: Int, keyword: String) {
        addSubscribe(
                create(ApiService::class.java).getSearchUserList(keyword, pageNo, SpUtil.getSubCompanyId(), SpUtil.getSuperiorCompanyId()),
                object : BaseObserver<List<BlogSearchUser>>(view) {
                    override fun onSuccess(data: List<BlogSearchUser>?) {
                        view?.onSearchUserList(pageNo, data)
                    }
                })
    }

    override fun pushFollow(focusStatus: String, focusUserId: String) {
        addSubscribe(
                create(ApiService::class.java).pushFollow(focusStatus, focusUserId, SpUtil.getSubCompanyId()),
                object : BaseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        // Only the raw server data reaches the view. The view must match it to
                        // focusUserId on its own.
                        view?.onPushFollow(data)
                    }
                })
    }

}
