/*
 * Immutable Gson-mapped record of a group's member list, member count, creation time and pinyin
 * name.
 */
package com.valsalio.didi.model

import com.valsalio.didi.utils.GsonUtils
import com.google.gson.annotations.JsonAdapter

data class SnapshotModel(
    val _id:String,
    @field:JsonAdapter(GsonUtils.ListDeserializerDoubleAsIntFix::class)
    val membersList:String,
    val membersNumber:Int,
    val groupId:String,
    val createTime:String,
    val pinyinName:String
)
