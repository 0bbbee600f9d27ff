package com.valsalio.didi.model

//调用数据库分页
class DbPageInfo {
    var needLoadUtn = false//用户消息
    var needLoadGtn = false//进群申请/同意
    var needLoadGtmn = false//群消息
    var needLoadGtmcn = false//群成员变动
    /**
     * Page counters start at 1, so the first database page is 1, not 0.
     */
    var utnPage = 1
    var gtnPage = 1
    var gtmnPage = 1
    var gtmcnPage = 1
    var msgPage = 1//新朋友
}
