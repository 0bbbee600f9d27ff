package com.valsalio.didi.model.event

/**
 * 描述: 群成员有变化, 重新加载群成员
 */
class EventUpdateMember {
}
