package com.valsalio.didi.db;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.valsalio.didi.model.Conversation;
import com.valsalio.didi.model.ConversationInfo;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.MessageResponse;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.wcdb.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 会话表: one row per conversation of the signed-in user (table last_msg + userId), keyed by
 * target_id, the conversation id (the other user in a single chat, the group in a group chat). It
 * keeps the last message (as the MessageResponse JSON), the unread count and last read order, the
 * top / do-not-disturb / red packet flags, the @ marks (ait_list holds msgId for a personal @ and
 * msgId + "all" for @all) and the draft. delete_tag 1 hides a conversation until its next message.
 */
public class LastMessageTable extends TableRoot {
    private static LastMessageTable instance;

    private LastMessageTable(Context context) {
        super(context);
    }

    /**
     * The context from the first call is kept; open() runs on every call.
     */
    public static LastMessageTable getInstance(Context context) {
        if (instance == null) {
            synchronized (LastMessageTable.class) {
                if (instance == null) {
                    instance = new LastMessageTable(context);
                }
            }
        }
        instance.open();
        return instance;
    }

    @Override
    public String getTableName() {
        return "last_msg" + SpUtil.getUserId();
    }

    @Override
    public String createTable() {
        return "CREATE TABLE " + getTableName() + " ( " +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "target_id INTEGER unique," +//会话id
                "target_type INTEGER," +//会话类型
                "target_name TEXT," +//标题
                "target_icon TEXT," +//图标
                "req_id TEXT," +
                "msg_id INTEGER," +
                "msg_type INTEGER," +
                "msg_order INTEGER," +
                "from_id INTEGER," +
                "from_type INTEGER," +
                "unique_code TEXT," +
                "last_message TEXT," +//最后一条消息
                "unread_num INTEGER default 0," +//未读数
                "read BIGINT default 0," +//已读到的消息序号
                "tag_type INTEGER default 0," +//置顶
                "tag_time BIGINT default 0," +
                "disturb_type INTEGER default 0," +//免打扰
                "red_packet_status INTEGER default 0," +//红包提醒
                "at_status INTEGER default 0," +//有人@我
                "is_all INTEGER default 0," +//@所有人
                "ait_list TEXT," +
                "is_subscribe INTEGER default 0," +
                "draft_text TEXT," +//草稿
                "draft_time BIGINT default 0," +
                "draft_aits TEXT," +
                "delete_tag INTEGER default 0," +
                "timestamp BIGINT default " + DEFAULT_UPDATE_TIME_FUNCTION + ")";
    }

    /**
     * The conversation a message belongs to: the group, or in a single chat the other user (from
     * the unique code when there is one).
     */
    private long conversationId(MessageResponse response) {
        boolean isGroup = response.getTargetType() == Conversation.ConversationType.Group.getValue();
        if (!isGroup && StringUtil.isNotEmptyOrNull(response.getUniqueCode())) {
            return SpUtil.parseTargetId(response.getUniqueCode());
        }
        boolean fromMe = SpUtil.getUserId().equals(String.valueOf(response.getFromId()));
        return (isGroup || fromMe) ? response.getTargetId() : response.getFromId();
    }

