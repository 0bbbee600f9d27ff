package com.valsalio.didi.model

data class CustomerAttrModel(
        val suggestedShow: Int,//是否展示搜索
        val suggestedUrl: String,//搜索
        val helpCenterUrl: String,//帮助中心
        val customerId: String,
        var moveCarShow: Int = 1,  //1-摇一摇 摇出当前用户信息；2-摇一摇 摇出服务号 可进行获取服务号相关操作；3-摇一摇无效
        var billCodeShow: Int = 1   // 账单摘要 二维码是否展示 1 展示  0 不展示
)
