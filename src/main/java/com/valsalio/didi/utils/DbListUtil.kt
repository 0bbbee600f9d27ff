/*
 * Converts database entities into the row beans used by group and friend lists. Both group
 * converters copy the same group fields but differ in what they add per row. parseGroupDb queries
 * MessageDBDao for member count and auth status. parseGroupDb1 keeps the stored people value and
 * asks the DAO for members matching a search key. A null input list gives an empty result in all
 * three converters.
 */
package com.valsalio.didi.utils

import com.valsalio.didi.db.ContactFriendsDB
import com.valsalio.didi.db.GroupChatDB
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.model.FriendsLsitBean
import com.valsalio.didi.model.GroupChatListBean

class DbListUtil {
    companion object {

        /**
         * Makes two DAO queries per group, so cost grows with the list length.
         */
        fun parseGroupDb(list: List<GroupChatDB>?): ArrayList<GroupChatListBean.ChatListBean> {
            val rowsBeans = ArrayList<GroupChatListBean.ChatListBean>()
            val dao = MessageDBDao()
            if (list != null) {
                for (chat in list) {
                    val row = GroupChatListBean.ChatListBean()
                    row.id = chat.ids
                    row.groupName = chat.groupName
                    row.groupStatus = chat.groupStatus
                    row.groupAvatar = chat.groupAvatar
                    row.groupCode = chat.groupCode
                    row.groupType = chat.groupType
                    row.groupTab = chat.groupTab
                    //群成员
                    val memCount = dao.getGroupMemberCount(row.id)
                    row.people = "$memCount"

                    val groupTag = dao.getGroupAuthStatus(row.id)
                    row.tag = groupTag
                    rowsBeans.add(row)
                }
            }
            return rowsBeans
        }

        /**
         * Makes one DAO query per group; tag is never set on these rows.
         */
        fun parseGroupDb1(list: List<GroupChatDB>?,key:String): ArrayList<GroupChatListBean.ChatListBean> {
            val rowsBeans = ArrayList<GroupChatListBean.ChatListBean>()
            val dao = MessageDBDao()
            if (list != null) {
                for (chat in list) {
                    val row = GroupChatListBean.ChatListBean()
                    row.id = chat.ids
                    row.groupName = chat.groupName
                    row.groupStatus = chat.groupStatus
                    row.groupAvatar = chat.groupAvatar
                    row.groupCode = chat.groupCode
                    row.groupType = chat.groupType
                    row.groupTab = chat.groupTab
                    // Unlike parseGroupDb, people is copied from the stored row rather than
                    // recounted.
                    row.people = chat.people

                    // The key and the literal 15 are passed to searchGroupMebers unchanged, and
                    // its result becomes mebName.
                    val name = dao.searchGroupMebers(row.id,key,15)
                    row.mebName = name

                    rowsBeans.add(row)
                }
            }
            return rowsBeans
        }

        /**
         * A plain field-by-field copy with no DAO lookups.
         */
        fun parseFriendDb(list: List<ContactFriendsDB>?): ArrayList<FriendsLsitBean.RowsBean> {
            val rowsBeans = ArrayList<FriendsLsitBean.RowsBean>()
            if (list != null) {
                for (chat in list) {
                    val row = FriendsLsitBean.RowsBean()
                    row.userId = chat.userId
                    row.friendId = chat.friendId
                    row.friendNickName = chat.friendNickName
                    row.friendHeadImg = chat.friendHeadImg
                    row.friendNotes = chat.friendNotes
                    row.userType = chat.userType
                    row.friendType = chat.friendType
                    // userRank, vipType and inviteCodeType land in the friend-prefixed row fields.
                    row.friendUserRank = chat.userRank
                    row.friendVipType = chat.vipType
                    //邀请码渠道
                    row.friendInviteCodeType = chat.inviteCodeType
                    row.inviteCode = chat.inviteCode

                    row.vipExpireTime = chat.vipExpireTime

                    //职位等级
                    row.operatingPost = chat.operatingPost
                    row.companyName = chat.companyName
                    row.departmentName = chat.departmentName
                    row.isColleague = chat.isColleague
                    rowsBeans.add(row)
                }
            }
            return rowsBeans
        }
    }
}
