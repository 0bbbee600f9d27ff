package com.valsalio.didi.model

/**
 * EventBus 事件: 昵称已修改
 */
class EventNickName
