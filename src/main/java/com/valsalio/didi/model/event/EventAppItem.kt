package com.valsalio.didi.model.event

/**
 *  我的应用 (快捷应用) 已在编辑页保存: 工作台重新加载
 */
class EventAppItem
