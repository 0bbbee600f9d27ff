/*
 * Loads the members for groupId first, then redraws the member list on the UI thread so it shows
 * the freshly loaded data.
 */
package com.valsalio.didi.main.im.groupchat

//重新加载列表数据
fun GroupChatSettingActivity.ReloadGroupMembers() {
    loadGroupMember(groupId)
    runOnUiThread {
        loadGroupMemberOnView()
    }
}
