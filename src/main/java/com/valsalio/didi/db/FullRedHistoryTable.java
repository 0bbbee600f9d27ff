/*
 * Stores and queries red packet message history in a per-user SQLite table, converting between
 * server MessageResponse objects, app Message objects and table rows. Callers get the shared
 * instance through getInstance, which reopens the database each time. Writes go through the
 * TableRoot insert, update and insertBatch helpers, and most public methods create the table first
 * if it is missing. Deletion is soft: it sets delete_tag to 1 rather than removing rows, and reads
 * such as getRedPacketList filter on that flag. Almost every public method is synchronized on the
 * shared instance.
 */
package com.valsalio.didi.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.coorchice.library.utils.LogUtils;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.main.im.message.MessageContentTypeManager;
import com.valsalio.didi.main.im.message.MessageDirection;
import com.valsalio.didi.main.im.message.MessageStatus;
import com.valsalio.didi.model.Conversation;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.MessageResponse;
import com.valsalio.didi.utils.SpUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包历史表
 */
public class FullRedHistoryTable extends TableRoot {
    /**
     * Single shared instance, built lazily by getInstance; it keeps the Context from the first
     * call.
     */
    private static FullRedHistoryTable instance;
    private String msgId;


    private FullRedHistoryTable(Context context) {
        super(context);
    }

    /**
     * Uses double-checked locking so only one instance is ever built. open() runs on every call,
     * not just the first, so callers always get an opened instance back.
     */
    public static FullRedHistoryTable getInstance(Context context) {
        if (instance == null) {
            synchronized (FullRedHistoryTable.class) {
                if (instance == null) {
                    instance = new FullRedHistoryTable(context);
                }
            }
        }
        instance.open();
        return instance;
    }


    @Override
    public String getTableName() {
        // The table name carries the current user id, so each user gets a separate table. The name
        // is read again on every query, so the one shared instance follows whichever user id is
        // current at call time.
        return "full_red_" + SpUtil.getUserId();
    }

    @Override
    public String createTable() {
        StringBuffer buffer = new StringBuffer();
        // req_id is declared unique, so at most one row can hold a given request id; the lookups
        // by req_id depend on this. The timestamp column defaults to DEFAULT_UPDATE_TIME_FUNCTION
        // from TableRoot when an insert leaves it out.
        buffer.append("CREATE TABLE " + getTableName() + " ( " +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "req_id INTEGER unique," +
                "msg_id INTEGER  ," +//消息id
                "target_type INTEGER," +//目标会话类型
                "msg_type INTEGER," +//消息类型
                "msg_order INTEGER," +//消息序号
                "unique_code TEXT," +//唯一码
                "msg_header TEXT," +//消息头部
                "msg_body TEXT," +//消息体
                "ref_msg_body TEXT," +//被引用的消息体
                "target_id INTEGER," +//目标Id
                "target_name TEXT," +//标题
                "target_icon TEXT," +//图标
                "from_id INTEGER," +//发送用户id
                "from_nick_name TEXT," +//昵称
                "from_head_img TEXT," +//头像
                "from_type INTEGER," +//消息发送类型
                "tag_type INTEGER," +//标注类型
                "tag_time BIGINT," +//标注时间
                "disturb_type INTEGER," + // 免打扰类型
                "is_read INTEGER," +//用户是否已读
                "unread_num INTEGER," +//未读消息数量
                "msg_direction INTEGER," +//消息方向
                "msg_status INTEGER," +//消息发送状态
                "delete_tag INTEGER default 0," +//删除标记(0: 未删除, 1: 已删除)
                "effective_time_date BIGINT," +//有效期
                "timestamp BIGINT default " + DEFAULT_UPDATE_TIME_FUNCTION + ")");
        return buffer.toString();
    }