    /**
     * Makes the message the conversation's last message (unless the stored one is newer) and shows
     * the conversation again. A received message that is not yet stored as last adds one unread
     * and records an @ of the current user or of all.
     */
    public synchronized long insertLast(MessageResponse response) {
        if (response == null || StringUtil.isEmptyOrNull(SpUtil.getUserId())) {
            return -1;
        }
        createNewTableIfNeed();
        long targetId = conversationId(response);
        String[] args = {String.valueOf(targetId)};
        boolean fromMe = SpUtil.getUserId().equals(String.valueOf(response.getFromId()));

        long storedTime = -1;
        String storedReqId = null;
        int unread = 0;
        boolean exists = false;
        ArrayList<String> aitList = new ArrayList<>();
        Cursor cursor = db.getDb(false).rawQuery("select timestamp, req_id, unread_num, ait_list from " + getTableName() + " where target_id = ?", args);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                exists = true;
                storedTime = cursor.getLong(0);
                storedReqId = cursor.getString(1);
                unread = cursor.getInt(2);
                aitList = parseList(cursor.getString(3));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        boolean sameMessage = response.getReqId() != null && response.getReqId().equals(storedReqId);
        ContentValues cv = new ContentValues();
        cv.put("delete_tag", 0);
        if (!exists || sameMessage || response.getTimestamp() >= storedTime) {
            cv.put("target_type", response.getTargetType());
            cv.put("req_id", response.getReqId());
            cv.put("msg_id", response.getMsgId());
            cv.put("msg_type", response.getMsgType());
            cv.put("msg_order", response.getMsgOrder());
            cv.put("from_id", response.getFromId());
            cv.put("from_type", response.getFromType());
            cv.put("unique_code", response.getUniqueCode());
            cv.put("timestamp", response.getTimestamp());
            cv.put("last_message", new Gson().toJson(response));
        }
        boolean isGroup = response.getTargetType() == Conversation.ConversationType.Group.getValue();
        if (!fromMe && !isGroup && response.getRefMsgBody() != null) {
            // In a single chat the other user's name and head image come with the message.
            if (StringUtil.isNotEmptyOrNull(response.getRefMsgBody().getFromName())) {
                cv.put("target_name", response.getRefMsgBody().getFromName());
            }
            if (StringUtil.isNotEmptyOrNull(response.getRefMsgBody().getFromIcon())) {
                cv.put("target_icon", response.getRefMsgBody().getFromIcon());
            }
        }
        if (!fromMe && !sameMessage) {
            cv.put("unread_num", unread + 1);
            if (response.getAppoint() == 1 && response.getRefMsgBody() != null && response.getRefMsgBody().getAtus() != null) {
                Map<String, Object> atus = response.getRefMsgBody().getAtus();
                if (atus.containsKey(SpUtil.getUserId())) {
                    cv.put("at_status", 1);
                    aitList.add("" + response.getMsgId());
                }
                if (atus.containsKey("all")) {
                    cv.put("is_all", 1);
                    aitList.add(response.getMsgId() + "all");
                }
                cv.put("ait_list", new Gson().toJson(aitList));
            }
        }
        if (exists) {
            return update(getTableName(), cv, "target_id = ?", args);
        }
        cv.put("target_id", targetId);
        return insert(getTableName(), null, cv);
    }

