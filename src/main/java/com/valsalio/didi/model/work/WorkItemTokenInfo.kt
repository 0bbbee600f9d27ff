package com.valsalio.didi.model.work

class WorkItemTokenInfo {
    /**
     * token is a non-null String that starts empty, so it is never null.
     */
    var token:String = ""
    var isUrl = 0 // 是否是原始url 1 是； 0 不是
}
