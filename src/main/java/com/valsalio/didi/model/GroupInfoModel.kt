/*
 * Holds one group's fields in a single data record: read-only text and integer properties,
 * followed by a few reassignable ones.
 */
package com.valsalio.didi.model

/**
 * Being a data class, equals, hashCode, toString and copy cover every constructor property.
 * groupType, groupTab and enabled default to 0, 0 and 1. The nullable vars after them have no
 * defaults, so callers must pass them, and must use named arguments to skip those three defaults.
 */
data class GroupInfoModel(
    val addCheck: Int,
    val additionalMemberStatus: Int,
    val city: String,
    val copyMessagesStauts: Int,
    val country: String,
    val createUserUid: String,
    val createdOn: String,
    val forbiddenWordsStatus: Int,
    val groupAvatar: String,
    val groupCode: String,
    val groupLevel: String,
    val groupName: String,
    val groupPackageId: String,
    val groupProfile: String,
    val groupStatus: Int,
    val id: String,
    val inGroup: Int,
    val inviteAuth: Int,
    val latestVersion: String,
    val maxPeople: Int,
    val memberLevelStatus: Int,
    val memberSingleChatStatus: Int,
    val people: String,
    val saveTime: String,
    val screenshotsReminderStatus: Int,
    val sendConnectionStatus: Int,
    val sendPicturesStatus: Int,
    val sendRedpacketStatus: Int,
    val t: Int,
    val updatedOn: String,
    val userType: Int,

    var groupType:Int = 0,   //群类型
    var groupTab:Int =0,     //群分类
    var enabled:Int = 1,     //是否有效  默认 1
    var  pinyinName: String?,
    var groupProfileCreateUserId: String?,
    var groupProfileCreateTime: String?,
    var groupProfileCreateName: String?,
    var groupProfileId: String?)
