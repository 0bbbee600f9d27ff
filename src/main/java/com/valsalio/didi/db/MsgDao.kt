/*
 * Stores chat data with LitePal in two tables: MessageHistory holds one row per message, matched
 * by reqid, and LastMessage holds one row per conversation, matched by targetid, with the latest
 * message and an unread count. Server responses go through saveMsg(response) and
 * saveLastMsg(response), and locally built Message objects go through saveMsg(message). Once the
 * server confirms a message, updateMsg patches the stored row. Nested objects such as headers and
 * reference bodies are stored as Gson JSON strings. A conversation's key depends on direction, and
 * the paged findMsg query follows the same rule.
 */
package com.valsalio.didi.db

import com.valsalio.didi.main.im.message.MessageStatus
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.Message
import com.valsalio.didi.model.MessageResponse
import com.valsalio.didi.utils.SpUtil
import com.google.gson.Gson

import org.litepal.LitePal

class MsgDao internal constructor() {
    
    /**
     * Builds a conversation row from fields that are already serialized and resets its unread
     * count to zero; msgOrder is not set here.
     */
    fun saveLastMsg(
        reqId: String, targetType: Int, msgId: Long = 0, fromId: Long, fromName: String? = null,
        fromHeadImg: String? = null, msgType: Int, timestamp: Long, content: String?, targetId: Long,
        uniqueCode: String?, msgHeader: String, refMsgBody: String, isRead: Int,
        targetName: String?, targetIcon: String?
    ): Boolean {
        val lm = LastMessage()
        lm.reqId = reqId
        lm.targetType = targetType
        lm.msgId = msgId
        lm.msgType = msgType
        lm.fromId = fromId
        lm.fromNickName = fromName
        lm.fromHeadImg = fromHeadImg
        lm.targetId = targetId
        lm.timestamp = timestamp
        lm.msgBody = content
        lm.uniqueCode = uniqueCode
        lm.msgHeader = msgHeader
        lm.refMsgBody = refMsgBody
        lm.isRead = isRead
        lm.targetName = targetName
        lm.targetIcon = targetIcon
        lm.unreadNum = 0
        // saveOrUpdate replaces the row with this targetid or inserts a new one, and returns false
        // if the save fails.
        return lm.saveOrUpdate("targetid=?", targetId.toString())
    }


    fun saveLastMsg(response: MessageResponse): Boolean {
        val isMySend = response.fromId == SpUtil.getUserId().toLong()
        val groupType: Boolean = response.targetType == Conversation.ConversationType.Group.value
        val targetId: Long = if (groupType || isMySend) {
            response.targetId
        } else {
            response.fromId
        }
        val lastMessages = findLastMsg(targetId)
        if (lastMessages!=null && lastMessages.isNotEmpty()) {
            val lm = lastMessages[0]
            lm.reqId = response.reqId
            lm.targetType = response.targetType
            lm.msgId = response.msgId
            lm.msgType = response.msgType
            lm.fromId = response.fromId
            // A name or icon becomes an empty string when refMsgBody or that field is null.
            lm.fromNickName = response!!.refMsgBody?.fromName?:""
            lm.fromHeadImg = response!!.refMsgBody?.fromIcon ?: ""
            lm.targetId = targetId
            if (isMySend) {
                lm.unreadNum = 0
            } else {
                if (groupType) {
                    lm.targetName = "Group ${response.targetId}"
                    lm.targetIcon = response!!.refMsgBody?.fromIcon ?: ""
                } else {
                    lm.targetName = response!!.refMsgBody?.fromName?:""
                    lm.targetIcon = response!!.refMsgBody?.fromIcon ?: ""
                }

                // The gap counts every order number skipped since the stored message. Example:
                // stored msgOrder 40 and incoming 43 gives +3. This relies on msgOrder rising for
                // each new message.
                val newMsgOrder = response.msgOrder - lm.msgOrder
                lm.unreadNum += newMsgOrder.toInt()
            }
            // Groups always get the generated "Group <id>" name and the sender's icon, even for my
            // own sends, and this replaces the private-chat name set above.
            if (groupType) {
                lm.targetName = "Group ${response.targetId}"
                lm.targetIcon = response!!.refMsgBody?.fromIcon ?: ""
            }
            // The stored order must be set after the gap is computed, because the next call
            // measures from this value.
            lm.msgOrder = response.msgOrder
            lm.timestamp = response.timestamp
            // msgBody changes only when the response carries a body; a null body keeps the
            // previous text.
            response.msgBody?.let {
                lm.msgBody = Gson().toJson(it)
            }
            lm.uniqueCode = response.uniqueCode
            lm.msgHeader = Gson().toJson(response.msgHeader)
            lm.refMsgBody = Gson().toJson(response.refMsgBody)
            //按已有会话记录的 id 更新数据库
            val rowNum = lm.update(lm.id)
            // update returns the number of rows changed, so exactly one means success.
            return rowNum == 1
        } else {
            // No row exists for this conversation yet, so a new row is built from the response,
            // including msgOrder, which later gaps are measured from.
            val lm = LastMessage()
            lm.reqId = response.reqId
            lm.targetType = response.targetType
            lm.msgId = response.msgId
            lm.msgOrder = response.msgOrder
            lm.msgType = response.msgType
            lm.fromId = response.fromId
            lm.fromNickName = response!!.refMsgBody?.fromName?:""
            lm.fromHeadImg = response!!.refMsgBody?.fromIcon ?: ""
            lm.targetId = targetId
            if (isMySend) {
                lm.unreadNum = 0
            } else {
                lm.targetName = response!!.refMsgBody?.fromName?:""
                lm.targetIcon = response!!.refMsgBody?.fromIcon ?: ""
                // The first incoming message of a new conversation counts as one unread.
                lm.unreadNum = 1
            }
            if (groupType) {
                lm.targetName = "Group ${response.targetId}"
                lm.targetIcon = response!!.refMsgBody?.fromIcon ?: ""
            }
            lm.timestamp = response.timestamp
            // In a new row a null body leaves msgBody at its default.
            response.msgBody?.let {
                lm.msgBody = Gson().toJson(it)
            }
            lm.uniqueCode = response.uniqueCode
            lm.msgHeader = Gson().toJson(response.msgHeader)
            lm.refMsgBody = Gson().toJson(response.refMsgBody)
            return lm.saveOrUpdate("targetid=?", targetId.toString())
        }

    }

