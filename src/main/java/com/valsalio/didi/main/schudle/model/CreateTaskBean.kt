/*
 * Mutable form state for one task being created: its content, image, deadline, remark, responsible
 * person and chosen reminder, each with a default.
 */
package com.valsalio.didi.main.schudle.model

import com.valsalio.didi.main.schudle.tools.endOfDayForTask
import com.valsalio.didi.main.schudle.tools.getNowMillis
import com.valsalio.didi.main.schudle.tools.getYyyyMMddHHmm

class CreateTaskBean {
    var postion: Int = 0   //集合内容位置
    var img: String? = null    //图片URL
    var name: String? = null   //任务内容
    /**
     * Default is computed once per instance from the current millis, passed through
     * endOfDayForTask and formatted by getYyyyMMddHHmm.
     */
    var endTime: String = getYyyyMMddHHmm(endOfDayForTask(getNowMillis()).timeInMillis)  //任务结束时间
    var remark: String? = null  //备注描述

    var dutyName: String? = null    //负责人姓名
    var dutyUserId: String? = null    //负责人id
    var dutyUserName: String? = null    //负责人用户名 登录名

    /**
     * Code and label defaults are set as a pair; change both together.
     */
    var remindType: String = "2"    //提醒时间
    var remindTypeLabe: String = "5分钟前"

}
