package com.valsalio.didi.main.opinion.contract

import com.valsalio.didi.base.mvp.IView
import com.valsalio.didi.model.BannerBean
import com.valsalio.didi.model.SquareList

/**
 * 广场列表契约类
 * */
interface SquareContract {

    interface Presenter {
        /** 获取广场列表 */
        fun getSquareList(pageNo: Int)

        /** 点赞 */
        fun putLike(invitationId: String)

        /** 关注 (focusStatus "1") 或取消关注 */
        fun pushFollow(focusStatus: String, focusUserId: String)

        /** 分享 */
        fun pushShare(invitationId: String)

        /** 翻译 */
        fun getTranslateText(text: String, to: String)

        /** 广场的banner */
        fun getBanner()
    }

    interface View : IView {
        fun onSquareList(pageNo: Int, data: SquareList?)
        fun onErrorSquareList()
        fun onLikeResult(data: Any?)
        fun onPushFollow(data: Any?)
        fun onPushShare(data: Any?)
        fun onTranslateText(data: String?)
        fun onShowBanner(data: ArrayList<BannerBean>?)
        fun onErrorShowBanner()
    }
}