    /**
     * Sets the unread count to readNum, which defaults to 0 to mark the conversation as read.
     * Nothing happens when there is no row for targetId, so this never creates a conversation.
     */
    fun updateUnreadCount(targetId: Long, readNum: Int = 0) {
        val lastMessages = findLastMsg(targetId)
        if (lastMessages!=null && lastMessages.isNotEmpty()) {
            val lm = lastMessages[0]
            lm.unreadNum = readNum
            lm.saveOrUpdate("targetid=?", targetId.toString())
        }

    }

    /**
     * Works like the string form of saveLastMsg but for the history table. It matches on reqid, so
     * saving the same reqid twice overwrites the row instead of adding another.
     */
    fun saveMsg(
        reqId: String, targetType: Int, msgId: Long = 0, fromId: Long, fromName: String? = null,
        fromHeadImg: String? = null,
        msgType: Int, timestamp: Long, content: String?, targetId: Long,
        uniqueCode: String?, msgHeader: String,
        refMsgBody: String, isRead: Int, targetName: String?, targetIcon: String?
    ) {
        val mh = MessageHistory()
        mh.reqId = reqId
        mh.targetType = targetType
        mh.msgId = msgId
        mh.msgType = msgType
        mh.fromId = fromId
        mh.fromNickName = fromName
        mh.fromHeadImg = fromHeadImg
        mh.targetId = targetId
        mh.timestamp = timestamp
        mh.msgBody = content
        mh.uniqueCode = uniqueCode
        mh.msgHeader = msgHeader
        mh.refMsgBody = refMsgBody
        mh.isRead = isRead
        mh.targetName = targetName
        mh.targetIcon = targetIcon
        mh.saveOrUpdate("reqid=?", reqId)
    }

    /**
     * Stores a locally built message with msgUuid as its reqid and takes its status from
     * message.status. Sender names, header and msgOrder are not written here.
     */
    fun saveMsg(message: Message) {
        val mh = MessageHistory()
        val msgUuid = message.msgUuid
        mh.reqId = msgUuid
        mh.targetType = message.conversation.type.value
        mh.msgId = message.messageId
        mh.msgType = message.content.type
        mh.fromId = message.senderId
        mh.targetId = message.conversation.targetId
        mh.timestamp = message.serverTime
        mh.msgBody = message.content.msgBody
        mh.msgStatus = message.status.value()
        mh.refMsgBody = message.content.refMsgBody
        mh.appoInt = message.appoInt
        mh.saveOrUpdate("reqid=?", msgUuid)
    }

