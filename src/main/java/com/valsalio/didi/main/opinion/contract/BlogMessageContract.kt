package com.valsalio.didi.main.opinion.contract

import com.valsalio.didi.base.mvp.IView
import com.valsalio.didi.model.BlogMessage

/**
 * 朋友圈消息中心契约类
 * */
interface BlogMessageContract {

    interface Presenter {
        /** 各类消息的红点 */
        fun getMessageDot()
    }

    interface View : IView {
        fun onMessageDot(data: BlogMessage?)
    }
}
