/*
 * Data holder for one session-level global search result with message details.
 */
package com.valsalio.didi.model

/**
 * Only count has no default, so every caller must pass it; msgType defaults to 0.
 */
data class NewGlobalSearchModel (
    var sessionName: String? = null,//会话名称
    var session_id: String?=null,
    var req_id:String?=null,
    var content: String?=null,
    var timestamp: String?=null,
    var msg_order: String?=null,
    var sessionImage: String?=null,
    var groupType: String?=null,
    var count: Int,
    var msgType:Int=0,
    )
