/*
 * Declares one callback, onExit, which receives a group chat entry.
 */
package com.valsalio.didi.main.contact.callback

import com.valsalio.didi.model.GroupChatListBean

interface OnExitGroupCallBack {
    fun onExit(group: GroupChatListBean.ChatListBean)
}
