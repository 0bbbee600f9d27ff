package com.valsalio.didi.main.opinion.contract

import com.valsalio.didi.model.SquareList

/**
 * 我赞过的契约类
 * */
interface MyLikeContract {

    interface Presenter : SquareContract.Presenter {
        fun getMyLikeList(pageNo: Int)
    }

    interface View : SquareContract.View {
        fun onMyLikeList(pageNo: Int, data: SquareList?)
    }
}