    /**
     * 获取条数
     *
     * @param sqlJoin 约束条件
     */
    public int getTotalCount(String sqlJoin) {
        // Returns 0 when the table does not exist, and this method does not create it.
        int count = 0;
        if (isTableExist()) {
            String sql = "select COUNT(*) as count from " + getTableName();
            // The caller's condition is appended verbatim after "where 1=1 and". An empty string
            // counts every row in the table.
            if (!"".equals(sqlJoin)) {
                sql = sql + " where 1=1 and " + sqlJoin;
            }
            Cursor cursor = db.getDb(false).rawQuery(sql, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return count;
    }

    /**
     * 判断是否存在
     *
     * @param msgUuid 唯一标识
     */
    public synchronized boolean hasMessage(String msgUuid) {
        // Creating the table first means a fresh user sees a count of zero instead of a query
        // error.
        if (!isTableExist()) {
            createNewTable();
        }
        String sql = "select COUNT(*) as count from " + getTableName() + " where req_id='%s'";
        // Single quotes are doubled so the id can sit inside a SQL string literal. String.valueOf
        // turns a null id into the text "null".
        sql = String.format(sql, String.valueOf(msgUuid).replace("'", "''"));
        Cursor cursor = db.getDb(false).rawQuery(sql, null);
        int count = 0;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return count != 0;
    }

    /**
     * 判断是否存在
     *
     * @param msgId 唯一标识
     */
    public synchronized boolean hasMessage(long msgId) {
        if (!isTableExist()) {
            createNewTable();
        }
        // msg_id is compared against a quoted literal; SQLite's integer column affinity converts
        // it, so the value 42 still matches the stored number 42.
        String sql = "select COUNT(*) as count from " + getTableName() + " where msg_id='%d'";
        sql = String.format(sql, msgId);
        Cursor cursor = db.getDb(false).rawQuery(sql, null);
        int count = 0;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return count != 0;
    }

    /**
     * 从游标当前行构建消息对象
     */
    private Message buildMessage(Cursor cursor) {
        Message message = new Message();
        // Columns are looked up by name rather than by position, so the method works for any
        // select that returns these columns.
        message.msgUuid = cursor.getString(cursor.getColumnIndex("req_id"));
        message.messageId = cursor.getLong(cursor.getColumnIndex("msg_id"));
        int targetType = cursor.getInt(cursor.getColumnIndex("target_type"));
        int msgType = cursor.getInt(cursor.getColumnIndex("msg_type"));
        int fromtype = cursor.getInt(cursor.getColumnIndex("from_type"));
        message.msgOrder = cursor.getLong(cursor.getColumnIndex("msg_order"));
        String strMsgBody = cursor.getString(cursor.getColumnIndex("msg_body"));
        String unique_code = cursor.getString(cursor.getColumnIndex("unique_code"));
        long targetId = 0;
        // The target id is parsed out of unique_code when one is stored, and the raw target_id
        // column is used only when unique_code is null or empty.
        if (unique_code == null || unique_code.equals("")) {
            targetId = cursor.getLong(cursor.getColumnIndex("target_id"));
        } else {
            targetId = SpUtil.parseTargetId(unique_code);
        }


        String targetName = "";
        // isContainCol guards optional columns. When a column is absent from the cursor, the field
        // keeps its default (empty string, or whatever Message starts with).
        if (isContainCol(cursor, "target_name")) {
            targetName = cursor.getString(cursor.getColumnIndex("target_name"));
        }

        String targetImgUrl = "";
        if (isContainCol(cursor, "target_name")) {
            targetImgUrl = cursor.getString(cursor.getColumnIndex("target_icon"));
        }

        long fromId = cursor.getLong(cursor.getColumnIndex("from_id"));
        // The message counts as the user's own when its sender id, written as a string, equals the
        // current user id.
        boolean isMyMessage = SpUtil.getUserId().equals(String.valueOf(fromId));

        String strRefMsgBody = cursor.getString(cursor.getColumnIndex("ref_msg_body"));
        // A null or empty ref_msg_body makes Gson return null, so the reference body can be null.
        MessageResponse.RefMsgBodyBean refMsgBody = new Gson().fromJson(strRefMsgBody, MessageResponse.RefMsgBodyBean.class);

        Conversation.ConversationType conversationType = Conversation.ConversationType.Group;
        // The Group value set just above is replaced by the type decoded from the stored
        // target_type.
        conversationType = Conversation.ConversationType.type(targetType);
        message.senderId = fromId;

        if (isContainCol(cursor, "from_nick_name")) {
            message.sender = cursor.getString(cursor.getColumnIndex("from_nick_name"));
        }

        if (isContainCol(cursor, "from_head_img")) {
            message.senderIcon = cursor.getString(cursor.getColumnIndex("from_head_img"));
        }

        message.conversation = new Conversation(conversationType, targetName, targetId, targetImgUrl);
        // The direction is first read from the stored column because getMessageContent below
        // receives this message. It is then overwritten from isMyMessage, so the value the caller
        // sees depends only on the sender id.
        message.direction = MessageDirection.direction(cursor.getInt(cursor.getColumnIndex("msg_direction")));
        int messageStatusValue = cursor.getInt(cursor.getColumnIndex("msg_status"));
        message.status = MessageStatus.status(messageStatusValue);
        message.serverTime = cursor.getLong(cursor.getColumnIndex("timestamp"));
        // The main body is parsed with fastjson while the reference and header bodies use Gson.
        // Writes store the main body as Gson JSON, or as "{}" when it is missing.
        MessageResponse.MsgBodyBean body = JSON.parseObject(strMsgBody, MessageResponse.MsgBodyBean.class);
        MessageResponse response = new MessageResponse();
        response.setMsgId(message.messageId);
        response.setReqId(message.msgUuid);
        response.setMsgType(msgType);
        response.setFromType(fromtype);
        response.setMsgBody(body);
        response.setFromId(fromId);
        response.setTargetId(targetId);
        response.setRefMsgBody(refMsgBody);
        response.setUniqueCode(unique_code);
        response.setTargetType(targetType);
        // The rebuilt response mirrors the stored row so that MessageContentTypeManager can pick a
        // content type from msgType and the body.
        response.setMessageStatus(MessageStatus.status(messageStatusValue));

        message.content = MessageContentTypeManager.getMessageContent(message, response);
        message.direction = MessageDirection.direction(isMyMessage);
        message.response = response;

        if (isContainCol(cursor, "delete_tag")) {
            // Stored flags are 0 or 1; any value other than 1 reads as false.
            message.isDelete = cursor.getInt(cursor.getColumnIndex("delete_tag")) == 1;
        }
        if (isContainCol(cursor, "is_read")) {
            message.isRead = cursor.getInt(cursor.getColumnIndex("is_read")) == 1;
        }

        return message;
    }

    /**
     * getColumnIndex returns -1 for a column the cursor lacks, so any index of 0 or more means the
     * column is present.
     */
    private boolean isContainCol(Cursor cursor, String colName) {
        if (cursor.getColumnIndex(colName) >= 0) {
            return true;
        }
        return false;
    }

    /**
     * 根据 req_id 查找消息
     *
     * @param msgUuid 消息唯一标识
     */
    public synchronized Message findMessageByReqId(String msgUuid) {
        if (!isTableExist()) {
            createNewTable();
        }
        // Same escaping as hasMessage(String). The loop keeps the last row, but req_id is unique,
        // so there is one row at most. null means no match.
        String sql = String.format("select * from " + getTableName() + " where req_id='%s'",
                String.valueOf(msgUuid).replace("'", "''"));
        Cursor cursor = db.getDb(false).rawQuery(sql, null);
        Message message = null;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    message = buildMessage(cursor);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return message;
    }

    /**
     * Builds a complete row from a server response for inserts, including the fallback expiry and
     * the default body. insertHistory and insertBatch use it. target_name and target_icon are not
     * set.
     */
    public ContentValues buidlContentValues(MessageResponse response) {
        ContentValues values = new ContentValues();
        values.put("target_id", response.getTargetId());
        values.put("req_id", response.getReqId());
        values.put("target_type", response.getTargetType());
        values.put("from_type", response.getFromType());
        values.put("from_id", response.getFromId());
        values.put("msg_id", response.getMsgId());
        values.put("msg_type", response.getMsgType());
        values.put("msg_order", response.getMsgOrder());
        values.put("unique_code", response.getUniqueCode());
        values.put("timestamp", response.getTimestamp());
        values.put("msg_direction", response.getMsgDirection());
        values.put("msg_status", response.getMessageStatus().value());

        MessageResponse.MsgHeaderBean header = response.getMsgHeader();
        values.put("msg_header", new Gson().toJson(header));
        // Responses whose from type is 211 are stored already marked as deleted, so
        // getRedPacketList never returns them.
        if (response.getFromType() == 211) {
            values.put("delete_tag", 1);
        } else {
            values.put("delete_tag", 0);
        }
        if (header != null) {
            values.put("effective_time_date", header.getEffectiveTimeDate());
        } else {
            // Without a header, the expiry is the message timestamp plus 7 days, which is
            // 604,800,000 ms and still fits in an int. For example, a timestamp of 1,000,000 gives
            // 605,800,000.
            values.put("effective_time_date", response.getTimestamp() + (1000 * 60 * 60 * 24 * 7));
        }
        MessageResponse.MsgBodyBean body = response.getMsgBody();
        // A missing body is stored as "{}" so that buildMessage always has a JSON object to parse.
        values.put("msg_body", body != null ? new Gson().toJson(body) : "{}");
        values.put("ref_msg_body", new Gson().toJson(response.getRefMsgBody()));

        return values;
    }

    /**
     * 由消息对象构建会话与状态字段
     *
     * @param messageBody 消息对象
     */
    public ContentValues buildContentValues(Message messageBody) {
        // Fills only the conversation, identity, order, time, direction and status columns; body,
        // header and the flag columns are left out.
        String uniqueId = messageBody.msgUuid;
        ContentValues values = new ContentValues();
        //会话信息
        values.put("target_id", messageBody.conversation.targetId);
        values.put("req_id", messageBody.msgUuid);
        values.put("target_type", messageBody.conversation.type.getValue());
        values.put("from_id", messageBody.senderId);
        values.put("msg_id", messageBody.messageId);
        values.put("msg_order", messageBody.msgOrder);
        values.put("timestamp", messageBody.serverTime);
        values.put("msg_direction", messageBody.direction.value());
        values.put("msg_status", messageBody.status.value());
        return values;
    }


    /**
     * 更新或者添加历史记录
     *
     * @param response 消息结构体
     */
    public synchronized long updateHistory(MessageResponse response) {
        String msgUuid = response.getReqId();
        MessageResponse.MsgBodyBean body = response.getMsgBody();
        // The existing row decides between an update and an insert. Its current delete flag is
        // also carried over below, so updating a row does not bring back a message that was
        // soft-deleted.
        Message message = findMessageByReqId(response.getReqId());
        if (message != null) {
            ContentValues values = new ContentValues();
            values.put("target_id", response.getTargetId());
            values.put("req_id", response.getReqId());
            values.put("target_type", response.getTargetType());
            values.put("from_type", response.getFromType());
            values.put("from_id", response.getFromId());
            values.put("msg_id", response.getMsgId());
            values.put("msg_type", response.getMsgType());
            values.put("msg_order", response.getMsgOrder());
            values.put("unique_code", response.getUniqueCode());
            values.put("target_name", response.getTargetName());
            values.put("target_icon", response.getTargetIcon());
            values.put("timestamp", response.getTimestamp());
            values.put("msg_direction", response.getMsgDirection());
            values.put("msg_status", response.getMessageStatus().value());
            MessageResponse.MsgHeaderBean header = response.getMsgHeader();
            values.put("msg_header", new Gson().toJson(header));
            if (message.isDelete) {
                values.put("delete_tag", 1);
            } else {
                values.put("delete_tag", 0);
            }
            // On update, the header expiry and the body are written only when present, so a
            // partial response keeps the values already stored.
            if (header != null) {
                values.put("effective_time_date", header.getEffectiveTimeDate());
            }
            if (body != null) {
                values.put("msg_body", new Gson().toJson(body));
            }
            values.put("ref_msg_body", new Gson().toJson(response.getRefMsgBody()));
            String whereCause = String.format("req_id='%s'", String.valueOf(msgUuid).replace("'", "''"));
            // Returns whatever TableRoot.update reports for the req_id match.
            return super.update(getTableName(), values, whereCause);
        } else {
            if (!isTableExist()) {
                createNewTable();
            }
            // A response without a request id is never inserted, and the method falls through to
            // return -1.
            if (!TextUtils.isEmpty(response.getReqId())) {
                ContentValues values = new ContentValues();
                values.put("target_id", response.getTargetId());
                values.put("req_id", response.getReqId());
                values.put("target_type", response.getTargetType());
                values.put("from_type", response.getFromType());
                values.put("from_id", response.getFromId());
                values.put("msg_id", response.getMsgId());
                values.put("msg_type", response.getMsgType());
                values.put("msg_order", response.getMsgOrder());
                values.put("unique_code", response.getUniqueCode());
                values.put("timestamp", response.getTimestamp());
                values.put("msg_direction", response.getMsgDirection());
                values.put("msg_status", response.getMessageStatus().value());
                MessageResponse.MsgHeaderBean header = response.getMsgHeader();
                values.put("msg_header", new Gson().toJson(header));
                // New rows always start undeleted here, unlike buidlContentValues, which marks
                // from type 211 as deleted. target_name and target_icon are not written on this
                // path.
                values.put("delete_tag", 0);
                if (header != null) {
                    values.put("effective_time_date", header.getEffectiveTimeDate());
                }
                if (body != null) {
                    values.put("msg_body", new Gson().toJson(body));
                }
                values.put("ref_msg_body", new Gson().toJson(response.getRefMsgBody()));
                return super.insert(getTableName(), null, values);
            }
        }
        return -1;
    }

    /**
     * 批量插入消息
     *
     * @param list 消息列表
     */
    public synchronized void insertBatch(List<MessageResponse> list) {
        // A null or empty list returns before the table is touched or any unread count changes.
        if (list == null || list.size() == 0) {
            return;
        }
        // The target id comes only from the first item's unique code, and the unread count of that
        // one conversation is raised by the whole list size. For example, 5 responses add 5 to the
        // target parsed from item 0.
        long targetId = SpUtil.parseTargetId(list.get(0).getUniqueCode());
        createNewTableIfNeed();
        List<ContentValues> clist = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            clist.add(buidlContentValues(list.get(i)));
        }
        super.insertBatch(getTableName(), clist);
        // The unread counter is bumped after the batch insert is called, whatever that insert
        // reports.
        LastMessageTable.getInstance(MainApp.getContext()).updateUnreadCountByAdd(targetId, list.size());
    }

    /**
     * 更新消息状态
     *
     * @param messageId     消息Id
     * @param messageStatus 消息状态值
     */
    public synchronized void updateRedMessageStatus(long messageId, int messageStatus) {
        // The status is changed only when a row with this msg_id exists; otherwise the call is a
        // no-op.
        if (hasMessage(messageId)) {
            ContentValues values = new ContentValues();
            values.put("msg_status", messageStatus);
            String whereCause = String.format("msg_id='%d'", messageId);
            super.update(getTableName(), values, whereCause);
        }
    }

    /**
     * 更新消息状态
     *
     * @param messageId     消息Id
     * @param messageStatus 消息状态对象
     */
    public synchronized void updateMessageStatus(long messageId, MessageStatus messageStatus) {
        updateRedMessageStatus(messageId, messageStatus.value());
    }


    public synchronized void updateMsgStatus(long msgOrder, MessageStatus messageStatus) {
        ContentValues values = new ContentValues();
        values.put("msg_status", messageStatus.value());
        // Marks the current user's own messages with an order at or below msgOrder, skipping those
        // still sending or already failed. For example, with msgOrder 50, own rows of order 10 and
        // 50 change, while order 51, other senders and failed rows stay as they are.
        String sql1 = "msg_order<='%d' ";
        String sql2 = " and from_id=" + SpUtil.getUserId();
        String sql3 = " and msg_status !=" + MessageStatus.Send_Failure.value();
        String sql4 = " and msg_status !=" + MessageStatus.Sending.value();
        sql1 += sql2;
        sql1 += sql3;
        sql1 += sql4;
        // Only the %d placeholder is formatted here; the other conditions were already joined in
        // as literal text.
        String whereCause = String.format(sql1, msgOrder);
        super.update(getTableName(), values, whereCause);
    }

    public synchronized void updateMsgStatusFromACK(long messageId, long
            msgOrder, MessageStatus messageStatus, String reqId, long effectiveTimeDate) {
        // Writes the server-assigned msg_id, order, status and expiry onto the row found by its
        // local req_id. Later lookups by msg_id can find the row only after this runs.
        ContentValues values = new ContentValues();
        values.put("msg_status", messageStatus.value());
        values.put("msg_order", msgOrder);
        values.put("msg_id", messageId);
        values.put("effective_time_date", effectiveTimeDate);
        String sql1 = "req_id= '%s' ";
        String whereCause = String.format(sql1, String.valueOf(reqId).replace("'", "''"));
        super.update(getTableName(), values, whereCause);
    }

    public synchronized void updateMsgStatus(long targetId, String fromSql, MessageStatus messageStatus) {
        // fromSql is used directly as the where clause; an empty string returns without changing
        // anything.
        if ("".equals(fromSql)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("msg_status", messageStatus.value());
        super.update(getTableName(), values, fromSql);
    }

    /**
     * 更新消息序号
     *
     * @param messageId    消息ID
     * @param messageOrder 消息序号
     */
    public synchronized void updateMessageOrder(long targetId, long messageId, long messageOrder) {
        // Matches by msg_id alone; targetId does not take part in the query.
        if (hasMessage(messageId)) {
            ContentValues values = new ContentValues();
            values.put("msg_order", messageOrder);
            String whereCause = String.format("msg_id='%d'", messageId);
            super.update(getTableName(), values, whereCause);
        }
    }

    /**
     * 更新消息
     *
     * @param messageId   消息ID
     * @param messageBody 消息内容
     */
    public synchronized void updateMessageText(long targetId, long messageId, String messageBody) {
        if (hasMessage(messageId)) {
            ContentValues values = new ContentValues();
            // The text is stored as given, so it must already be the JSON body format that
            // buildMessage parses.
            values.put("msg_body", messageBody);
            String whereCause = String.format("msg_id='%d'", messageId);
            super.update(getTableName(), values, whereCause);
        }
    }

    /**
     * 更新消息
     *
     * @param messageId   消息ID
     * @param contentVlue ContentValues的属性值
     */
    public synchronized void updateMessageValue(long messageId, ContentValues contentVlue) {
        // The caller's ContentValues are written as they are, so they must use this table's column
        // names.
        if (hasMessage(messageId)) {
            String whereCause = String.format("msg_id='%d'", messageId);
            super.update(getTableName(), contentVlue, whereCause);
        }
    }

    /**
     * 删除消息
     *
     * @param messageId 消息ID
     */
    public synchronized void deleteMessage(long messageId) {
        if (hasMessage(messageId)) {
            ContentValues values = new ContentValues();
            // Soft delete: the row stays, but getRedPacketList skips it because delete_tag is 1.
            values.put("delete_tag", 1);
            String whereCause = String.format("msg_id='%d'", messageId);
            super.update(getTableName(), values, whereCause);
        }
    }

    /**
     * 删除消息
     *
     * @param msgUuid 消息唯一标识
     */
    public synchronized void deleteMessage(String msgUuid) {
        if (hasMessage(msgUuid)) {
            ContentValues values = new ContentValues();
            values.put("delete_tag", 1);
            String whereCause = String.format("req_id='%s'", String.valueOf(msgUuid).replace("'", "''"));
            super.update(getTableName(), values, whereCause);
        }
    }

    /**
     * 删除所有消息
     */
    public synchronized boolean deleteMessages() {
        if (isTableExist()) {
            ContentValues values = new ContentValues();
            values.put("delete_tag", 1);
            // Only rows not yet deleted are flagged. The method returns true when the update
            // result is above zero and false when the table is missing.
            String whereCause = String.format("delete_tag='%d'", 0);
            long delete = super.update(getTableName(), values, whereCause);
            return delete > 0 ? true : false;
        } else {
            return false;
        }
    }


    /**
     * 插入历史记录，已存在时返回 1
     */
    public synchronized long insertHistory(MessageResponse message) {
        // Returns 1 without writing when the req_id already exists; otherwise it returns the
        // result of TableRoot.insert.
        boolean has = hasMessage(message.getReqId());
        if (has) {
            return 1;
        }
        if (!isTableExist()) {
            createNewTable();
        }
        long rId = -1;
        ContentValues values = buidlContentValues(message);
        rId = super.insert(getTableName(), null, values);
        return rId;
    }

    /**
     * 查询红包消息
     */
    public synchronized List<Message> getRedPacketList() {
        if (!isTableExist()) {
            createNewTable();
        }
        // Selects rows that are not soft-deleted and whose status is one of the listed values.
        // Rows come back in no specified order because there is no order by clause.
        String sql = "select * from " + getTableName() + " where delete_tag=0 and msg_status in (0,1,11)";
        Cursor cursor = db.getDb(false).rawQuery(sql, null);
        LogUtils.e("SQL-" + sql);
        Message message = null;
        List<Message> list = new ArrayList<>();
        try {
            // Each row goes through buildMessage. A table that was just created yields an empty
            // list, never null.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    message = buildMessage(cursor);
                    list.add(message);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return list;
    }


}
