/*
 * Repeats the member reload: it loads the members for groupId, then redraws the list on the UI
 * thread.
 */
package com.valsalio.didi.main.im.groupchat

fun GroupChatSettingActivity.ReloadGroupMembersAgain() {
    loadGroupMember(groupId)
    runOnUiThread {
        loadGroupMemberOnView()
    }
}
