package com.valsalio.didi.main.opinion.contract

import com.valsalio.didi.base.mvp.IView
import com.valsalio.didi.model.BlogSearchUser

/**
 * 搜索用户契约类
 * */
interface SearchUserContract {

    interface Presenter {
        /** 按关键字搜索用户 */
        fun getSearchUserList(pageNo: Int, keyword: String)

        /** 关注 (focusStatus "1") 或取消关注 */
        fun pushFollow(focusStatus: String, focusUserId: String)
    }

    interface View : IView {
        fun onSearchUserList(pageNo: Int, data: List<BlogSearchUser>?)
        fun onPushFollow(data: Any?)
    }
}
