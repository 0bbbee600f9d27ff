/*
 * Reads group info and members from the local database and draws them on the UI thread.
 */
package com.valsalio.didi.main.im.groupchat

/**刷新群列表*/
fun GroupChatSettingActivity.RefreshGroupInfo() {
    var groups = messageDBDao.loadGroupInfo4DB(groupId)
    loadGroupMember(groupId)

    runOnUiThread {
        loadDataOnView(groups)
        loadGroupMemberOnView()
    }
    //TODO 异常的处理
    val count: Int = messageDBDao.getGroupMeberCount(groupId)
    // loadtaf allows one server member query. For example, with people "50" and 30 stored members,
    // the query runs only while loadtaf is 0.
    if (groups.people != null && groups.people.toInt() > count && loadtaf == 0) {
        loadtaf++
        queryGroupMembers(groupId)
    }
}
