package com.valsalio.didi.main.opinion.contract

import com.valsalio.didi.model.FollowCount
import com.valsalio.didi.model.FriendInfoBean
import com.valsalio.didi.model.SquareList

/**
 * 用户帖子主页契约类
 * */
interface BlogUserDetailContract {

    interface Presenter : SquareContract.Presenter {
        /** 用户发布的帖子 */
        fun getUserDetail(userInfoId: String, pageNo: Int)

        /** 用户的关注数和粉丝数 */
        fun getFollowCount(userInfoId: String)

        /** 删除帖子 */
        fun delInvitation(invitationId: String)

        /** 用户的好友资料 (是否已是好友) */
        fun getFriendInfo(userInfoId: String)
    }

    interface View : SquareContract.View {
        fun onUserDetail(pageNo: Int, data: SquareList?)
        fun onFollowCount(data: FollowCount?)
        fun delSuccess()
        fun onFriendInfo(data: FriendInfoBean?)
    }
}
