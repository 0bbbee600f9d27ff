package com.valsalio.didi.main.opinion.contract

import com.valsalio.didi.base.mvp.IView
import com.valsalio.didi.model.HotTag

/**
 * 帖子标签契约类
 * */
interface PostTagContract {

    interface Presenter {
        fun getPostTag()
    }

    interface View : IView {
        fun onPostTag(data: MutableList<HotTag>?)
    }
}
