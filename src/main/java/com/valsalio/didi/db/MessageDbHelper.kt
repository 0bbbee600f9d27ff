/*
 * Stores incoming server payloads locally and tells the UI about them. Handlers are chosen by the
 * numeric msgType and fromType codes. onReceiveACK200 parses raw JSON into BaseDBJson; msgType 29
 * goes to receivedSendAckSuccess and msgType 1000 goes to onReceiveBaseMsg, which switches on
 * fromType to save batches of contacts, groups, history, favorites, bots, votes and cards. The
 * other entry points handle read acknowledgments, snapshots, task messages, and edits to a single
 * message body or group profile. Writes go through ChatHistoryTable, LastMessageTable,
 * MessageDBDao, DbInfoHelper and HistoryServices. Changes reach screens through EventBus events
 * and ChatManager.Instance().onReceiveMessage. Some branches hand work to a GlobalScope coroutine
 * or a delayed handler, so they return before storage is updated.
 */
package com.valsalio.didi.db

import android.content.ContentValues
import android.content.Context
import android.util.Log
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.log.LogMessage
import com.valsalio.didi.main.expression.model.ExpressionBean
import com.valsalio.didi.main.im.collect.bean.CollectBean1
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.im.message.ConversationListViewModel
import com.valsalio.didi.main.im.message.MessageStatus
import com.valsalio.didi.main.im.message.MessageViewModel
import com.valsalio.didi.model.BaseDBJson
import com.valsalio.didi.model.ContactInfoModel
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.FriendInfoModel
import com.valsalio.didi.model.GroupInfoModel
import com.valsalio.didi.model.GroupMemberInfoModel
import com.valsalio.didi.model.GroupMemberPermissionModel
import com.valsalio.didi.model.Message
import com.valsalio.didi.model.MessageResponse
import com.valsalio.didi.model.SnapshotModel
import com.valsalio.didi.services.HistoryServices
import com.valsalio.didi.utils.ConstantsUtil
import com.valsalio.didi.utils.GsonUtils
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.ArrayList
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class MessageDbHelper {

    companion object {

        /**
         * Only fromType 1022 is handled, and the two view-model parameters are not read. The
         * expression list replaces the stored one wholesale. The JSONObject constructor can throw
         * JSONException, which is declared, so it reaches callers such as onReceiveBaseMsg.
         */
        @Throws(JSONException::class)
        fun onReceiveMessage(baseJson: BaseDBJson, conversationListViewModel: ConversationListViewModel, messageViewModel: MessageViewModel) {
            val userId = SpUtil.getUserId()
            val messageDBDao = MessageDBDao()

            when (baseJson.fromType) {
                1022->{
                    Log.e("表情离线会话列表--", "完成【表情离线历史】处理：$baseJson")
                    LogMessage.log_receiveMsg("会话列表信息数据1022开始")
                    // The bean is serialized to JSON and reopened as a JSONObject so that
                    // optString yields dt as JSON text, which Gson then parses through a TypeToken
                    // because a generic List type cannot be passed as a class literal.
                    val json=JSONObject(GsonUtils.buildGson().toJson(baseJson))
                    val dt=json.optString("dt")
                    val dataList:List<ExpressionBean> = Gson().fromJson(dt, object : TypeToken<List<ExpressionBean>>(){}.type)
                    // The table is emptied only after parsing succeeds, so a payload that fails to
                    // parse leaves the old expressions in place; a failure inside the loop leaves
                    // only the rows saved so far.
                    ExpressionDao().deleteAllExpr()
                    for(item in dataList){
                        val image=item.baseUrl
                        val emoji_id=item.id
                        val sort=item.sort
                        val expressionBD=ExpressionBD().apply {
                            this.image_url=image
                            this.emoji_id=emoji_id
                            this.image_seq=sort
                            // Size is copied only when both width and height are non-empty; a
                            // non-numeric value makes toFloat throw, which ends the loop at that
                            // item.
                            if (StringUtil.isNotEmptyOrNull(item.width) && StringUtil.isNotEmptyOrNull(item.height)) {
                                this.width=item.width.toFloat()
                                this.height=item.height.toFloat()
                            }
                        }
                        expressionBD.save()
                    }
                    // Event 1002 is posted after the last row is saved, so listeners that reload
                    // the table see the complete set.
                    EventBus.getDefault().post(EventBusBean(1002))
                    LogMessage.log_receiveMsg("会话列表信息数据1022结束")
                }
            }
        }

        /**
         * fromType 4014 carries single-chat acknowledgments and 4015 group ones; other codes are
         * ignored. For 4014 the lock covers only posting the runnable, whose body runs later.
         */
        @Synchronized
        fun onReceiveAck(messageResponse: MessageResponse, context: Context) {

            when (messageResponse.fromType) {
                4014 -> {
                    // The body runs 150 ms later on workHandler1, after onReceiveAck has returned
                    // and outside its lock.
                    ChatManager.Instance().workHandler1.postDelayed({
                        // Message statuses are updated and UPDATE_Single_ACK is posted with the
                        // whole response only when msgIds is non-empty; the conversation id comes
                        // from uniqueCode via SpUtil.parseTargetId.
                        if (messageResponse.refMsgBody.msgIds.size > 0) {
                            ChatHistoryTable.getInstance(context).updateSingleMsgStatus(SpUtil.parseTargetId(messageResponse.uniqueCode), messageResponse.refMsgBody.msgIds)
                            EventBus.getDefault().post(EventBusBean(EventBusBean.UPDATE_Single_ACK, messageResponse))
                        }
                        // targetId is compared as text with the stored user id. When they match,
                        // only a removal request for this reqId is sent. Otherwise, the
                        // conversation's read count is stored when positive, its unread count is
                        // reset to 0, and the response is pushed to ChatManager as a one-item
                        // message list.
                        if ("" + messageResponse.targetId == SpUtil.getUserId()) {
                            ChatManager.Instance().sendRemoveACKMsg(arrayOf(messageResponse.reqId));
                        } else {
                            // 保存已读状态
                            if (messageResponse.refMsgBody.read > 0) {
                                LastMessageTable.getInstance(context).updateRead(SpUtil.parseTargetId(messageResponse.uniqueCode), messageResponse.refMsgBody.read)
                            }
                            LastMessageTable.getInstance(MainApp.context).updateUnreadCount(SpUtil.parseTargetId(messageResponse.uniqueCode), 0)
                            ChatManager.Instance().onReceiveMessage(Collections.singletonList(Message.parseData(messageResponse)), false)
                        }
                    }, 150)
                }
                4015 -> {
                    // Stays true only if every updateGroupMsgStatus call below returns a
                    // non-negative result; one failure suppresses the removal request sent for
                    // other senders.
                    var ack = true
                    if (messageResponse.refMsgBody.msgIds.size > 0) {
                        var msgIds = messageResponse.refMsgBody.msgIds;
                        for (msgId in msgIds) {
                            // Each id is parsed with toLong, and msgId!! throws on a null entry;
                            // the found message is used without a null check, so a missing row
                            // throws out of this method.
                            val message = ChatHistoryTable.getInstance(MainApp.context).findMessage(messageResponse.refMsgBody.groupId.toLong(), msgId!!.toLong());
                            var readList = message.response.getReadList();
                            // readList keeps reader ids as strings, so a repeated acknowledgment
                            // from the same reader is skipped and neither grows the list nor
                            // rewrites the row.
                            if (readList.contains("" + messageResponse.fromId)) {
                                continue;
                            }
                            // read starts at 1 only when the reader is this user. It becomes 1
                            // once the list holds everyone but one member: with membersNumber 5,
                            // the fourth distinct reader gives size 4 == 5 - 1, so read = 1; at
                            // size 3 it stays 0 unless the reader is this user.
                            var read = if ("" + messageResponse.fromId == SpUtil.getUserId()) 1 else 0;
                            readList.add("" + messageResponse.fromId);
                            if (readList.size == message.response.refMsgBody.membersNumber - 1) {
                                read = 1;
                            }
                            // The row is written before the event checks below, so even iterations
                            // that skip the event still persist the new reader list.
                            val messageSaveKeyBroad = ChatHistoryTable.getInstance(context).updateGroupMsgStatus(messageResponse.refMsgBody.groupId.toLong(), readList, read, "" + msgId)
                            Log.d("updateMessage", "ces" + messageSaveKeyBroad)
                            if (messageSaveKeyBroad < 0) {
                                ack = false
                            }
                            // Holds only what UPDATE_Group_ACK listeners need: the group id as
                            // targetId, the updated reader list, the read flag and the message id.
                            val response = MessageResponse().apply {
                                this.targetId = messageResponse.refMsgBody.groupId.toLong()
                                this.readList = readList
                                this.readStatus = read
                                this.msgId = msgId.toLong()
                            }
                            // When this user is both sender and target of the acknowledgment, the
                            // event is skipped; the database update above has already been done.
                            if (messageResponse.fromId == SpUtil.getUserId().toLong() && messageResponse.targetId == SpUtil.getUserId().toLong()) {
                                continue
                            }
                            // The event goes out only when this user is the target or the sender
                            // of the acknowledgment.
                            if (messageResponse.targetId == SpUtil.getUserId().toLong() || "" + messageResponse.fromId == SpUtil.getUserId()) {
                                EventBus.getDefault().post(EventBusBean(EventBusBean.UPDATE_Group_ACK, response))
                            }
                            Log.d("updateMessage", " ddada")
                        }
                    }
                    // For another user's acknowledgment, a removal request for this reqId is sent
                    // only if all row updates succeeded. For this user's own acknowledgment, the
                    // group's unread count, @ flags and @ list are cleared and the read count is
                    // stored when positive.
                    if ("" + messageResponse.fromId != SpUtil.getUserId()) {
                        if (ack) {
                            ChatManager.Instance().sendRemoveGroupACKMsg(arrayOf(messageResponse.reqId));
                        }

                    } else {
                        // 保存已读状态
                        if (messageResponse.refMsgBody.read > 0) {
                            LastMessageTable.getInstance(context).updateRead(messageResponse.refMsgBody.groupId.toLong(), messageResponse.refMsgBody.read)
                        }
                        LastMessageTable.getInstance(MainApp.context).updateUnreadCount(messageResponse.refMsgBody.groupId.toLong(), 0)
                        LastMessageTable.getInstance(MainApp.context).updateAtStatus(messageResponse.refMsgBody.groupId.toLong(), 0)
                        LastMessageTable.getInstance(MainApp.context).updateAtAllStatus(messageResponse.refMsgBody.groupId.toLong(), 0)
                        LastMessageTable.getInstance(MainApp.context).updateAitList(messageResponse.refMsgBody.groupId.toLong(), ArrayList<String>())
                        // The caller's response object is rewritten so Message.parseData resolves
                        // the group conversation: group 42 gives targetId 42 and uniqueCode
                        // "GROUP@42".
                        messageResponse.targetId = messageResponse.refMsgBody.groupId.toLong()
                        messageResponse.uniqueCode = "GROUP@" + messageResponse.refMsgBody.groupId.toLong()
                        ChatManager.Instance().onReceiveMessage(Collections.singletonList(Message.parseData(messageResponse)), false)
                    }


                }
            }


        }

        /**
         * Only fromType 6000 is handled; the method is not synchronized, unlike onReceiveAck.
         */
        fun onReceiveHandleMsg(messageResponse: MessageResponse, context: Context) {
            val messageDBDao = MessageDBDao()
            when (messageResponse.fromType) {
                6000 -> {
                    try {
                        messageResponse.apply {
                            val snapshotModel = refMsgBody.snapshot
                            //1、组装快照的BD
                            val snapShotBd = SnapshotBD().apply {
                                // The snapshot fields are copied one by one into the storage
                                // entity; a null snapshot or body throws here and lands in the
                                // catch below.
                                snapshot_id = snapshotModel._id
                                createTime = snapshotModel.createTime
                                groupId = snapshotModel.groupId
                                membersList = snapshotModel.membersList
                                membersNumber = snapshotModel.membersNumber
                            }
                            //2、保存到数据库对象
                            snapShotBd.saveOrUpdate("snapshot_id = ?", snapShotBd.snapshot_id)
                        }
                    } catch (e: Exception) {
                        Log.e("DiDi-BroadcastReceiver", "快照消息6000保存失败：$messageResponse", e)
                    }
                }
            }
        }

        /**
         * Saves the task id read from the message body; any exception, including a missing body,
         * is printed and swallowed.
         */
        fun onReceiveHandleTaskMsg(messageResponse: MessageResponse) {
            try {
                val messageDBDao = MessageDBDao()
                val taskId = messageResponse.getMsgBody().getTaskId();
                messageDBDao.saveTaskMsgBD(taskId);
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        /**
         * The text is parsed twice: first as BaseDBJson to read msgType, then, for 29, again as
         * MessageResponse. Any other msgType is ignored. Malformed JSON makes Gson throw out of
         * this method.
         */
        fun onReceiveACK200(message: String) {
            val baseDBJson = Gson().fromJson(message, BaseDBJson::class.java)
            when (baseDBJson.msgType) {
                29 -> {
                    val messageResponse = Gson().fromJson(message, MessageResponse::class.java)
                    receivedSendAckSuccess(messageResponse)
                }
                1000 -> {
                    LogMessage.log_receiveMsg("用户基本数据处理开始")
                    onReceiveBaseMsg(baseDBJson)
                    LogMessage.log_receiveMsg("用户基本数据处理结束")
                }
            }
        }

        /**
         * Dispatches on fromType. Codes 1005, 1013, 1016 and 1018 launch GlobalScope coroutines on
         * Dispatchers.IO and return at once; all other codes run on the caller's thread. Paged
         * batches pass current and pages through to DbInfoHelper.
         */
        fun onReceiveBaseMsg(baseJson: BaseDBJson) {
            val userId = SpUtil.getUserId()
            val messageDBDao = MessageDBDao()
            when (baseJson.fromType) {
                1001 -> {//新联系人列表数据
                    Log.e("DiDi-BroadcastReceiver", "新联系人列表数据1001：$baseJson")
                    LogMessage.log_receiveMsg("好友数据1001")
                    // The target mismatch is only logged; the contacts are saved either way.
                    if (userId != baseJson.targetId ) {
                        LogMessage.log_receiveMsg("外部测试")
                    }
                    // dt is a JSON array parsed into an array of models, then copied into a
                    // mutable list for the save call.
                    val dataList: MutableList<FriendInfoModel> = GsonUtils.buildGson().fromJson(baseJson.dt, Array<FriendInfoModel>::class.java).toMutableList()
                    DbInfoHelper.saveContact(userId , baseJson.version, dataList,baseJson.current,baseJson.pages)
                    // ChatManager is called with a null list after the contacts are saved; codes
                    // 1002, 1017 and 1004 (only when dt is non-empty) end the same way.
                    ChatManager.Instance().onReceiveMessage(null, false)
                }
                1002 -> {//新保存群成员信息数据处理
                    Log.e("DiDi-BroadcastReceiver", "新保存群成员信息数据处理：$baseJson")
                    LogMessage.log_receiveMsg("群成员信息数据1002")
                    val dataList: MutableList<GroupMemberInfoModel> = GsonUtils.buildGson().fromJson(baseJson.dt, Array<GroupMemberInfoModel>::class.java).toMutableList()
                    // A null version becomes "0" here only; codes 1001, 1003 and 1004 pass version
                    // unchanged.
                    DbInfoHelper.saveGroupMember(userId, dataList, baseJson.version ?: "0",baseJson.current,baseJson.pages)
                    ChatManager.Instance().onReceiveMessage(null, false)
                }
                1003 -> {  //保存群成员权限信息数据处理
                    Log.e("DiDi-BroadcastReceiver", "新完成【保存群成员权限信息数据】处理：$baseJson")
                    LogMessage.log_receiveMsg("群成员权限信息数据1003")
                    val dataList: MutableList<GroupMemberPermissionModel> = GsonUtils.buildGson().fromJson(baseJson.dt, Array<GroupMemberPermissionModel>::class.java).toMutableList()
                    DbInfoHelper.saveGroupMemberPermission(userId, dataList, baseJson.version,baseJson.current,baseJson.pages)
                }
                1004 -> {//保存群聊信息数据处理
                    val dataList: MutableList<GroupInfoModel> = GsonUtils.buildGson().fromJson(baseJson.dt, Array<GroupInfoModel>::class.java).toMutableList()
                    DbInfoHelper.saveGroupInfo(userId, dataList, baseJson.version,baseJson.current,baseJson.pages)
                    Log.e("DiDi-BroadcastReceiver", "新保存群聊信息数据：$baseJson")
                    LogMessage.log_receiveMsg("群聊数据1004")
                    // saveGroupInfo runs even for an empty list, but ChatManager is called only
                    // when the batch had entries.
                    if (baseJson.dt.size() > 0) {
                        ChatManager.Instance().onReceiveMessage(null, false)
                    }
                }
                1005 -> {//离线置顶和免打扰列表
                    Log.e("DiDi-BroadcastReceiver", "完成【离线置顶和免打扰列表】处理：$baseJson")
                    GlobalScope.launch {
                        withContext(Dispatchers.IO) {
                            LogMessage.log_receiveMsg("会话列表信息数据1005开始")
                            // Runs with no conversation-list view model and a fresh
                            // MessageViewModel on each call; the log line after the switch prints
                            // before this work finishes.
                            DbInfoHelper.processHistorySession1(baseJson = baseJson, conversationListViewModel = null, messageViewModel = MessageViewModel())
                            LogMessage.log_receiveMsg("会话列表信息数据1005结束")
                        }
                    }
                }
                1006 -> {//新完成【离线历史个人批量消息】处理
                    LogMessage.log_receiveMsg("会话列表信息数据1006开始")
                    // Failures in this and the 1007 handler are logged, those of 1009 dropped.
                    // The 1011 handler below is not wrapped, so its exceptions reach the caller.
                    try {
                        HistoryServices.processHistorySingle(baseJson = baseJson, conversationListViewModel = null, messageViewModel = MessageViewModel())
                    } catch (e: Exception) {
                        Log.e("DiDi-BroadcastReceiver", "会话列表信息数据1006处理失败：$baseJson", e)
                    }
                    LogMessage.log_receiveMsg("会话列表信息数据1006结束")
                    Log.e("DiDi-BroadcastReceiver", "完成【离线历史个人批量消息】处理：$baseJson")
                }
                1007 -> {//新完成【群离线群历史】处理
                    Log.e("群离线会话列表--", "完成【群离线群历史】处理：$baseJson")
                    LogMessage.log_receiveMsg("会话列表信息数据1007开始")
                    try {
                        DbInfoHelper.processHistorySession(baseJson = baseJson, conversationListViewModel = null, messageViewModel = MessageViewModel())
                    } catch (e: Exception) {
                        Log.e("DiDi-BroadcastReceiver", "会话列表信息数据1007处理失败：$baseJson", e)
                    }
                    LogMessage.log_receiveMsg("会话列表信息数据1007结束")
                }
                1008 -> {//新完成【离线历史群艾特批量消息】处理
                    // Code 1008 only logs; nothing is stored.
                    Log.e("DiDi-Audio", "完成【离线历史群艾特批量消息】处理：$baseJson")
                }
                1009 -> {//离线公告列表数据
                    Log.e("DiDi-BroadcastReceiver", "离线公告列表数据：$baseJson")
                    try {
                        HistoryServices.processNoticeHistory(baseJson = baseJson)
                    } catch (e: Exception) {
                    }

                }
                1011 -> {//单否消息已读状态处理
                    LogMessage.log_receiveMsg("会话列表信息数据1011")
                    HistoryServices.processSingleACKHistory(baseJson = baseJson)
                    LogMessage.log_receiveMsg("会话列表信息数据1011")
                    Log.e("DiDi-BroadcastReceiver", "已读历史消息列表数据：$baseJson")
                }
                1012 -> {//保存常用联系人列表管理
                    val dataList: MutableList<ContactInfoModel> = GsonUtils.buildGson().fromJson(baseJson.dt, Array<ContactInfoModel>::class.java).toMutableList()
                    Log.e("DiDi-BroadcastReceiver", "保存常用联系人列表数据：$baseJson")
                    // Saved synchronously, and no event or ChatManager call follows.
                    messageDBDao.saveTopContact(userId, dataList)
                }
                1013 -> {//离线历史群已读批量信息处理
                    // An empty batch starts no coroutine; the log line below runs right away,
                    // before the history is processed.
                    if (baseJson.dt.size() > 0) {
                        GlobalScope.launch {
                            withContext(Dispatchers.IO) {
                                LogMessage.log_receiveMsg("会话列表信息数据1013开始")
                                HistoryServices.processGroupACKHistory(baseJson = baseJson)
                                LogMessage.log_receiveMsg("会话列表信息数据1013结束")
                            }
                        }
                    }
                    Log.e("DiDi-Audio", "完成【离线历史群已读批量消息】处理：$baseJson")
                }
                1014 -> {
                    if (baseJson.dt.size() > 0) {
                        // Snapshots are parsed and saved only when dt has entries.
                        val dataList: MutableList<SnapshotModel> = GsonUtils.buildGson().fromJson(baseJson.dt, Array<SnapshotModel>::class.java).toMutableList()
                        messageDBDao.saveSnapshotBD(dataList)
                    }
                    Log.e("DiDi-Audio", "完成【离线快照消息】处理：$baseJson")
                }
                1015 -> {
                    //保存公司消息未读数
                    ConstantsUtil.setCompanyUnRead("" + baseJson.subCompanyId, baseJson.unread)
                }
                1022 -> {//表情列表 (the same as the offline list that onReceiveMessage keeps)
                    // Cases are matched by value, so 1022 sitting before 1016 does not matter; a
                    // fresh view-model pair is passed, and any exception from onReceiveMessage
                    // propagates out of this method.
                    onReceiveMessage(baseJson, ConversationListViewModel(), MessageViewModel())
                }
                1016 -> {//消息收藏批量
                    // Additions are saved before removals in the same coroutine, so an id present
                    // in both dt and removeNums ends up removed.
                    GlobalScope.launch {
                        withContext(Dispatchers.IO) {
                            LogMessage.log_receiveMsg("会话列表信息数据1016开始")
                            if (baseJson.dt.size() > 0) {
                                val dataList: MutableList<CollectBean1> = GsonUtils.buildGson().fromJson(baseJson.dt, Array<CollectBean1>::class.java).toMutableList()
                                messageDBDao.saveCollectDB(dataList)
                            }
                            if (baseJson.removeNums.size() > 0) {
                                // removeNums is parsed as an array of Long ids, separately from
                                // dt.
                                val longList: MutableList<Long> = GsonUtils.buildGson().fromJson(baseJson.removeNums, Array<Long>::class.java).toMutableList()
                                messageDBDao.removeCollectNums(longList)
                            }
                            LogMessage.log_receiveMsg("会话列表信息数据1016结束")
                        }
                    }
                    Log.e("DiDi-Audio", "完成【消息收藏批量】处理：$baseJson")
                }
                1017 -> {
                    Log.e("DiDi-BroadcastReceiver", "外部联系人列表：$baseJson")
                    val dataList: MutableList<FriendInfoModel> = GsonUtils.buildGson().fromJson(baseJson.dt, Array<FriendInfoModel>::class.java).toMutableList()
                    MessageDBDao().saveContact1017(userId, dataList)
                    ChatManager.Instance().onReceiveMessage(null, false)
                }
                1018 -> {
                    GlobalScope.launch {
                        withContext(Dispatchers.IO) {
                            LogMessage.log_receiveMsg("会话列表信息数据1018开始")
                            if (baseJson.dt.size() > 0) {
                                // dt is parsed straight into BotDetailDB entities. The version is
                                // stored and event 1004 posted only after a non-empty batch is
                                // saved, so an empty batch leaves the stored version unchanged.
                                val dataList: MutableList<BotDetailDB> = GsonUtils.buildGson().fromJson(baseJson.dt, Array<BotDetailDB>::class.java).toMutableList()
                                messageDBDao.saveBotDB(dataList)
                                //保存机器人数据库
                                messageDBDao.saveBotVersion(SpUtil.getUserId(), baseJson.version)
                                EventBus.getDefault().post(EventBusBean(1004))
                            }
                            LogMessage.log_receiveMsg("会话列表信息数据1018结束")
                        }
                    }
                    Log.e("DiDi-Audio", "完成【机器人批量】处理：$baseJson")
                }
                1019 -> {
                    if (baseJson.dt.size() > 0) {
                        // Each item goes through onReceive2000, which takes the companion lock
                        // separately for every item, not once for the batch.
                        val dataList: MutableList<MessageResponse> = GsonUtils.buildGson().fromJson(baseJson.dt, Array<MessageResponse>::class.java).toMutableList()
                        for (item in dataList) {
                            onReceive2000(item)
                        }
                    }
                    Log.e("DiDi-Audio", "完成【消息投票】处理：$baseJson")
                }
                1021 -> {//卡片消息
                    if (baseJson.dt.size() > 0) {
                        // Each card is applied through onReceive98001. The card acknowledgment
                        // with the batch version is sent only when dt had entries.
                        val dataList: MutableList<MessageResponse> = GsonUtils.buildGson().fromJson(baseJson.dt, Array<MessageResponse>::class.java).toMutableList()
                        for (item in dataList) {
                            onReceive98001(item)
                        }
                        ChatManager.Instance().sendMsgCardACKMsgBack(baseJson.version)
                    }
                    Log.e("DiDi-Audio", "完成【卡片消息】处理：$baseJson")
                }
            }
        }

        /**
         * Only msgType 29 is handled, and fromType 4015 is skipped. For other codes, ack "200"
         * marks the message as sent, "999999" returns without changes, and any other value marks
         * it as failed.
         */
        fun receivedSendAckSuccess(messageResponse: MessageResponse) {
            if (messageResponse.msgType == 29) {
                when (messageResponse.fromType) {
                    4015 -> {
                    }
                    else -> {
                        if (messageResponse.ack == "200") {
                            // The row is located by targetId and msgId and receives the server
                            // order, Sent status, reqId, expiry time and snapshot id; the message
                            // is then reloaded through ChatManager to refresh the preview.
                            ChatHistoryTable.getInstance(MainApp.context).updateMsgStatusFromACK(messageResponse.targetId, messageResponse.msgId, messageResponse.msgOrder, MessageStatus.Sent, messageResponse.reqId, messageResponse.effectiveTimeDate, messageResponse.snapshotId)
                            /**
                             * 更新到页面
                             */
                            val message = ChatManager.Instance().getMessageByUid(messageResponse.targetId, messageResponse.msgId);
                            if (message != null) {
                                try {
                                    Log.d("sadasdasdsa1", Gson().toJson(message.response))
                                    // Exceptions while serializing or saving the conversation
                                    // preview are swallowed, so the status update above still
                                    // stands.
                                    LastMessageTable.getInstance(MainApp.context).updateLastMessage(messageResponse.targetId, Gson().toJson(message.response))
                                } catch (ex: Exception) {
                                }
                            }
                            // The message is pushed to ChatManager only when its conversation is
                            // the one currently open.
                            if (ChatManager.Instance().getCurrentTargetId() == messageResponse.targetId) {
                                if (message != null) {
                                    ChatManager.Instance().onReceiveMessage(Collections.singletonList(message), false);
                                }
                            }

                        } else {
                            if (messageResponse.ack == "999999")
                                return
                            // On failure, the message is found by reqId, not msgId, and the loaded
                            // copy is marked Send_Failure before serialization so the preview
                            // matches the row just written.
                            ChatHistoryTable.getInstance(MainApp.context).updateMsgStatusFromACK1(messageResponse.targetId, messageResponse.msgId, 1, MessageStatus.Send_Failure, messageResponse.reqId, messageResponse.snapshotId)
                            var message = ChatHistoryTable.getInstance(MainApp.context).findMessageByReqId(messageResponse.targetId, messageResponse.reqId)
                            if (message != null) {
                                try {
                                    message.response?.messageStatus = MessageStatus.Send_Failure
                                    Log.d("sadasdasdsa2", Gson().toJson(message.response))
                                    LastMessageTable.getInstance(MainApp.context).updateLastMessage(messageResponse.targetId, Gson().toJson(message.response))
                                } catch (ex: Exception) {
                                }
                            }
                            if (ChatManager.Instance().getCurrentTargetId() == messageResponse.targetId) {
                                if (message != null) {
                                    ChatManager.Instance().onReceiveMessage(Collections.singletonList(message), false);
                                }
                            }

                        }
                    }
                }

            }
        }

        /**
         * Applies a vote update: the message is found by the reqId inside msgBody, and its
         * msg_body column is replaced with the new body's JSON. It is pushed to ChatManager only
         * when not deleted and its effectiveTimeDate is non-zero and still in the future; a value
         * of 0 or a past time stores the update without a push. A null response makes !! throw,
         * which the catch swallows.
         */
        @Synchronized
        fun onReceive2000(messageResponse: MessageResponse) {
            val values = ContentValues()
            values.put("msg_body", Gson().toJson(messageResponse.msgBody))
            var message = ChatHistoryTable.getInstance(MainApp.context).findMessageByReqId(SpUtil.parseTargetId(messageResponse.uniqueCode), messageResponse.msgBody.reqId)
            if (message != null) {
                try {
                    message.response?.msgBody = messageResponse.msgBody
                    ChatHistoryTable.getInstance(MainApp.context).updateMessageVoteValue(SpUtil.parseTargetId(messageResponse.uniqueCode), message.messageId, values)
                    // The vote subscription is renewed only after the row is updated and only when
                    // the message was found.
                    ChatManager.Instance().subscribeVoteAck()
                    if (!message.isDelete && message.response?.effectiveTimeDate != 0L && message.response?.effectiveTimeDate!! > System.currentTimeMillis())
                        ChatManager.Instance().onReceiveMessage(Collections.singletonList(message), false);
                } catch (ex: Exception) {
                }
            }
        }

        /**
         * Like onReceive2000, except that the message is found by the outer reqId, the plain
         * updateMessageValue is used and no vote subscription is renewed.
         */
        @Synchronized
        fun onReceive9800(messageResponse: MessageResponse) {
            val values = ContentValues()
            values.put("msg_body", Gson().toJson(messageResponse.msgBody))
            var message = ChatHistoryTable.getInstance(MainApp.context).findMessageByReqId(SpUtil.parseTargetId(messageResponse.uniqueCode), messageResponse.reqId)
            if (message != null) {
                try {
                    message.response?.msgBody = messageResponse.msgBody
                    ChatHistoryTable.getInstance(MainApp.context).updateMessageValue(SpUtil.parseTargetId(messageResponse.uniqueCode), message.messageId, values)
                    if (!message.isDelete && message.response?.effectiveTimeDate != 0L && message.response?.effectiveTimeDate!! > System.currentTimeMillis())
                        ChatManager.Instance().onReceiveMessage(Collections.singletonList(message), false);
                } catch (ex: Exception) {
                }
            }
        }

        /**
         * Like onReceive9800, except that the conversation is keyed by fromId instead of being
         * parsed from uniqueCode.
         */
        @Synchronized
        fun onReceive98001(messageResponse: MessageResponse) {
            val values = ContentValues()
            values.put("msg_body", Gson().toJson(messageResponse.msgBody))
            var message = ChatHistoryTable.getInstance(MainApp.context).findMessageByReqId(messageResponse.fromId, messageResponse.reqId)
            if (message != null) {
                try {
                    message.response?.msgBody = messageResponse.msgBody
                    ChatHistoryTable.getInstance(MainApp.context).updateMessageValue(messageResponse.fromId, message.messageId, values)
                    if (!message.isDelete && message.response?.effectiveTimeDate != 0L && message.response?.effectiveTimeDate!! > System.currentTimeMillis())
                        ChatManager.Instance().onReceiveMessage(Collections.singletonList(message), false);
                } catch (ex: Exception) {
                }
            }
        }


        /**
         * Writes the group profile to the group row whose key is targetId as text, records fromId
         * as its creator, then posts event 804 so listeners reload the group.
         */
        fun onReceive9900(messageResponse: MessageResponse) {
            val values = ContentValues()
            values.put("groupProfile", messageResponse.refMsgBody.groupProfile)
            values.put("groupProfileCreateUserId", messageResponse.fromId)
            values.put("groupProfileCreateTime", messageResponse.refMsgBody.groupProfileCreateTime)
            values.put("groupProfileCreateName", messageResponse.refMsgBody.groupProfileCreateName)
            values.put("groupProfileId", messageResponse.refMsgBody.groupProfileId)
            MessageDBDao().updateGroupInfo("" + messageResponse.targetId, values)
            EventBus.getDefault().post(EventBusBean(804))

        }

        /**
         * 清空群资料字段
         */
        fun onReceive9901(messageResponse: MessageResponse) {
            // Resets the same five columns on the same group key as onReceive9900, each to an
            // empty string, and posts the same 804 event.
            val values = ContentValues()
            values.put("groupProfile", "")
            values.put("groupProfileCreateUserId", "")
            values.put("groupProfileCreateTime", "")
            values.put("groupProfileCreateName", "")
            values.put("groupProfileId", "")
            MessageDBDao().updateGroupInfo("" + messageResponse.targetId, values)
            EventBus.getDefault().post(EventBusBean(804))
        }


        /**
         * Nothing is stored; the response is only forwarded to listeners as event 1007.
         */
        fun onReceive12000(messageResponse: MessageResponse) {
            EventBus.getDefault().post(EventBusBean(1007, messageResponse))
        }

    }
}
