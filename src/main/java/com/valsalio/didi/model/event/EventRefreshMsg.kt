package com.valsalio.didi.model.event

/**
 * 描述:刷新消息
 */
class EventRefreshMsg {
}