    /**
     * The shown conversation of the target, or null.
     */
    public synchronized ConversationInfo findLastMessage(long targetId) {
        List<ConversationInfo> list = queryInfos("target_id = ? and delete_tag = 0", new String[]{String.valueOf(targetId)});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The shown conversations, top ones first and then the latest (message or draft) first.
     * Without showGroup only single chats are listed.
     */
    public synchronized List<ConversationInfo> findAllLast(boolean showGroup) {
        String where = "delete_tag = 0";
        if (!showGroup) {
            where += " and target_type != " + Conversation.ConversationType.Group.getValue();
        }
        return queryInfos(where, null);
    }

    /**
     * The conversation rows of one target (hidden ones too with includeDeleted); with
     * withMessageOnly rows that have no last message are left out.
     */
    public synchronized List<ConversationInfo> findAllLastNew(boolean includeDeleted, long targetId, boolean withMessageOnly) {
        String where = "target_id = ?";
        if (!includeDeleted) {
            where += " and delete_tag = 0";
        }
        if (withMessageOnly) {
            where += " and last_message is not null";
        }
        return queryInfos(where, new String[]{String.valueOf(targetId)});
    }

    /**
     * Every shown conversation, single and group.
     */
    public synchronized List<ConversationInfo> findAllLastMessage() {
        return findAllLast(true);
    }

    /**
     * The @ marks of the conversation (empty when none).
     */
    public synchronized ArrayList<String> findAitList(String targetId) {
        ArrayList<String> list = new ArrayList<>();
        if (!isTableExist()) {
            return list;
        }
        Cursor cursor = db.getDb(false).rawQuery("select ait_list from " + getTableName() + " where target_id = ?", new String[]{targetId});
        try {
            if (cursor != null && cursor.moveToFirst()) {
                list = parseList(cursor.getString(0));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * The message order the user has read up to (0 when unknown).
     */
    public synchronized long findLastRead(String targetId) {
        if (!isTableExist()) {
            return 0;
        }
        Cursor cursor = db.getDb(false).rawQuery("select read from " + getTableName() + " where target_id = ?", new String[]{targetId});
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    public synchronized void updateRead(long targetId, long read) {
        updateColumn(targetId, "read", read);
    }

    public synchronized void updateUnreadCount(long targetId, int count) {
        updateColumn(targetId, "unread_num", count);
    }

    /**
     * Adds to the unread count of an existing conversation.
     */
    public synchronized void updateUnreadCountByAdd(long targetId, int add) {
        createNewTableIfNeed();
        db.getDb(true).execSQL("update " + getTableName() + " set unread_num = unread_num + ? where target_id = ?",
                new Object[]{add, targetId});
    }

    public synchronized void updateAtStatus(long targetId, int status) {
        updateColumn(targetId, "at_status", status);
    }

    public synchronized void updateAtAllStatus(long targetId, int status) {
        updateColumn(targetId, "is_all", status);
    }

    public synchronized void updateAitList(long targetId, List<String> aitList) {
        createNewTableIfNeed();
        ContentValues cv = new ContentValues();
        cv.put("ait_list", new Gson().toJson(aitList == null ? new ArrayList<String>() : aitList));
        update(getTableName(), cv, "target_id = ?", new String[]{String.valueOf(targetId)});
    }

    /**
     * Replaces the stored last message JSON.
     */
    public synchronized void updateLastMessage(long targetId, String lastMessageJson) {
        createNewTableIfNeed();
        ContentValues cv = new ContentValues();
        cv.put("last_message", lastMessageJson);
        update(getTableName(), cv, "target_id = ?", new String[]{String.valueOf(targetId)});
    }

    /**
     * Stores the draft; a conversation not yet listed is created for it. An empty text clears it.
     */
    public synchronized void updateDraft(long targetId, String draftText, long draftTime, String draftAits) {
        createNewTableIfNeed();
        ContentValues cv = new ContentValues();
        cv.put("draft_text", draftText);
        cv.put("draft_time", draftTime);
        cv.put("draft_aits", draftAits);
        String[] args = {String.valueOf(targetId)};
        if (update(getTableName(), cv, "target_id = ?", args) <= 0 && !TextUtils.isEmpty(draftText)) {
            cv.put("target_id", targetId);
            cv.put("target_type", Conversation.ConversationType.Single.getValue());
            cv.put("timestamp", draftTime);
            insert(getTableName(), null, cv);
        }
    }

    public synchronized void updateRedPacketStatus(long targetId, int status) {
        updateColumn(targetId, "red_packet_status", status);
    }

    /**
     * Sets the top (sticky) flag; tag_time orders the top conversations.
     */
    public synchronized void updateConversationTagStatus(long targetId, int tag) {
        createNewTableIfNeed();
        ContentValues cv = new ContentValues();
        cv.put("tag_type", tag);
        cv.put("tag_time", System.currentTimeMillis());
        update(getTableName(), cv, "target_id = ?", new String[]{String.valueOf(targetId)});
    }

    public synchronized void updateConversationDisturbType(long targetId, int disturbType) {
        updateColumn(targetId, "disturb_type", disturbType);
    }

    /**
     * Removes the conversation row.
     */
    public synchronized void deleteLastMessage(long targetId) {
        createNewTableIfNeed();
        db.getDb(true).delete(getTableName(), "target_id = ?", new String[]{String.valueOf(targetId)});
    }

    /**
     * Hides the conversation and clears its unread and @ marks; the row (read mark, draft) stays.
     */
    public synchronized void deleteLastMessage1(long targetId) {
        createNewTableIfNeed();
        ContentValues cv = new ContentValues();
        cv.put("delete_tag", 1);
        cv.put("unread_num", 0);
        cv.put("at_status", 0);
        cv.put("is_all", 0);
        cv.put("ait_list", "[]");
        update(getTableName(), cv, "target_id = ?", new String[]{String.valueOf(targetId)});
    }

    /**
     * A deleted message that is some conversation's last message is removed from it.
     */
    public synchronized void deleteMessage(long messageId) {
        createNewTableIfNeed();
        ContentValues cv = new ContentValues();
        cv.putNull("last_message");
        update(getTableName(), cv, "msg_id = ?", new String[]{String.valueOf(messageId)});
    }

    private void updateColumn(long targetId, String column, long value) {
        createNewTableIfNeed();
        ContentValues cv = new ContentValues();
        cv.put(column, value);
        update(getTableName(), cv, "target_id = ?", new String[]{String.valueOf(targetId)});
    }

    private List<ConversationInfo> queryInfos(String where, String[] args) {
        List<ConversationInfo> list = new ArrayList<>();
        if (StringUtil.isEmptyOrNull(SpUtil.getUserId()) || !isTableExist()) {
            return list;
        }
        String sql = "select * from " + getTableName() + " where " + where
                + " order by tag_type desc, tag_time desc, max(timestamp, ifnull(draft_time, 0)) desc";
        Cursor cursor = db.getDb(false).rawQuery(sql, args);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    list.add(buildInfo(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    private ConversationInfo buildInfo(Cursor cursor) {
        ConversationInfo info = new ConversationInfo();
        long targetId = cursor.getLong(cursor.getColumnIndex("target_id"));
        int targetType = cursor.getInt(cursor.getColumnIndex("target_type"));
        String name = cursor.getString(cursor.getColumnIndex("target_name"));
        String icon = cursor.getString(cursor.getColumnIndex("target_icon"));
        Conversation.ConversationType type = Conversation.ConversationType.type(targetType);
        if (targetType == Conversation.ConversationType.Group.getValue()) {
            GroupChatDB group = new MessageDBDao().loadGroupInfo(String.valueOf(targetId));
            if (group != null) {
                info.conversation = new Conversation(type, group.getGroupName(), targetId, group.getGroupAvatar(), group.getGroupType());
            } else {
                info.conversation = new Conversation(type, name == null ? "" : name, targetId, icon == null ? "" : icon);
            }
        } else {
            ContactFriendsDB friend = new MessageDBDao().loadLocalContactPersion(String.valueOf(targetId));
            if (friend != null) {
                name = StringUtil.isEmptyOrNull(friend.getFriendNotes()) ? friend.getFriendNickName() : friend.getFriendNotes();
                icon = friend.getFriendHeadImg();
            }
            info.conversation = new Conversation(type, name == null ? "" : name, targetId, icon == null ? "" : icon);
        }
        String json = cursor.getString(cursor.getColumnIndex("last_message"));
        if (StringUtil.isNotEmptyOrNull(json)) {
            try {
                MessageResponse response = new Gson().fromJson(json, MessageResponse.class);
                info.lastMessage = Message.parseDataForLastMsg(response);
            } catch (Exception ignored) {
                info.lastMessage = null;
            }
        }
        info.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
        info.unreadCount.unread = cursor.getInt(cursor.getColumnIndex("unread_num"));
        info.read = cursor.getLong(cursor.getColumnIndex("read"));
        info.isTop = cursor.getInt(cursor.getColumnIndex("tag_type")) == 1;
        info.isSilent = cursor.getInt(cursor.getColumnIndex("disturb_type")) == 1;
        info.isDelete = cursor.getInt(cursor.getColumnIndex("delete_tag")) == 1;
        info.appoint = cursor.getInt(cursor.getColumnIndex("at_status"));
        info.isAtAll = cursor.getInt(cursor.getColumnIndex("is_all"));
        info.aitList = parseList(cursor.getString(cursor.getColumnIndex("ait_list")));
        info.uniqueCode = cursor.getString(cursor.getColumnIndex("unique_code"));
        info.isSubscribe = cursor.getInt(cursor.getColumnIndex("is_subscribe"));
        info.draftText = cursor.getString(cursor.getColumnIndex("draft_text"));
        info.draft = info.draftText;
        info.draftTime = cursor.getLong(cursor.getColumnIndex("draft_time"));
        info.draftAits = parseList(cursor.getString(cursor.getColumnIndex("draft_aits")));
        return info;
    }

    private static ArrayList<String> parseList(String json) {
        if (StringUtil.isEmptyOrNull(json)) {
            return new ArrayList<>();
        }
        try {
            ArrayList<String> list = new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
            }.getType());
            return list == null ? new ArrayList<>() : list;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
}
