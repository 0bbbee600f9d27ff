package com.valsalio.didi.model.event

/**
 *  全部app 编辑事件
 */
class EventAllApp {
}
