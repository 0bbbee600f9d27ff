/*
 * Holds SP key names for the workbench's mine, all, recently used and reminder entries; every key
 * but the reminder tag can be reassigned.
 */
package com.valsalio.didi.config

object SpConstants {
    //SP中存储工作台的key
    var SP_WORK_BENCH_APP_OF_MINE = "app_of_mine"
    var SP_WORK_BENCH_APP_OF_ALL = "app_of_all"
    //SP中工作台最近使用应用key的前缀
    var SP_WORK_BENCH_RECENTLY_USE_PREFIX = "app_of_recently_use_"
    //SP中工作台最近使用应用key
    var SP_WORK_BENCH_RECENTLY_USE = ""
    //SP中工作台应用提醒存储的key
    const val SP_WORK_BENCH_APP_REMINDER_TAG = "app_reminder_tag"
}
