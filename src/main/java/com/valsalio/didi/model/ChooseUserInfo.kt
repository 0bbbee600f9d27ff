/*
 * Converts AddFriendGroupBean entries into selectable rows and back. One id field holds either a
 * user id or a group id, and isSingle records which of the two it is.
 */
package com.valsalio.didi.model

import android.text.TextUtils
import com.valsalio.didi.db.MessageDBDao

class ChooseUserInfo {

    var id = ""
    var name = ""
    var avatar = ""
    var operatingPost = ""
    var groupType = 0
    var isChecked = true
    var isSingle = false

    companion object {
        fun create(info: AddFriendGroupBean, messageDao: MessageDBDao) = ChooseUserInfo().apply {
            // A non-empty userId wins. Otherwise the row is taken as a group and keeps groupId.
            id = if (!TextUtils.isEmpty(info.userId)) info.userId else info.groupId
            isSingle = !TextUtils.isEmpty(info.userId)
            groupType = info.groupType
            name = info.name
            avatar = info.imgUrl
            if (isSingle) {
                // A contact missing from local storage yields the text "null" through the string
                // template.
                operatingPost = "${messageDao.loadLocalContactPersion(id)?.operatingPost}"
            }
        }

        fun format(list: ArrayList<ChooseUserInfo>): ArrayList<AddFriendGroupBean> {
            val users = arrayListOf<AddFriendGroupBean>()
            list.forEach {
                // isSingle puts id back into the first or the second constructor argument and
                // leaves the other one empty.
                val user = AddFriendGroupBean(
                    if (it.isSingle) it.id else "",
                    if (it.isSingle) "" else it.id,
                    it.avatar,
                    it.name,
                    "", "").setGroupType(it.groupType)
                users.add(user)
            }
            return users
        }
    }
}
