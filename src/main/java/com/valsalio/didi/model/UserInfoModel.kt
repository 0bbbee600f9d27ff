/*
 * Immutable contact entry holding user and contact ids, name, avatar, post and an integer status.
 */
package com.valsalio.didi.model

data class UserInfoModel(
    val headImg: String,
    val contactId: String,
    val name: String,
    val userId: String,
    val operatingPost: String,  //职务
    val status: Int
)
