package com.valsalio.didi.main.opinion.contract

import com.valsalio.didi.model.SquareList

/**
 * 搜索帖子契约类
 * */
interface SearchSquareContract {

    interface Presenter : SquareContract.Presenter {
        /** 按关键字搜索帖子 */
        fun getSearchSquareList(pageNo: Int, keyword: String)
    }

    interface View : SquareContract.View {
        fun onSearchSquareList(pageNo: Int, data: SquareList?)
    }
}
