package com.valsalio.didi.main.opinion.contract

import com.valsalio.didi.base.mvp.IView
import com.valsalio.didi.model.LikeList

/**
 * 赞了我的契约类
 * */
interface LikeMyContract {

    interface Presenter {
        fun getLikeMyList(pageNumber: Int)
    }

    interface View : IView {
        fun onLikeMyList(data: LikeList?)
    }
}
