/*
 * Handles the server reply to a friend request sent from the user detail screen. On a non-null
 * reply with status 1, it caches the friend, stores a local contact row built from the activity's
 * loaded profile, and opens a single chat with that user. Any non-null reply then sends two bus
 * events and closes the activity. The loading dialog is dismissed in every case.
 */
package com.valsalio.didi.main.opinion

import com.valsalio.didi.db.ContactFriendsDB
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.main.im.ConversationActivity
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.luck.picture.lib.rxbus2.RxBus

/**
 * 添加朋友
 */
class ApplyAddFriendObserver(
    private val status: Int,
    private val friendId: String,
    private val activity: NewBlogUserDetailActivity
) : BaseObserver<Any>() {
    /**
     * A null reply skips everything except dismissing the loading dialog, so the detail screen
     * stays open.
     */
    override fun onSuccess(data: Any?) {
        if (data != null) {
            // Only status 1 writes a contact and opens the chat; other statuses still reach the
            // bus events and finish below.
            if (status == 1) {
                ChatManager.Instance().getFriendCache(friendId)
                val mUserDetailVO = activity.mData
                // If mData has not loaded yet, no contact row is written, but the chat is still
                // opened.
                if (mUserDetailVO != null) {
                    val friendsDB = ContactFriendsDB()
                    friendsDB.userId = SpUtil.getUserId()
                    friendsDB.friendId = friendId
                    friendsDB.friendNickName = mUserDetailVO!!.userNickName
                    friendsDB.friendHeadImg = mUserDetailVO!!.userHeadImg
                    friendsDB.friendNotes = mUserDetailVO!!.friendNotes
                    friendsDB.inviteCode = mUserDetailVO!!.inviteCode
                    friendsDB.vipType = mUserDetailVO!!.vipType.toString()
                    friendsDB.vipExpireTime = mUserDetailVO!!.vipExpireTime
                    friendsDB.inviteCodeType = mUserDetailVO!!.inviteCodeType.toString()
                    friendsDB.userRank = mUserDetailVO!!.userRank.toString()
                    // When a user id is stored, no row is written if the friend id equals the
                    // user's own id; with no stored id, the row is always written.
                    if (StringUtil.isNotEmptyOrNull(SpUtil.getUserId())) {
                        if (friendsDB.friendId != SpUtil.getUserId()) {
                            // The condition string and friendId select the existing row for this
                            // friend.
                            friendsDB.saveOrUpdate(
                                "friendId = ?",
                                friendsDB.friendId
                            )
                        }
                    } else {
                        friendsDB.saveOrUpdate(
                            "friendId = ?",
                            friendsDB.friendId
                        )
                    }
                }
                // friendId must parse as a Long; a non-numeric id throws here, before the events,
                // finish and dialog dismissal run.
                val intent = ConversationActivity.buildConversationIntent(
                    activity.mContext,
                    Conversation.ConversationType.Single,
                    activity.friendName,
                    friendId.toLong(),
                    activity.friendIcon
                )
                // Tags this chat launch with from=newFriend for the receiving screen.
                intent.putExtra("from", "newFriend")
                activity.startActivity(intent)
            }
            // Both integer events go out for every non-null reply, whatever the status.
            RxBus.getDefault().send(101)
            RxBus.getDefault().send(105)
            activity.finish()
        }
        activity.dismissLoadingDialog()
    }

}
