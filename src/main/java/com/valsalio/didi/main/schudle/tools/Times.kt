package com.valsalio.didi.main.schudle.tools

/** 当前时间(毫秒) */
val nowMillis: Long
    get() = System.currentTimeMillis()
