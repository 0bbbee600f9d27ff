package com.valsalio.didi.model.event

/**
 * Carries the card item list as one String, not a parsed collection.
 */
class EventWxCard(var cardItemList: String)
