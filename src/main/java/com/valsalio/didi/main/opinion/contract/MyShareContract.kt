package com.valsalio.didi.main.opinion.contract

import com.valsalio.didi.base.mvp.IView
import com.valsalio.didi.model.ShareList

/**
 * 我的分享契约类
 * */
interface MyShareContract {

    interface Presenter {
        fun getMyShare(shareType: Int, userId: String, pageNumber: Int)
    }

    interface View : IView {
        fun onMyShare(data: ShareList?)
    }
}