    /**
     * Writes the same fields as saveMsg(message) except refMsgBody and appoInt. No msgOrder is
     * written.
     */
    fun saveMsgWithMsgOrder(message: Message) {
        val mh = MessageHistory()
        val msgUuid = message.msgUuid
        mh.reqId = msgUuid
        mh.targetType = message.conversation.type.value
        mh.msgId = message.messageId
        mh.msgType = message.content.type
        mh.fromId = message.senderId
        mh.targetId = message.conversation.targetId
        mh.timestamp = message.serverTime
        mh.msgBody = message.content.msgBody
        mh.msgStatus = message.status.value()
        mh.saveOrUpdate("reqid=?", msgUuid)
    }

    /**
     * Stores a server response as Sent. targetId is taken straight from the response here, unlike
     * the key rule in saveLastMsg, and targetName and targetIcon come from the sender.
     */
    fun saveMsg(response: MessageResponse) {
        val mh = MessageHistory()
        val reqId = response.reqId
        mh.reqId = reqId
        mh.targetType = response.targetType
        mh.msgId = response.msgId
        mh.msgOrder = response.msgOrder
        mh.msgType = response.msgType
        mh.fromId = response.fromId
        mh.fromNickName = response!!.refMsgBody?.fromName?:""
        mh.fromHeadImg = response!!.refMsgBody?.fromIcon ?: ""
        mh.targetName = response!!.refMsgBody?.fromName?:""
        mh.targetIcon = response!!.refMsgBody?.fromIcon ?: ""
        mh.targetId = response.targetId
        mh.timestamp = response.timestamp
        // Gson serializes a null body as the text "null", so that text is stored rather than an
        // empty column.
        mh.msgBody = Gson().toJson(response.msgBody)
        mh.uniqueCode = response.uniqueCode
        mh.msgHeader = Gson().toJson(response.msgHeader)
        mh.refMsgBody = Gson().toJson(response.refMsgBody)
        mh.msgStatus = MessageStatus.Sent.value()
        mh.saveOrUpdate("reqid=?", reqId)
    }

    /**
     * Copies the server-assigned id, order, uniqueCode and timestamp onto the row saved earlier
     * under this reqid and marks it Sent. Nothing happens if no row has that reqid.
     */
    fun updateMsg(response: MessageResponse) {
        val reqId = response.reqId
        val mh: MessageHistory? = findMsg(reqId)
        if (mh != null) {
            mh.msgId = response.msgId
            mh.msgOrder = response.msgOrder
            mh.uniqueCode = response.uniqueCode
            mh.timestamp = response.timestamp
            mh.msgStatus = MessageStatus.Sent.value()
            mh.msgHeader = Gson().toJson(response.msgHeader)
            // apply runs on the JSON string only to set the sender name and icon alongside; the
            // string itself is what goes into refMsgBody.
            mh.refMsgBody = Gson().toJson(response.refMsgBody).apply {
                mh.fromNickName = response.refMsgBody.fromName
                mh.fromHeadImg = response.refMsgBody.fromIcon
            }
            // Writes the changes to the row found above, selected by its database id.
            mh.update(mh.id)
        }
    }


    // 查找会话
    fun findLastMsg(targetId: Long): List<LastMessage>? {
        // Returns every row with this targetid; callers in this class use only the first.
        return LitePal.where("targetid=?", targetId.toString())
            .find(LastMessage::class.java)
    }


    // 查找所有会话
    fun findAllLastMsg(): List<LastMessage>{
        // Returns the conversation list, newest timestamp first.
        return LitePal.order("timestamp desc").find(LastMessage::class.java)
    }

    // 查找单条消息
    fun findMsg(reqId: String): MessageHistory? {
        // Returns null when no message has this reqid.
        return LitePal.where("reqid=?", reqId)
            .findFirst(MessageHistory::class.java)
    }


    //根据targetid分类查询
    fun findMsg(targetId: Long,pageNo:Int = 1, pageSize: Int): List<MessageHistory> {
        // Matches rows sent to the target, or sent by it to me, so both directions of a
        // private chat are returned, oldest msgorder first.
        return LitePal.where("targetid=? or (fromid=? and targetid=?)", targetId.toString(),
            targetId.toString(), SpUtil.getUserId().toLong().toString())
            .order("msgorder asc")
            .limit(pageSize)
            .offset((pageNo-1)*pageSize)
            .find(MessageHistory::class.java)
    }

}
