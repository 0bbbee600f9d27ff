/*
 * A contact record whose operatingPost and pingyinName can be reassigned after construction.
 */
package com.valsalio.didi.model

data class ContactInfoModel(
        val userId: String,
        val contactId: String,
        val status: Int,
        val userHeadImg: String,//头像
        val userNickName: String,//昵称
        var operatingPost: String,
        var pingyinName: String//拼音
)
