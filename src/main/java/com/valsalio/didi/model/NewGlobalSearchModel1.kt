/*
 * Data holder for one global search hit, adding the sender's type, id, name and icon.
 */
package com.valsalio.didi.model

/**
 * msgType and fromType have no defaults, so both must be passed.
 */
data class NewGlobalSearchModel1 (
    var sessionName: String? = null,
    var session_id: String?=null,
    var req_id:String?=null,
    var content: String?=null,
    var timestamp: String?=null,
    var msg_order: String?=null,
    var sessionImage: String?=null,
    var groupType: String?=null,
    var msgType:Int,
    var fromType:Int,
    var fromId: String?=null,
    var fromName:String?=null,
    var fromIcon: String?=null,
    )
