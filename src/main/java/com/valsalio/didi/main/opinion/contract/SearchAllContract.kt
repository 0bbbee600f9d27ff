package com.valsalio.didi.main.opinion.contract

import com.valsalio.didi.model.BlogSearchUser

/**
 * 综合搜索 (用户和帖子) 契约类
 * */
interface SearchAllContract {

    interface Presenter : SearchSquareContract.Presenter {
        /** 按关键字搜索用户 */
        fun getSearchUserList(pageNo: Int, keyword: String)
    }

    interface View : SearchSquareContract.View {
        fun onSearchUserList(pageNo: Int, data: List<BlogSearchUser>?)
    }
}
