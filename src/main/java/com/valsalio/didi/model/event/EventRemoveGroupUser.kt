package com.valsalio.didi.model.event

import com.valsalio.didi.model.GroupMembersBean

import java.util.ArrayList

/**
 * 描述: 群主，选中有删除成员的，删除选中成员
 */
class EventRemoveGroupUser(var removeUsers: ArrayList<GroupMembersBean>) {
}
