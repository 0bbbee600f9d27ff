/*
 * Holds one friend's profile record parsed from JSON by Gson. isColleague and isFriend are read
 * through GsonUtils.IntTypeAdapter, while every other field uses Gson's default handling.
 */
package com.valsalio.didi.model

import com.valsalio.didi.utils.GsonUtils
import com.google.gson.annotations.JsonAdapter

/**
 * The fields from operatingPost to isMe are var and can be reassigned after parsing. Data-class
 * equality and copy() cover every field.
 */
data class FriendInfoModel(
    val areaCityCode: String,
    val areaCountryCode: String,
    val email: String,
    val friendId: String,
    val friendNotes: String,
    val gender: String,
    val inviteCode: String,
    val mobile: String,
    val personalSign: String,
    val t: Int,
    val userHeadImg: String,
    val userName: String,
    val userNickName: String,
    val userType: Int,
    val vipType: String?,
    val vipExpireTime: String?,
    val inviteCodeType: String?,
    val userRank: String?,
    var operatingPost: String?,
    var userUserName: String?,
    var companyName: String?,
    var departmentName: String?,
    var pingyinName: String?,
    var status: Int,
    var isMe: Int,
    @JsonAdapter(GsonUtils.IntTypeAdapter::class) val isColleague: Int,
    @JsonAdapter(GsonUtils.IntTypeAdapter::class) val isFriend: Int
)
