/*
 * Immutable holder of a record's fields, among them message type, target, unread counts and paging
 * values; dt and removeNums stay as raw Gson JsonArray trees, and the rest are non-null strings,
 * Ints or Booleans.
 */
package com.valsalio.didi.model

import com.google.gson.JsonArray

data class BaseDBJson(
    val dt: JsonArray,
    val fromType: Int,
    val gtmcn: String,
    val gtmn: String,
    val gtn: String,
    val mdn: String,
    val pkn: String,
    val utn: String,
    val m: String,
    val msgType: Int,
    val reqId: String,
    val targetId: String,
    val targetType: Int,
    val tq: Boolean,
    val tl: Boolean,
    val nrd: Int,
    val unread: Int,
    val time: String,
    val current: Int,
    val pages: Int,
    val size: Int,
    val ud: String,
    val td: String,
    val version: String,
    val uc: String,
    val subCompanyId: Int,
    val removeNums: JsonArray
)
