package com.valsalio.didi.model

/**
 * EventBus 事件: 主题已切换, 页面需重建
 */
class UpdateThemeEvent
