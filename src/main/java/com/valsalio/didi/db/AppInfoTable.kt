package com.valsalio.didi.db

import org.litepal.crud.LitePalSupport

//应用和角标的数据库实体类
class AppInfoTable : LitePalSupport() {
    var id: String? = null //应用的id
    var src = 0 //来源
    var useCount = 0 //使用率
    var appType // 1.是 应用 2.小图标
            : Int = 0
    var sid: Long = 0 //应用唯一标识
    var name: String? = null //应用的逻辑名称
    var appUrl: String? = null //应用的真实url地址
    var imgs: String? = null //应用的icon  url地址
    var userId: String? = null
    var baseId = 0
    /**
     * Nullable, so callers must handle null apart from false; a new object starts as false.
     */
    var isBase64: Boolean? = false
    var urls //角标时 需要放大查看的真实 大图
            : String? = null
    var webUrl
            : String? = null
}
