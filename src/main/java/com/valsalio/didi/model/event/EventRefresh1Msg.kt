package com.valsalio.didi.model.event

/**
 * 描述:刷新一条消息
 */
class EventRefresh1Msg {
}
