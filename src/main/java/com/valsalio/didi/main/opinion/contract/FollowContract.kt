package com.valsalio.didi.main.opinion.contract

import com.valsalio.didi.model.SquareList

/**
 * 关注列表契约类
 * */
interface FollowContract {

    interface Presenter : SquareContract.Presenter {
        /** 获取我关注的人的帖子 */
        fun getFollowList(pageNo: Int)
    }

    interface View : SquareContract.View {
        fun onFollowList(pageNo: Int, data: SquareList?)

        /** The follow page lists through onFollowList; a square list never reaches it. */
        override fun onSquareList(pageNo: Int, data: SquareList?) {}
    }
}
