/*
 * Holds the string names of database columns and tables for messages and conversations, so code
 * can refer to them by constant. Some ideas appear in two spellings, one with an underscore and
 * one without, for example msgOrder and msg_order. MsgDao's queries use the unseparated spellings
 * targetid, reqid, fromid and msgorder, written as literal strings rather than through these
 * constants.
 */
package com.valsalio.didi.db

object DbConstant {
    //会话补充
    const val encryptText = "encrypt_text"
    const val draftText = "draft_text"
    const val draftTime = "draft_time"
    const val isSubscribe = "is_subscribe"
    const val draftAits = "draft_aits"
    const val msgBody = "msg_body"
    const val refMsgBody = "ref_msg_body"

    const val id = "_id"
    const val fromId = "from_id"
    const val fromNickName = "from_nick_name"
    const val fromHeadImg = "from_head_img"
    const val targetId = "target_id"
    const val targetType = "target_type"
    const val targetName = "target_name"
    const val targetIcon = "target_icon"
    const val reqId = "req_id"
    const val msgId = "msg_id"
    const val msgOrder = "msg_order"
    const val msgType = "msg_type"
    /**
     * This constant holds "msgorder", the spelling used in MsgDao's order clause, while msgOrder
     * above holds "msg_order"; pick whichever matches the real column.
     */
    const val msg_order = "msgorder"
    const val timestamp = "timestamp"
    /**
     * req_id, from_id and target_id likewise hold the unseparated forms, and those are the ones
     * MsgDao's where clauses use.
     */
    const val req_id = "reqid"
    const val from_id = "fromid"
    const val target_id = "targetid"
    const val content = "content"
    const val delayTime = "delay_time"
    const val appoInt = "appoint"
    const val unreadNum = "unread_num"
    const val snapshotId = "snapshot_id"
    const val lastMessage = "last_message"
    const val msgHeader = "msg_header"
    const val uniqueCode = "unique_code"
    const val isRead = "is_read"
    const val msgStatus = "msg_status"
    const val disturbType = "disturb_type"
    const val deleteTag = "delete_tag"
    const val effectiveTimeDate = "effective_time_date"
    const val otcOrderId = "otc_order_id"
    /**
     * The value is "is_all", not a spelling built from the constant's own name, so search for the
     * value when tracing where this column is used.
     */
    const val isAtAll = "is_all"
    const val read = "read"
    const val living = "living"
    const val members_number = "members_number"
    const val fromType = "from_type"
    const val tagTime = "tag_time"
    const val tagType = "tag_type"
    const val readList = "read_list"
    const val aitList = "ait_list"
    const val readStatus = "read_status"
    const val historyTableName = "msg_" // 消息表前缀
    const val fullRedTableName = "full_red_"
    const val lastTableName = "last_msg" // 最新一条消息表
    const val groupDelayRedPacketName = "group_delay_red" // 群延时红包和转账
    const val msgDirection = "msg_direction"
}
