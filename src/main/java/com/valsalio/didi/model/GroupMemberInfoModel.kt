/*
 * Holds one group member's profile as an immutable value; t and forbiddenWordsStatus are non-null
 * Ints, and every other field may be null.
 */
package com.valsalio.didi.model

data class GroupMemberInfoModel(
    val authStatus: Int?,
    val groupId: String?,
    val memberNotes: String?,
    val nickName: String?,
    val userHeadImg: String?,
    val t: Int,
    val userId: String?,
    val vipType: String?,
    val vipExpireTime: String?,
    val inviteCodeType: String?,
    val inviteCode: String?,
    val userRank: String?,
    val operatingPost: String?,
    val departmentName: String?,
    val pinyinName: String?,
    val userName: String?,
    val forbiddenWordsStatus: Int
)
