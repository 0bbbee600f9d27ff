/*
 * Fills a sort key on contact and group-chat rows and sorts group-chat lists in place by member
 * count, by day then name, or by last message date. sortByDayTimeAndLetter compares pinYin, so
 * setGroupPinYin runs first for that order. Each sort mutates the list it is given and returns
 * that same list.
 */
package com.valsalio.didi.utils

import android.text.TextUtils
import com.valsalio.didi.db.ContactFriendsDB
import com.valsalio.didi.main.login.CompanyInfo
import com.valsalio.didi.model.GroupChatListBean.ChatListBean
import java.util.Date

class SortUtils {
    companion object{
        fun setPinYin(list: List<ContactFriendsDB>) {
            for (db in list) {
                // The key is the first non-empty value among notes, nickname and friend id, so an
                // empty notes string falls through to the nickname.
                db.pinYin = if (!TextUtils.isEmpty(db.getFriendNotes()))
                    db.getFriendNotes()
                else if (!TextUtils.isEmpty(db.getFriendNickName()))
                    db.getFriendNickName()
                else
                    db.getFriendId()
            }
        }

        fun setGroupPinYin(list: ArrayList<ChatListBean>) {
            for (bean in list) {
                when {
                    // Groups use the same order: group name, then nickname, then id.
                    !TextUtils.isEmpty(bean.getGroupName()) ->
                        bean.pinYin = bean.getGroupName()
                    !TextUtils.isEmpty(bean.nickName) ->
                        bean.pinYin = bean.nickName
                    else ->
                        bean.pinYin = bean.id
                }
            }
        }

        fun sortByUserSizeAndTime(list: ArrayList<ChatListBean>): ArrayList<ChatListBean> {
            var comparator = Comparator<ChatListBean> { bean1, bean2 ->
                val num1: Int = StringUtil.stringToInt(bean1.people)
                val num2: Int = StringUtil.stringToInt(bean2.people)
                // Sorts by member count, largest first. With people 5 and 3, 3 - 5 = -2, so the
                // 5-member group comes first.
                if (num1 == num2) 0 else num2 - num1
            }
            list.sortWith(comparator)
            return list
        }

        fun sortByDayTimeAndLetter(list: ArrayList<ChatListBean>): ArrayList<ChatListBean> {
            var comparator = Comparator<ChatListBean> { bean1, bean2 ->
                if (bean1.lastMsgDayTime == bean2.lastMsgDayTime) {
                    // Within one day, rows whose first letter is "#" go after all others. Two "#"
                    // rows, or two rows without "#", are ordered by pinYin.
                    if (bean1.firstLetter == "#" && bean2.firstLetter != "#") {
                        1
                    } else if (bean1.firstLetter != "#" && bean2.firstLetter == "#") {
                        -1
                    } else {
                        bean1.pinYin.compareTo(bean2.pinYin ?: "")
                    }
                } else {
                    // Later day first. Day times 20 and 18 give 18 - 20 = -2, which puts the 20
                    // row ahead.
                    bean2.lastMsgDayTime - bean1.lastMsgDayTime
                }
            }
            list.sortWith(comparator)
            return list
        }

        fun sortGroupByTime(list: ArrayList<ChatListBean>): ArrayList<ChatListBean> {
            var comparator = Comparator<ChatListBean> { bean1, bean2 ->
                val lastMsgDate1: Date? = bean1.lastMsgDate
                val lastMsgDate2: Date? = bean2.lastMsgDate
                // Latest message comes first, equal dates compare as equal, and a null date sorts
                // after every date.
                compareValues(lastMsgDate2, lastMsgDate1)
            }
            list.sortWith(comparator)

            return list
        }

        /*
         * 找出同一用户在其他子公司的记录
         */
        fun selectList(list: List<CompanyInfo>, list1: List<CompanyInfo>): List<CompanyInfo> {
            val selected = mutableListOf<CompanyInfo>()
            for (x in list) {
                // Takes only the first list1 entry with the same user id in a different
                // sub-company, so each x adds at most one record. Two x with the same user can add
                // the same entry twice.
                val collection = list1.find { x.getUserId() == it.getUserId() && x.subCompanyId != it.subCompanyId }
                if (collection != null) {
                    selected.add(collection)
                }
            }
            return selected
        }
    }
}
