package com.valsalio.didi.model.event

/**
 * 新的好友申请数 (通讯录的角标)
 */
class EventFriendCount(var count: Int)
