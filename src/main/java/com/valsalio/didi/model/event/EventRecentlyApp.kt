package com.valsalio.didi.model.event

/**
 *  最近app 编辑事件
 */
class EventRecentlyApp {
}
