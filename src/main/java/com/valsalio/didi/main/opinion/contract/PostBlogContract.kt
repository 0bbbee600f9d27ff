package com.valsalio.didi.main.opinion.contract

import com.valsalio.didi.base.mvp.IView

import okhttp3.RequestBody

/**
 * 发表新帖契约类
 * */
interface PostBlogContract {

    interface Presenter {
        /**
         * Every field is a RequestBody, as a multipart form expects; the API takes each of them
         * non-null (the screen always sends every part).
         */
        fun postBlog(content: RequestBody, origin: RequestBody, poster: RequestBody,
                     limitsOfAuthority: RequestBody, invitationLabelIds: RequestBody, invitationLabelName: RequestBody,
                     invitationType: RequestBody, picUrls: RequestBody, picShortUrls: RequestBody, companyId: RequestBody,
                     subCompanyId: RequestBody)
    }

    interface View : IView {
        fun onPostBlog(data: Any?)
    }

}
