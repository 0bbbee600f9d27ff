package com.valsalio.didi.model.event

/**
 * Pairs a content string with an Int type; both are reassignable and have no defaults.
 */
class EventWorkBenchTypeClick(var content: String, var type: Int) {}
