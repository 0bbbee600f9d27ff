package com.valsalio.didi.model.event

/**
 * 描述:收到新消息 (the raw socket frame)
 */
class EventNewMessage(val message: String)
