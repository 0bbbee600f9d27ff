package com.valsalio.didi.main.im.record.model

import com.valsalio.didi.model.Message

/**
 * One row of the media record grid: type 1 is a date header (categoryName is the message's showTime), type 2 a
 * picture or video cell holding its message.
 */
class MessageCategories(var type: Int, var categoryName: String?, var message: Message)
