package com.valsalio.didi.main.im.groupchat

import com.valsalio.didi.db.MessageDBDao

/** The local message and group database access the group screens create lazily, one per screen. */
internal fun createMessageDBDao(): MessageDBDao = MessageDBDao()
