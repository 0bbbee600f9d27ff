/*
 * Stores and reads chat messages in SQLite through WCDB, with one table per conversation named
 * from the logged-in user id and the msgId field. Most methods set msgId first and only then call
 * getTableName. The singleton's msgId is therefore shared state that each call overwrites.
 * getTotalCount(), hasMessage and hasMessage1 do not set it, so they run against whichever table
 * was selected last. Reads build raw SQL text, often left-joined to contactfriendsdb, snapshotbd
 * and taskmsgbd, and turn each row into a Message with one of the buildMessage variants; these
 * differ in which joined columns they expect. Writes turn a MessageResponse or Message into
 * ContentValues and go through the inherited insert, update, delete and insertBatch helpers.
 */
package com.valsalio.didi.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import android.util.Log;

import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.jpush.Logger;
import com.valsalio.didi.main.im.collect.bean.CollectBean1;
import com.valsalio.didi.main.im.message.MessageContentTypeManager;
import com.valsalio.didi.main.im.message.MessageDirection;
import com.valsalio.didi.main.im.message.MessageStatus;
import com.valsalio.didi.model.Conversation;
import com.valsalio.didi.model.EventBusBean;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.MessageResponse;
import com.valsalio.didi.model.UiMessage;
import com.valsalio.didi.utils.DateTimeUtils;
import com.valsalio.didi.utils.KeyWordUtil;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.utils.StringUtil;
import com.valsalio.didi.utils.helper.GlobalSearchHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.wcdb.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * db, context, condition, DEFAULT_UPDATE_TIME_FUNCTION and the insert, update, delete and
 * insertBatch helpers are inherited. The synchronized methods all lock this one instance, so two
 * conversations' calls run one after the other instead of both rewriting msgId at once.
 * getTotalCount(), buildMessageForCollect, isBuildMessageForCollect, buidlContentValues and
 * buildContentValues are not synchronized.
 */
public class ChatHistoryTable extends TableRoot {


    /**
     * Created on the first getInstance call and then reused; the Context passed on later calls is
     * not used.
     */
    private static ChatHistoryTable instance;

    private ChatHistoryTable(Context context) {
        super(context);
    }

    /**
     * Creation is double-checked under the class lock. open() is called on every request, not only
     * the first, so each caller receives an instance that has just been opened; what a repeated
     * open does is decided by the inherited implementation.
     */
    public static ChatHistoryTable getInstance(Context context) {
        if (instance == null) {
            synchronized (ChatHistoryTable.class) {
                if (instance == null) {
                    instance = new ChatHistoryTable(context);
                }
            }
        }
        instance.open();
        return instance;
    }

    @Override
    public String getTableName() {
        // Both parts are required. Without a selected conversation or a logged-in user id a
        // RuntimeException is thrown, so any method that reaches this before setMsgId fails.
        // Example: user id 1001 and msgId "2002" give the table msg_1001_2002.
        if (getMsgId()==null||getMsgId().equals("")|| StringUtil.isEmptyOrNull(SpUtil.getUserId())) {
            throw new RuntimeException("Chat name must't be null");
        }
        return "msg_" + SpUtil.getUserId() + "_" + getMsgId();
    }

    @Override
    public String createTable() {
        // req_id is unique, so SQLite rejects a second row with the same req_id; insertHistory
        // checks hasMessage1 first and sends repeats to updateHistory. msg_id is not unique, so
        // findMessage keeps the last of several matching rows and every msg_id update changes all
        // of them. delete_tag defaults to 0, and timestamp falls back to the inherited
        // DEFAULT_UPDATE_TIME_FUNCTION when an insert leaves it out.
        String temp = "CREATE TABLE " + getTableName() + " ( "
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "req_id INTEGER unique,"
                + "msg_id INTEGER  ,"
                + "target_type INTEGER,"
                + "msg_type INTEGER,"
                + "msg_order INTEGER,"
                + "unique_code TEXT,"
                + "otc_order_id TEXT,"
                + "appoint INTEGER,"
                + "msg_header TEXT,"
                + "msg_body TEXT,"
                + "ref_msg_body TEXT,"
                + "target_id INTEGER,"
                + "target_name TEXT,"
                + "target_icon TEXT,"
                + "from_id INTEGER,"
                + "from_nick_name TEXT,"
                + "from_head_img TEXT,"
                + "from_type INTEGER,"
                + "tag_type INTEGER,"
                + "tag_time BIGINT,"
                + "disturb_type INTEGER,"
                + "is_read INTEGER,"
                + "unread_num INTEGER,"
                + "msg_direction INTEGER,"
                + "msg_status INTEGER,"
                + "delete_tag INTEGER default 0,"
                + "effective_time_date BIGINT,"
                + "read_status INTEGER,"
                + "read_list TEXT,"// 群消息已读回执
                + "snapshot_id TEXT,"
                + "timestamp BIGINT default " + DEFAULT_UPDATE_TIME_FUNCTION
                + ")";
        return temp;
    }

    /**
     * The conversation id whose table the next call addresses, not a message id. insertHistory
     * sets it to the peer's user id for a received single-chat message, and to the target id for
     * group messages and the user's own messages. Every caller of the singleton shares it.
     */
    private String msgId;

    public String getMsgId(){
        return msgId;
    }

    public void setMsgId(String msgId){
        this.msgId=msgId;
    }


    /**
     * 按条件查询会话的历史消息
     */
    private Cursor queryHistoryImpl(Conversation conversation, String selection, String orderBy, String length) {
        // Wraps buildFindHistroySql in a where, order and limit clause. The whole template,
        // including the user's quoted name from buildFindHistroySql, is passed to String.format as
        // the format string. A null selection is replaced by an empty string.
        String temp = String.format(buildFindHistroySql(conversation) + "  where %s order by %s limit %s  ", selection == null ? "" : selection, orderBy, length);
        Logger.d("查询所需数据", temp);
        return db.getDb(false).rawQuery(temp, null);
    }

    /**
     * Builds the paged history statement that the three pagers and findLastestMessage use. For
     * single and group chats, where, order and limit run inside a subquery over this table, so the
     * limit counts messages before the joins add columns. For any other conversation type the
     * statement stays a bare select * with no selection, order or limit.
     */
    private Cursor queryHistoryImpl1(Conversation conversation, String selection, String orderBy, String length) {

        String dd="select * from "+getTableName();

        if (conversation.type.equals(Conversation.ConversationType.Single)) {
            // The subquery does not select target_name, target_icon, effective_time_date or
            // otc_order_id from this table. from_nick_name and from_head_img come from the contact
            // join on from_id and are NULL when the sender has no contact row; the builders then
            // fall back to the quoted message's sender name and icon.
            String temp = "SELECT c.friendnickname from_nick_name, c.friendheadimg from_head_img," +
                    "t.* ,ts.*  FROM (" + String.format(" SELECT  req_id, msg_id, target_type, msg_type, msg_order, unique_code, msg_header, msg_body, ref_msg_body, target_id, from_id, from_type, msg_direction, msg_status, delete_tag, is_read, timestamp, appoint, read_list, snapshot_id, read_status FROM " + getTableName() + " where %s order by %s limit %s ", selection == null ? "" : selection, orderBy, length) + " ) t ";
            temp+=" LEFT JOIN contactfriendsdb  c on t.from_id=c.friendid ";
            // Task rows are matched on the taskId inside msg_body's JSON. The task columns that
            // buildMessage1 reads for msg_type 206 (followuserlist, taskname, taskheadname) are in
            // neither the subquery nor the contact columns, so they can only arrive through ts.*.
            // A body without a taskId joins nothing and those columns are NULL.
            temp+= " LEFT JOIN taskmsgbd ts on ts.taskid=json_extract(t.msg_body, '$.taskId')";
            dd=temp;
        } else if (conversation.type.equals(Conversation.ConversationType.Group)) {
            String temp = "SELECT c.friendnickname from_nick_name, c.friendheadimg from_head_img," +
                    "t.* ,ts.*,s.membersNumber as members_number  FROM (" + String.format(" SELECT  req_id, msg_id, target_type, msg_type, msg_order, unique_code, msg_header, msg_body, ref_msg_body, target_id, from_id, from_type, msg_direction, msg_status, delete_tag, is_read, timestamp, appoint, read_list, snapshot_id, read_status FROM " + getTableName() + "  where %s order by %s limit %s ", selection == null ? "" : selection, orderBy, length) + " ) t ";
            temp+=" LEFT JOIN contactfriendsdb  c on t.from_id=c.friendid ";
            // snapshotbd is joined on snapshot_id so that buildMessage1 can read membersNumber,
            // aliased members_number, when deciding a group message's read status.
            temp+= " left join snapshotbd s on s.snapshot_id = t.snapshot_id ";
            temp+= " LEFT JOIN taskmsgbd ts on ts.taskid=json_extract(t.msg_body, '$.taskId')";
            dd=temp;
        }

        Logger.d("查询所需数据",dd);
        return db.getDb(false).rawQuery(dd, null);
    }

    /**
     * For single chats, target_name prefers the contact's non-empty remark over the nickname.
     * from_nick_name falls through the remark, then the nickname, then the current user's
     * nickname, then the invite code, so a row with no contact still gets a name. For group chats
     * only the sender's contact nickname and avatar are added. The user's values go through
     * quote() because they are spliced into the SQL text. Example: remark '' and nickname Ann give
     * Ann for both names.
     */
    private String buildFindHistroySql(Conversation conversation) {


        String topSql = "select * from " + getTableName();
        if (conversation.type.equals(Conversation.ConversationType.Single)) {
            topSql = " SELECT ifnull(nullif(c.friendnotes,''),c.friendnickname) target_name, c.friendheadimg target_icon ," +
                    " coalesce(nullif(c.friendnotes,''),nullif(c.friendnickname,'')," + quote(SpUtil.readUserBean().getNickName()) + "," + quote(SpUtil.readUserBean().getInviteCode()) + ") from_nick_name, " +
                    "c.friendheadimg from_head_img ,  " +
                    "req_id, msg_id, target_type, msg_type, msg_order, unique_code, msg_header, msg_body, ref_msg_body, target_id, from_id, from_type, msg_direction, msg_status, delete_tag, is_read, timestamp, appoint, read_status FROM " + getTableName() + " m LEFT JOIN contactfriendsdb c on m.from_id=c.friendid ";
        } else if (conversation.type.equals(Conversation.ConversationType.Group)) {
            topSql = " SELECT c.friendnickname from_nick_name , c.friendheadimg from_head_img ,  " +
                    "req_id, msg_id, target_type, msg_type, msg_order, unique_code, msg_header, msg_body, ref_msg_body, target_id, from_id, from_type, msg_direction, msg_status, delete_tag, is_read, timestamp, appoint, read_status FROM " + getTableName() + " m  LEFT JOIN contactfriendsdb  c on m.from_id=c.friendid ";
        }
        return topSql;
    }

    /**
     * Produces the same statement as buildFindHistroySql apart from whitespace.
     */
    private String buildFindHistroySql1(Conversation conversation) {


        String topSql = "select * from " + getTableName();
        if (conversation.type.equals(Conversation.ConversationType.Single)) {
            topSql = " SELECT ifnull(nullif(c.friendnotes,''),c.friendnickname) target_name, c.friendheadimg target_icon ," +
                    " coalesce(nullif(c.friendnotes,''),nullif(c.friendnickname,'')," + quote(SpUtil.readUserBean().getNickName()) + "," + quote(SpUtil.readUserBean().getInviteCode()) + ") from_nick_name, " +
                    "c.friendheadimg from_head_img , " +
                    " req_id, msg_id, target_type, msg_type, msg_order, unique_code, msg_header, msg_body, ref_msg_body, target_id, from_id, from_type, msg_direction, msg_status, delete_tag, is_read, timestamp, appoint, read_status FROM " + getTableName() + " m LEFT JOIN contactfriendsdb c on m.from_id=c.friendid ";
        } else if (conversation.type.equals(Conversation.ConversationType.Group)) {
            topSql = " SELECT c.friendnickname from_nick_name , c.friendheadimg from_head_img ,  " +
                    "req_id, msg_id, target_type, msg_type, msg_order, unique_code, msg_header, msg_body, ref_msg_body, target_id, from_id, from_type, msg_direction, msg_status, delete_tag, is_read, timestamp, appoint, read_status FROM " + getTableName() + " m  LEFT JOIN contactfriendsdb  c on m.from_id=c.friendid  ";
        }
        return topSql;
    }


    /**
     * 获得总数量
     */
    public int getTotalCount() {
        // Counts every row of the last selected table, including soft-deleted and expired ones.
        // This overload neither sets msgId nor checks that the table exists.
        String temp = "select COUNT(*) as count from " + getTableName();
        int result = 0;
        Cursor cursor = db.getDb(false).rawQuery(temp, null);
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = cursor.getInt(0);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 获得总数量
     */
    public int getTotalCount(String sqlCondition) {

        int count = 0;
        // Returns 0 without creating the table when it is missing. The leading 1=1 lets
        // sqlCondition be appended after a plain "and", and an empty condition counts all rows.
        // sqlCondition is spliced in as raw SQL text, unescaped.
        if (isTableExist()) {
            String selection = "select COUNT(*) as count from " + getTableName();
            if (!"".equals(sqlCondition)) {
                selection += " where 1=1 and " + sqlCondition;
            }

            Cursor cursor = db.getDb(false).rawQuery(selection, null);
            try {
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        count = cursor.getInt(0);
                    }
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
     * @param targetId 会话id
     * @param msgOrder
     * @param pageSize 读取数量
     * @return 读取msgOrder之前的消息
     */

    public synchronized List<UiMessage> findHistory(Conversation.ConversationType conversationType, String targetId, long msgOrder, int pageSize) {
        Log.d("dsadasd","0000000");

        // msgId must be set before isTableExist and getTableName so that both address this
        // conversation's table. A missing table is created, so a first visit to a conversation
        // yields an empty list rather than an SQL error.
        setMsgId(targetId);
        if (!isTableExist()) {
            createNewTable();
        }
        processOtcOrderisExist(getTableName());
        // Only messages whose effective_time_date lies after the current time are returned. The
        // clock value is written into the SQL as a literal: a current time of 5000 gives
        // 5000<effective_time_date. A NULL effective_time_date never satisfies the test.
        String tm = System.currentTimeMillis()
                + "<" + "effective_time_date";
        // msgOrder 0 loads the newest page; otherwise paging continues strictly below the anchor
        // order. Example: msgOrder 120 and pageSize 20 select orders 1 to 119, newest first, and
        // keep at most 20, which is 119 down to 100 when no order is missing.
        String o = msgOrder == 0 ? " and msg_order>0" : " and msg_order<" + msgOrder + " and msg_order>0";
        String ac = " and " + "from_type" + " !=4014";

        // The parts are joined as raw SQL in this order: the expiry test, the order window, the
        // from_type 4014 exclusion, and the inherited condition.
        String selection = tm + o + ac + " and " + condition;
        // 进行数据的查寻
        Conversation conversation = new Conversation(conversationType, "", Long.parseLong(targetId), "");
        // Group details are loaded once per page and passed to buildMessage1 for every row. The
        // defaults (type 1, 0 members, empty name) apply to single chats and to groups with no
        // stored info. getPeople is parsed with Integer.parseInt outside any try, so a non-numeric
        // value throws out of this method.
        int groupType=1;
        int num=0;
        String name = "";
        if (conversationType== Conversation.ConversationType.Group){
            GroupChatDB groupChatDB = new MessageDBDao().loadGroupInfo(targetId + "");
            if (groupChatDB != null) {
                groupType=groupChatDB.getGroupType();
                num = Integer.parseInt(groupChatDB.getPeople());
                name = groupChatDB.getGroupName();
            }

        }

        // Newest first by msg_order, with timestamp breaking ties between equal orders.
        Cursor cursor = queryHistoryImpl1(conversation, selection, "msg_order desc ,timestamp desc", pageSize + "");
        // 如果当前有数据，则提取出来
        List<UiMessage> list = new ArrayList<>();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        // buildMessage1 runs outside the inner try, so its exceptions leave the
                        // loop; the finally still closes the cursor.
                        Message message = buildMessage1(cursor,groupType,num,name);
                        try {
                            // A row whose unique_code parses to a different conversation is
                            // hard-deleted from this table and left out of the page, so a page can
                            // hold fewer than pageSize messages. Example: targetId 55 and a code
                            // that parses to 77 removes the row. Rows without a unique_code are
                            // added directly. Any exception inside this block drops only that row,
                            // and the loop continues.
                            if (StringUtil.isNotEmptyOrNull(message.response.getUniqueCode()) && !(SpUtil.parseTargetId(message.response.getUniqueCode()) + "").equals(targetId)) {
                                Log.d("dsadasd1","1111111111111-----"+cursor.getCount());
                                deleteMessage1(Long.parseLong(targetId), message.messageId );
                                Log.d("dsadasd1","2222222222222-----"+cursor.getCount());
                            }
                            else {

                                UiMessage uiMessage = new UiMessage(message);
                                list.add(uiMessage);
                            }
                        } catch (Exception e) {
                        }
                    } while (cursor.moveToNext());
                    Log.d("dsadasd","0000000111111-----"+cursor.getCount());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        Log.d("dsadasd","0000000111111-----"+list.size());
        return list;
    }


    /**
     * @return 查询向上
     */
    public synchronized List<UiMessage> findSelectHistoryUp(Conversation.ConversationType conversationType, String targetId, long msgOrder, int pageSize) {
        setMsgId(targetId);
        if (!isTableExist()) {
            createNewTable();
        }
        processOtcOrderisExist(getTableName());
        String tm = System.currentTimeMillis() + "<" + "effective_time_date";
        // Unlike findHistory, the anchor itself is included. Example: msgOrder 120 and pageSize 20
        // give orders 120 down to 101 when none is missing.
        String o = msgOrder == 0 ? " and msg_order>0" : " and msg_order<=" + msgOrder +" and msg_order>0";
        String ac = " and " + "from_type" + " !=4014";

        String selection = tm + o + ac + " and " + condition;
        // 进行数据的查寻
        Conversation conversation = new Conversation(conversationType, "", Long.parseLong(targetId), "");
        int groupType=1;
        int num=0;
        String name = "";
        if (conversationType== Conversation.ConversationType.Group){
            GroupChatDB groupChatDB = new MessageDBDao().loadGroupInfo(targetId + "");
            if (groupChatDB != null) {
                groupType=groupChatDB.getGroupType();
                num = Integer.parseInt(groupChatDB.getPeople());
                name = groupChatDB.getGroupName();
            }

        }

        Cursor cursor = queryHistoryImpl1(conversation, selection, "msg_order desc ,timestamp desc", pageSize + "");
        // 如果当前有数据，则提取出来
        List<UiMessage> list = new ArrayList<>();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        Message message = buildMessage1(cursor,groupType,num,name);
                        // The conversation test here is a substring check on the raw unique_code,
                        // not a parse. A targetId of 12 therefore also accepts a code whose text
                        // contains 123. A rejected row is soft-deleted through deleteMessage
                        // (delete_tag set to 1) and stays in the table. Exceptions are not caught
                        // here; they propagate after the finally closes the cursor.
                        if (StringUtil.isNotEmptyOrNull(message.response.getUniqueCode()) && !message.response.getUniqueCode().contains(targetId)) {
                            deleteMessage( Long.parseLong(targetId),message.messageId);

                        } else {
                            UiMessage uiMessage = new UiMessage(message);
                            list.add(uiMessage);
                        }


                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }
        return list;
    }

    /**
     * @return 查询向下
     */
    public synchronized List<UiMessage> findSelectHistoryDown(Conversation.ConversationType conversationType, String targetId, long msgOrder, int pageSize) {


        setMsgId(targetId);
        if (!isTableExist()) {
            createNewTable();
        }
        processOtcOrderisExist(getTableName());
        String tm = System.currentTimeMillis() + "<" + "effective_time_date";
        // Strictly after the anchor. Example: msgOrder 100 and pageSize 20 give orders 101 to 120.
        String o = msgOrder == 0 ? " and msg_order>0" : " and msg_order>" + msgOrder +" and msg_order>0";
        String ac = " and " + "from_type" + " !=4014";

        String selection = tm + o + ac + " and " + condition;
        // 进行数据的查寻
        Conversation conversation = new Conversation(conversationType, "", Long.parseLong(targetId), "");
        int groupType=1;
        int num=0;
        String name = "";
        if (conversationType== Conversation.ConversationType.Group){
            GroupChatDB groupChatDB = new MessageDBDao().loadGroupInfo(targetId + "");
            if (groupChatDB != null) {
                groupType=groupChatDB.getGroupType();
                num = Integer.parseInt(groupChatDB.getPeople());
                name = groupChatDB.getGroupName();
            }

        }

        // Ascending, the reverse of the other two pagers, so the page starts with the message just
        // after the anchor.
        Cursor cursor = queryHistoryImpl1(conversation, selection, "msg_order asc ,timestamp asc", pageSize + "");
        // 如果当前有数据，则提取出来
        List<UiMessage> list = new ArrayList<>();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        Message message = buildMessage1(cursor,groupType,num,name);
                        // Uses the same substring test and soft delete as findSelectHistoryUp.
                        if (StringUtil.isNotEmptyOrNull(message.response.getUniqueCode()) && !message.response.getUniqueCode().contains(targetId)) {
                            deleteMessage(Long.parseLong(targetId),message.messageId );
                        }
                        else {
                            UiMessage uiMessage = new UiMessage(message);
                            list.add(uiMessage);
                        }


                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }
        return list;
    }




    /**
     * 查询条件
     *
     * @deprecated
     */
    @Deprecated
    public synchronized List<Message> findRecordByKey(String targetId, String trim, int type) {

        setMsgId(targetId);
        if (!isTableExist()) {

            return new ArrayList<>();

        }

        // The SQL pre-filter keeps only sent, unexpired messages of the listed msg_type values
        // whose stored body JSON has the keyword inside the text, fname, voteTheme, bizName or
        // taskName value. The five LIKE patterns are passed as format arguments, so their %
        // wildcards reach SQL verbatim instead of being read as format specifiers. The keyword
        // first goes through KeyWordUtil.escapeExprSpecialWord1.
        String query = String.format(System.currentTimeMillis()+"<effective_time_date and msg_status ="+ MessageStatus.Sent.value()
                        + " and from_type !=4014 and  ( msg_type in ( 1 , 6 , 25, 201,205,206) ) " +
                        "and (msg_body LIKE  %s"+
                        " or msg_body LIKE  %s"
                        + " or msg_body LIKE  %s"
                        + " or msg_body LIKE  %s"+
                        " or msg_body LIKE  %s"
                        + ") COLLATE NOCASE  and "+ condition,
                "'%\"text\":\"%" + KeyWordUtil.escapeExprSpecialWord1(trim) + "%\"%'",
                "'%\"fname\":\"%" + KeyWordUtil.escapeExprSpecialWord1(trim) + "%\"%'",
                "'%\"voteTheme\":\"%" + KeyWordUtil.escapeExprSpecialWord1(trim) + "%\"%'",
                "'%\"bizName\":\"%" + KeyWordUtil.escapeExprSpecialWord1(trim) + "%\"%'",
                "'%\"taskName\":\"%" + KeyWordUtil.escapeExprSpecialWord1(trim) + "%\"%'");
        String tempSql = "select * from " + getTableName();
        // type 2 uses the single-chat shape with contact names only; any other value also joins
        // snapshotbd for members_number. Both shapes alias the avatar as friend_head_img, the
        // column buildMessageNew reads. No limit is applied, so every matching row is loaded.
        if (type==2){
            tempSql =  "SELECT c.friendnickname from_nick_name, c.friendheadimg friend_head_img," +
                    "t.*  FROM (" + String.format(" SELECT * FROM " + getTableName() + " where %s order by %s  ", query == null ? "" : query, "msg_order desc ,timestamp desc") + " ) t ";

            tempSql+=" LEFT JOIN contactfriendsdb  c on t.from_id=c.friendid ";
        }
        else {
            tempSql = "SELECT c.friendnickname from_nick_name, c.friendheadimg friend_head_img," +
                    "t.* ,s.membersNumber as members_number  FROM (" + String.format(" SELECT * FROM " + getTableName() + "  where %s order by %s ", query == null ? "" : query, "msg_order desc ,timestamp desc") + " ) t ";
            tempSql+=" LEFT JOIN contactfriendsdb  c on t.from_id=c.friendid ";
            tempSql+= " left join snapshotbd s on s.snapshot_id = t.snapshot_id ";
        }

        Logger.d("findRecordByKey", tempSql);
        Cursor cursor = db.getDb(false).rawQuery(tempSql, null);
        List<Message> list = new ArrayList<>();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        Message message = buildMessageNew(cursor);

                        // The LIKE patterns run over the stored JSON text, so each row is
                        // re-checked in Java against the parsed fields with lower-cased contains.
                        // A row is added once, on the first field that matches, and dropped if
                        // none matches. Example: keyword Hi and text "say hi" pass both the SQL
                        // and the Java check.
                        if (message.response!=null){
                            if (message.response.getMsgBody()!=null){
                                if (message.response.getMsgBody().getText()!=null&&message.response.getMsgBody().getText().toLowerCase().contains(trim.toLowerCase())){
                                    list.add(message);
                                }
                                else if (message.response.getMsgBody().getFname()!=null&&message.response.getMsgBody().getFname().toLowerCase().contains(trim.toLowerCase())){
                                    list.add(message);
                                }
                                else if (message.response.getMsgBody().getVoteTheme()!=null&&message.response.getMsgBody().getVoteTheme().toLowerCase().contains(trim.toLowerCase())){
                                    list.add(message);
                                }
                                else if (message.response.getMsgBody().getBizName()!=null&&message.response.getMsgBody().getBizName().toLowerCase().contains(trim.toLowerCase())){
                                    list.add(message);
                                }
                                else if (message.response.getMsgBody().getTaskName()!=null&&message.response.getMsgBody().getTaskName().toLowerCase().contains(trim.toLowerCase())){
                                    list.add(message);
                                }

                            }


                        }


                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return list;
    }


    /**
     * 查询条件
     *
     * @deprecated
     */
    @Deprecated
    public synchronized List<Message> findRecordByMeb(String targetId, String mebId) {

        setMsgId(targetId);
        if (!isTableExist()) {

            return new ArrayList<>();

        }

        // Selects the sent, unexpired messages of one member: from_type 999 and from_id equal to
        // the escaped mebId. msg_type 24 and 26, the types insertHistory handles as recalls, are
        // excluded.
        String query =
                String.format(

                        System.currentTimeMillis()+"<effective_time_date and msg_status ="+ MessageStatus.Sent.value()
                                + " and msg_type not in ( 24,26 )  and from_type =999  and ( from_id = %s ) " +
                                "and "+ condition,
                        quote(mebId))
                ;
        String start = " SELECT * FROM " + getTableName() + "  where %s order by %s ";

        // Joins contact names and snapshot member counts. All matches are returned newest first,
        // with no limit.
        String tempSql =  "SELECT c.friendnickname from_nick_name, c.friendheadimg friend_head_img," +
                "t.* ,s.membersNumber as members_number  FROM (" + String.format(" SELECT * FROM " + getTableName() + "  where %s order by %s ", query == null ? "" : query, "msg_order desc ,timestamp desc") + " ) t ";

        tempSql+=" LEFT JOIN contactfriendsdb  c on t.from_id=c.friendid  left join snapshotbd s on s.snapshot_id = t.snapshot_id ";

        Logger.d("findRecordByMeb", tempSql);
        Cursor cursor = db.getDb(false).rawQuery(tempSql, null);
        List<Message> list = new ArrayList<>();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        Message message = buildMessageNew(cursor);
                        if(message.response!=null){
                            list.add(message);
                        }


                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return list;
    }

   /**
    * 查询文件消息
    *  @deprecated
    *
    */
    @Deprecated
    public synchronized List<Message> findRecordByFile(String targetId) {

        setMsgId(targetId);
        if (!isTableExist()) {
            return new ArrayList<>();
        }

        // Only sent, unexpired msg_type 6 rows. The select * has no joins, so buildMessage reads
        // this table's own target_name, target_icon, from_nick_name and from_head_img columns.
        // Only some write paths fill these, and an empty sender name or icon falls back to the
        // quoted message's.
        String query =
                String.format(

                        System.currentTimeMillis()+"<effective_time_date and msg_status ="+ MessageStatus.Sent.value()
                                + " and msg_type =6  and "+ condition);
        String start = " SELECT * FROM " + getTableName() + "  where %s order by %s ";

        String tempSql =   String.format(start , query == null ? "" : query, "msg_order desc ,timestamp desc");

        Logger.d("findRecordByMeb", tempSql);
        Cursor cursor = db.getDb(false).rawQuery(tempSql, null);
        List<Message> list = new ArrayList<>();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        Message message = buildMessage(cursor);
                        if (message.response!=null){
                            list.add(message);
                        }


                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return list;
    }

    public synchronized List<Message> findRecordByMedia(String targetId) {

        setMsgId(targetId);
        if (!isTableExist()) {
            return new ArrayList<>();
        }

        // Works like findRecordByFile but for msg_type 2 and 10. Rows go through buildMessage3,
        // which also sets showTime from serverTime via DateTimeUtils.getYearAndMonth.
        String query =
                String.format(

                        System.currentTimeMillis()+"<effective_time_date and msg_status ="+ MessageStatus.Sent.value()
                                + " and msg_type in (2,10)  and "+ condition);
        String start = " SELECT * FROM " + getTableName() + "  where %s order by %s ";

        String tempSql =   String.format(start , query == null ? "" : query, "msg_order desc ,timestamp desc");

        Logger.d("findRecordByMeb", tempSql);
        Cursor cursor = db.getDb(false).rawQuery(tempSql, null);
        List<Message> list = new ArrayList<>();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        Message message = buildMessage3(cursor);
                        if (message.response!=null){
                            list.add(message);
                        }


                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return list;
    }

    /**
     * 查询条件
     *
     * @deprecated
     */
    @Deprecated
    public synchronized long findMinDate(String targetId) {
        setMsgId(targetId);
        if (!isTableExist()) {
            createNewTable();
        }
        // Returns the earliest timestamp among unexpired rows that pass the inherited condition;
        // no msg_status filter applies here. A missing table is created first.
        String tm =
                String.format(

                        System.currentTimeMillis()+"<effective_time_date and "
                                +condition);


        String start = String.format("select min(timestamp) as timestamp from " + getTableName()+" where %s",tm);
        Log.d("findMinDate","" + start);
        Cursor cursor = db.getDb(false).rawQuery(start, null);
        long l=0;
        if (cursor!=null){
            try {
                if (cursor.moveToFirst()) {
                    do {

                        l = cursor.getLong(cursor.getColumnIndex("timestamp"));
                        Log.d("findMinDate","" + l);

                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return l;

    }




    /**
     * 查询时间段内是否有消息
     * @deprecated
     */
    @Deprecated
    public synchronized Boolean hasMessageToDay(String targetId, Long startTime, Long endTime) {
        setMsgId(targetId);
        if (!isTableExist()) {
            createNewTable();
        }
        // BETWEEN includes both ends, so a message stamped exactly at endTime counts. Only sent,
        // unexpired rows that pass the inherited condition are counted. The table is created
        // first, so an unknown conversation returns false.
        String tm =
                String.format(

                        System.currentTimeMillis()+"<effective_time_date and msg_status ="+ MessageStatus.Sent.value()
                                + " and timestamp between %s and %s  " +
                                " and "+condition,
                        startTime,endTime);


        String start1 = String.format("select COUNT(*) as count from " + getTableName()+" where %s" ,tm);
        Log.d("findMinDate","" + start1);
        boolean ishas=false;
        int count = 0;
        Cursor cursor = db.getDb(false).rawQuery(start1, null);
        if (cursor!=null){
            try {
                if (cursor.moveToFirst()) {
                    do {

                        count = cursor.getInt(cursor.getColumnIndex("count"));
                        Log.d("findMinDate","" + count);
                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (count!=0){
            ishas=true;
        }



        return ishas;

    }
    /**
     * 查询时间段内的第一条消息
     *
     * @deprecated
     */
    @Deprecated
    public synchronized Message findMessageToDay(String targetId, Long startTime, Long endTime) {
        setMsgId(targetId);
        if (!isTableExist()) {
            // A missing table returns null, but an existing table with no matching row returns the
            // empty Message created below. Callers have to handle both.
            return null;
        }
        String where = String.format(

                System.currentTimeMillis()+"<effective_time_date and msg_status ="+ MessageStatus.Sent.value()
                        + " and timestamp between %s and %s  " +
                        " and "+condition,
                startTime,endTime);


        // Picks the earliest message in the window by msg_order, then timestamp. The limit 1
        // travels inside the order-by argument.
        String selection = String.format("select *  from " + getTableName() + " where %s order by %s", where, "msg_order asc ,timestamp asc limit 1");
        Log.d("findMinDate", "" + selection);
        Message message = new Message();

        Cursor cursor = db.getDb(false).rawQuery(selection, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        message = buildMessage(cursor);

                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return message;

    }


    /**
     * 根据消息的order得到最晚的消息
     *  @deprecated
     */
    @Deprecated
    public synchronized List<UiMessage> findLastHistory(String targetId) {
        setMsgId(targetId);
        if (!isTableExist()) {
            createNewTable();
        }
        processOtcOrderisExist(getTableName());


        // Returns the row with the highest msg_order, with no expiry, delete_tag or
        // inherited-condition filter, so a soft-deleted or expired message can come back. The list
        // holds zero or one item.
        String start = String.format("select * from " + getTableName() +" order by %s limit %s", "msg_order desc","1");


        Cursor cursor = db.getDb(false).rawQuery(start, null);

        // 如果当前有数据，则提取出来
        List<UiMessage> list = new ArrayList<>();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        Message message = buildMessage(cursor);


                        list.add(new UiMessage(message));
                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }



        return list;
    }


    /**
     * 根据消息的order得到消息
     *  @deprecated
     * @param minOrder          最小的order
     */
    @Deprecated
    public synchronized long findOldHistory(String targetId, long minOrder) {
        long o = 0;
        setMsgId(targetId);
        if (!isTableExist()) {
            createNewTable();
        }

        // Scans the 60 orders just below minOrder, inclusive at both ends: minOrder 100 scans 40
        // to 99, newest first. Rows match regardless of delete_tag or expiry.
        long lowerOrder = minOrder - 60;
        String start = String.format("select msg_order as msgOrder from " + getTableName()+" where msg_order between "+ lowerOrder+" and "+ (minOrder-1) +" order by msg_order desc");
        Cursor cursor = db.getDb(false).rawQuery(start, null);

        // 如果当前有数据，则提取出来
        List<Long> list = new ArrayList<>();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        list.add(cursor.getLong(cursor.getColumnIndex("msgOrder")));
                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (list.size()>0){
            // o becomes the smallest order found, which is the last item of the descending list.
            o=list.get(list.size()-1);
        }

        // 查到满60条时返回查询范围的下限，否则返回最近一处不连续的order
        long result = lowerOrder;
        // Example with minOrder 100: stored orders 99, 98, 97, 95 and 94 give five rows, and the
        // first gap lies between 97 and 95, so 97 is returned. Orders 99 to 90 with no gap return
        // 90. All 60 orders present return 40.
        if (list.size()!=60){
            result = o;
            for (int i = 0; i <list.size() ; i++) {
                if (i!=list.size()-1) {
                    if (list.get(i)-list.get(i + 1) != 1) {
                        result = list.get(i);
                        break;
                    }
                }
            }

        }

        // An empty scan returns minOrder unchanged.
        return list.size() != 0 ? result : minOrder;
    }

    /**
     *  @deprecated
     */
    @Deprecated
    public synchronized long findMaxHistory(String targetId) {
        long o = 0;
        setMsgId(targetId);
        if (!isTableExist()) {
            createNewTable();
        }
        processOtcOrderisExist(getTableName());


        // Returns the highest msg_order over every row, deleted or expired ones included.
        String start = String.format("select max(msg_order) as msgOrder from " + getTableName());
        Log.d("findOldHistory",""+start);
        Cursor cursor = db.getDb(false).rawQuery(start, null);

        // 如果当前有数据，则提取出来
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        o = cursor.getLong(cursor.getColumnIndex("msgOrder"));
                        Log.d("findOldHistory",""+o);
                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return o;
    }


    /**
     * 获取msg_status为1的延时红包消息
     */
    public synchronized List<Message> getDelayRedPacketList(String targetId,long targetType, long fromType,long msgType) {

        setMsgId(targetId);
        if (!isTableExist()) {
            createNewTable();
        }

        processOtcOrderisExist(getTableName());

        // Matches the caller's target_type, msg_type and from_type plus msg_status 1 as a raw
        // number. No expiry, delete_tag or inherited-condition filter applies. Each row goes
        // through buildMessage over the full table row.
        String temp = "select * from " + getTableName()+" where target_type=" + targetType +
                " and msg_type=" + msgType+
                " and from_type=" + fromType
                +" and msg_status=1";

        Cursor cursor = db.getDb(false).rawQuery(temp, null);
        List<Message> list = new ArrayList<>();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        list.add(buildMessage(cursor));
                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return list;
    }


    /**
     * 是否存在该id
     */
    public synchronized boolean hasMessage(String reqId) {
        // Does not set msgId; it checks the table of the last selected conversation, so callers
        // set msgId first, as deleteMessageByReqid does. reqId is bound as a query argument rather
        // than spliced into the SQL.
        if (!isTableExist()) {
            createNewTable();
        }
        String temp = "select COUNT(*) as count from " + getTableName() +
                " where req_id=?";
        int result = 0;
        Cursor cursor = db.getDb(false).rawQuery(temp, new String[]{String.valueOf(reqId)});
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = cursor.getInt(0);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result != 0;
    }



    /**
     * 获取当前聊天的未读消息数
     */
    public synchronized int UnreadCount(String targetId, Long read) {

        setMsgId(targetId);
        if (!isTableExist()) {
            createNewTable();
        }
        // Counts messages after the read position. A row counts when its msg_order is above read,
        // it is unexpired and not soft-deleted, it was not sent by the current user, it is neither
        // failed nor still sending, and it is either a from_type 999 message other than msg_type
        // 24 or 26 or one of the listed msg_type values. Example: read 120, others' messages at
        // orders 121 and 122, and the user's own at 123 give 2.
        String selection=
                "select COUNT(*) as count from " + getTableName()
                + " where msg_order>'%s' and "
                        +System.currentTimeMillis()+"<effective_time_date"
                        + " and delete_tag =0 and "
                        + "from_id <>" +  SpUtil.getUserId() +
                        " and msg_status !=" + MessageStatus.Send_Failure.value()
                        +" and msg_status !=" + MessageStatus.Sending.value()
                        +" and ((from_type = 999 and msg_type not in (24,26))" +
                        " or msg_type in (44, 45, 46, 47, 48, 49, 50, 52,53,54,55,58))"
        ;

        // read is formatted inside quotes, but msg_order has INTEGER affinity, so SQLite converts
        // '120' to the number 120 and the comparison stays numeric.
        String selection1 = String.format(selection, read);
        Log.d("UnreadCount",selection1);
        int result = 0;
        Cursor cursor = db.getDb(false).rawQuery(selection1, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    result = cursor.getInt(0);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        Log.d("UnreadCount",""+result);
        return result;
    }


    /**
     * This is the same count as UnreadCount without the message-type filter.
     */
    public synchronized int findReadCount(String targetId, Long read) {

        setMsgId(targetId);
        if (!isTableExist()) {
            createNewTable();
        }
        String selection=
                "select COUNT(*) as count from " + getTableName()
                        + " where msg_order>'%s' and "
                        +System.currentTimeMillis()+"<effective_time_date"
                        + " and delete_tag =0 and "
                        + "from_id <>" + SpUtil.getUserId() +
                        " and msg_status !=" + MessageStatus.Send_Failure.value()
                        +" and msg_status !=" + MessageStatus.Sending.value()
                ;

        // The quoted read value is compared numerically here too, because of msg_order's INTEGER
        // affinity.
        String selection1 = String.format(selection, read);
        Log.d("UnreadCount",selection1);
        int result = 0;
        Cursor cursor = db.getDb(false).rawQuery(selection1, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    result = cursor.getInt(0);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        Log.d("UnreadCount",""+result);
        return result;
    }


    /**
     * 是否存在该id
     */
    public synchronized boolean hasMessage1(String reqId) {
        if (!isTableExist()) {
            createNewTable();
        }
        // Performs the same check as hasMessage(String) on the current table, but the query runs
        // inside the try, so the cursor is closed on every path once it exists. insertHistory
        // calls this after setting msgId, to send a repeated req_id to updateHistory.
        String temp = "select COUNT(*) as count from " + getTableName() +
                " where req_id=?";
        int result = 0;
        Cursor cursor = null;
        try {
            cursor = db.getDb(false).rawQuery(temp, new String[]{String.valueOf(reqId)});
            if (cursor != null && cursor.moveToFirst())
                result = cursor.getInt(0);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result != 0;
    }

    /**
     * 是否存在该id
     */
    public synchronized boolean hasMessage(long messageId) {
        // Also relies on msgId already being set; each msg_id updater and deleter below sets it
        // just before calling this. A missing table is created, so those methods find nothing in a
        // new conversation instead of failing.
        if (!isTableExist()) {
            createNewTable();
        }
        processOtcOrderisExist(getTableName());
        String temp = "select COUNT(*) as count from " + getTableName() +
                " where msg_id='%d'";
        // The quoted '%d' value compares numerically with msg_id because of the column's INTEGER
        // affinity.
        temp = String.format(temp, messageId);
        int result = 0;
        Cursor cursor = db.getDb(false).rawQuery(temp, null);
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = cursor.getInt(0);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result != 0;
    }


    public synchronized String getOtcMessageReqId(String orderId, String targetId) {
        Cursor cursor = null;
        String result = "";
        setMsgId(targetId);
        if (!isTableExist()) {
            createNewTable();
        }
        processOtcOrderisExist(getTableName());

        try
        {
            // Returns the req_id of the first row whose otc_order_id equals orderId. It returns an
            // empty string when nothing matches or the query throws; the exception is printed and
            // not rethrown.
            String temp = "SELECT req_id FROM " + getTableName() +
                    " where otc_order_id=?";
            cursor = db.getDb(false).rawQuery(temp, new String[]{String.valueOf(orderId)});

            // 如果当前有数据，则提取出来
            if (cursor != null && cursor.moveToFirst())
                result = cursor.getString(0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;

    }

    public synchronized void deleteOtcMessageOrderId(String orderId, String targetId) {
        setMsgId(targetId);
        if (!isTableExist()) {
            createNewTable();
        }
        processOtcOrderisExist(getTableName());
        try {
            // Hard-deletes every row of that order and only then posts OTC_DELETE_DB with the
            // order id, so listeners see the rows already gone. The event is posted even when no
            // row matched. If the delete throws, the catch skips the post.
            super.delete(getTableName(), "otc_order_id=" + quote(orderId));
            EventBus.getDefault().post(new EventBusBean(EventBusBean.OTC_DELETE_DB,orderId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized String findLastestOtcMessage(long targetId) {
        String result = "";
        setMsgId(String.valueOf(targetId));
        if (!isTableExist()) {
            return result;
        }

        // Picks the newest row by timestamp among msg_type 31 rows and rows with a non-empty
        // otc_order_id. A NULL otc_order_id fails the != test, so rows inserted by updateHistory's
        // insert branch match only when their msg_type is 31. Returns the raw msg_body JSON, or an
        // empty string when the table is missing or nothing matches.
        String temp = "SELECT msg_body FROM " + getTableName() + " where "
                +"(msg_type=31 or otc_order_id !='')"
                + " order by timestamp"
                + " desc limit 1";



        Cursor cursor = db.getDb(false).rawQuery(temp, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        result = cursor.getString(cursor.getColumnIndex("msg_body"));
                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }


        return result;
    }


    /**
     * 查询数据
     */
    public synchronized Message findMessageByReqId(long targetId, String reqId) {
        setMsgId(String.valueOf(targetId));
        if (!isTableExist()) {
            createNewTable();
        }
        processOtcOrderisExist(getTableName());
        String temp = "select * from " + getTableName() +

                " where req_id=?";

        // req_id is unique, so the loop reads at most one row; null means no match. A missing
        // table is created by the check above.
        Message message = null;
        Cursor cursor = null;
        try {
            cursor = db.getDb(false).rawQuery(temp, new String[]{String.valueOf(reqId)});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    message = buildMessage(cursor);


                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return message;
    }

    public synchronized Message findMessage(long targetId, long messageId) {
        setMsgId(String.valueOf(targetId));
        if (!isTableExist()) {
            createNewTable();
        }
        processOtcOrderisExist(getTableName());
        String temp = String.format("select * from " + getTableName() +

                " where msg_id='%d'", messageId);

        // msg_id is not unique; when several rows share it the last one read is returned, and null
        // when none matches.
        Message message = null;

        Cursor cursor = db.getDb(false).rawQuery(temp, null);

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        message = buildMessage(cursor);


                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return message;
    }


    /**
     * @return 获得本地最后一条消息
     */
    public synchronized Message findLastestMessage(Conversation.ConversationType conversationType, long targetId) {
        return findLastestMessage(conversationType, targetId, false);
    }


    public synchronized Message findLastestMessage(Conversation.ConversationType conversationType, long targetId, boolean noCondition) {
        setMsgId(String.valueOf(targetId));
        if (!isTableExist()) {
            // A missing table yields an empty Message, not null. An existing table with no
            // matching row yields null.
            return new Message();
        }
        // noCondition replaces the inherited condition with delete_tag>=0, which any stored 0 or 1
        // satisfies, so soft-deleted messages can be returned. Both variants still require an
        // unexpired effective_time_date.
        String o = noCondition ? " delete_tag>=0 and "+ System.currentTimeMillis() + "<effective_time_date" :  " " + condition + " and "+ System.currentTimeMillis() + "<effective_time_date";

        // 进行数据的查寻
        Conversation conversation = new Conversation(conversationType, "", targetId, "");
        // Uses the joined statement, whose subquery does not select target_name or
        // effective_time_date from this table. buildMessage2 reads target_name only when present
        // and never reads effective_time_date.
        Cursor cursor = queryHistoryImpl1(conversation, o, " msg_order desc, timestamp desc ", 1 + "");

        // 如果当前有数据，则提取出来
        Message l = null;

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        l = buildMessage2(cursor);
                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return l;
    }


    /**
     * Turns a full table row into a Message. It reads msg_header, effective_time_date, delete_tag,
     * read_list and snapshot_id unconditionally, so it needs a cursor that carries every table
     * column, such as a plain select *. Only target_name, from_nick_name, from_head_img and
     * is_read are optional.
     */
    private Message buildMessage(Cursor cursor) {
        Message m = new Message();
        m.msgUuid = cursor.getString(cursor.getColumnIndex("req_id"));
        m.messageId = cursor.getLong(cursor.getColumnIndex("msg_id"));
        int targetType = cursor.getInt(cursor.getColumnIndex("target_type"));
        int msgType = cursor.getInt(cursor.getColumnIndex("msg_type"));
        int fromType = cursor.getInt(cursor.getColumnIndex("from_type"));
        m.msgOrder = cursor.getLong(cursor.getColumnIndex("msg_order"));
        String msgBody = cursor.getString(cursor.getColumnIndex("msg_body"));
        String uniqueCode = cursor.getString(cursor.getColumnIndex("unique_code"));
        String name;
        long targetId = 0;
        // A non-empty unique_code takes precedence over the target_id column; SpUtil.parseTargetId
        // derives the conversation id from it.
        if (uniqueCode != null && !uniqueCode.equals("")) {
            targetId = SpUtil.parseTargetId(uniqueCode);
        } else {
            targetId = cursor.getLong(cursor.getColumnIndex("target_id"));
        }
        // Name and icon are both read only when the cursor has a target_name column; otherwise
        // both are empty.
        if (isContainCol(cursor, "target_name")) {
            name = cursor.getString(cursor.getColumnIndex("target_name"));
        } else {
            name = "";
        }
        String icon;
        if (isContainCol(cursor, "target_name")) {
            icon = cursor.getString(cursor.getColumnIndex("target_icon"));
        } else {
            icon = "";
        }
        long fromId = cursor.getLong(cursor.getColumnIndex("from_id"));
        boolean ucFrom = SpUtil.getUserId().equals(String.valueOf(fromId));
        String refMsgBodyStr = cursor.getString(cursor.getColumnIndex("ref_msg_body"));
        // Gson returns null for a NULL column and for the text null, which is what
        // buidlContentValues stores for a missing quoted message. refMsgBody can therefore be
        // null, and each use below checks it.
        MessageResponse.RefMsgBodyBean refMsgBody = new Gson().fromJson(refMsgBodyStr, MessageResponse.RefMsgBodyBean.class);

        boolean isGroup = (targetType == Conversation.ConversationType.Group.getValue()) ;
        m.senderId = fromId;
        String header=cursor.getString(cursor.getColumnIndex("msg_header"));
        MessageResponse.MsgHeaderBean headerData=null;
        if (StringUtil.isNotEmptyOrNull(header)){
            headerData=new Gson().fromJson(header, MessageResponse.MsgHeaderBean.class);

        }
        // A sender name or avatar missing from the row falls back to the one carried in the quoted
        // message.
        if (isContainCol(cursor, "from_nick_name")) {
            m.sender = cursor.getString(cursor.getColumnIndex("from_nick_name"));
            if (StringUtil.isEmptyOrNull(m.sender)) {
                if (refMsgBody != null) {
                    m.sender = refMsgBody.getFromName();
                }
            }
        }
        if (isContainCol(cursor, "from_head_img")) {
            m.senderIcon = cursor.getString(cursor.getColumnIndex("from_head_img"));
            if (StringUtil.isEmptyOrNull(m.senderIcon)){
                if (refMsgBody!=null) {
                    m.senderIcon = refMsgBody.getFromIcon();
                }
            }
        }

        // Each group row triggers its own group info lookup to attach the group type. When no info
        // is stored, the conversation is built without a type.
        if (isGroup) {
            GroupChatDB groupChatDB = new MessageDBDao().loadGroupInfo(targetId + "");
            if (groupChatDB != null) {
                int type = groupChatDB.getGroupType();
                m.conversation = new Conversation(Conversation.ConversationType.type(targetType), name, targetId, icon,type);
            }else{
                m.conversation = new Conversation(Conversation.ConversationType.type(targetType), name, targetId, icon);
            }
        } else {
            m.conversation = new Conversation(Conversation.ConversationType.type(targetType), name, targetId, icon);
        }

        m.direction = MessageDirection.direction(cursor.getInt(cursor.getColumnIndex("msg_direction")));
        m.status = MessageStatus.status(cursor.getInt(cursor.getColumnIndex("msg_status")));
        m.serverTime = cursor.getLong(cursor.getColumnIndex("timestamp"));
        long effectiveTimeDate = cursor.getLong(cursor.getColumnIndex("effective_time_date"));
        m.appoInt = cursor.getInt(cursor.getColumnIndex("appoint"));
        m.readStatus = cursor.getInt(cursor.getColumnIndex("read_status"));
        if (cursor.getInt(cursor.getColumnIndex("delete_tag"))==0){
            m.isDelete =false;
        }else{
            m.isDelete =true;
        }
        String readlistStr = cursor.getString(cursor.getColumnIndex("read_list"));
        String snapshotId = cursor.getString(cursor.getColumnIndex("snapshot_id"));
        MessageResponse.MsgBodyBean msgBodyBean = new Gson().fromJson(msgBody, MessageResponse.MsgBodyBean.class);
        ArrayList<String> mebList = new Gson().fromJson(readlistStr, new TypeToken<ArrayList<String>>() {}.getType());
        MessageResponse messageResponse = new MessageResponse();
        messageResponse.setMsgType(msgType);
        messageResponse.setFromType(fromType);
        messageResponse.setMsgBody(msgBodyBean);
        messageResponse.setFromId(fromId);
        messageResponse.setEffectiveTimeDate(effectiveTimeDate);
        messageResponse.setTargetId(targetId);
        messageResponse.setRefMsgBody(refMsgBody);
        messageResponse.setMsgId(m.messageId);
        messageResponse.setUniqueCode(uniqueCode);
        messageResponse.setTargetType(targetType);
        messageResponse.setReadList(mebList);
        messageResponse.setSnapshotId(snapshotId);

        if (headerData!=null){
            messageResponse.setMsgHeader(headerData);
        }

        // Content is built before direction is recomputed and before m.response is assigned.
        // getMessageContent therefore sees m with the stored msg_direction and no response yet,
        // and reordering these lines changes its input.
        m.content = MessageContentTypeManager.getMessageContent(m, messageResponse);
        // The final direction depends only on whether from_id equals the current user id; it
        // replaces the msg_direction value read from the row.
        m.direction = MessageDirection.direction(ucFrom);
        m.response = messageResponse;
        if (isContainCol(cursor, "delete_tag")) {
            m.isDelete = cursor.getInt(cursor.getColumnIndex("delete_tag")) == 1;
        }
        if (isContainCol(cursor, "is_read")) {
            m.isRead = cursor.getInt(cursor.getColumnIndex("is_read")) == 1;
        }
        return m;
    }

    /**
     * Builds messages from findLastestMessage's joined cursor. It reads delete_tag and msg_header
     * only when present, never reads effective_time_date, does no group lookup, and does not copy
     * msg_id or the expiry into the response.
     */
    private Message buildMessage2(Cursor cursor) {
        Message m = new Message();
        m.msgUuid = cursor.getString(cursor.getColumnIndex("req_id"));
        m.messageId = cursor.getLong(cursor.getColumnIndex("msg_id"));
        int targetType = cursor.getInt(cursor.getColumnIndex("target_type"));
        int msgType = cursor.getInt(cursor.getColumnIndex("msg_type"));
        int fromType = cursor.getInt(cursor.getColumnIndex("from_type"));
        m.msgOrder = cursor.getLong(cursor.getColumnIndex("msg_order"));
        String msgBody = cursor.getString(cursor.getColumnIndex("msg_body"));
        String uniqueCode = cursor.getString(cursor.getColumnIndex("unique_code"));
        String name;
        long targetId = 0;
        if (uniqueCode != null && !uniqueCode.equals("")) {
            targetId = SpUtil.parseTargetId(uniqueCode);
        } else {
            targetId = cursor.getLong(cursor.getColumnIndex("target_id"));
        }
        if (isContainCol(cursor, "target_name")) {
            name = cursor.getString(cursor.getColumnIndex("target_name"));
        } else {
            name = "";
        }
        String icon;
        if (isContainCol(cursor, "target_name")) {
            icon = cursor.getString(cursor.getColumnIndex("target_icon"));
        } else {
            icon = "";
        }
        long fromId = cursor.getLong(cursor.getColumnIndex("from_id"));
        boolean ucFrom = SpUtil.getUserId().equals(String.valueOf(fromId));

        String refMsgBodyStr = cursor.getString(cursor.getColumnIndex("ref_msg_body"));
        MessageResponse.RefMsgBodyBean refMsgBody = new Gson().fromJson(refMsgBodyStr, MessageResponse.RefMsgBodyBean.class);

        boolean isGroup = (targetType == Conversation.ConversationType.Group.getValue()) ;
        m.senderId = fromId;
        if (isContainCol(cursor, "from_nick_name")) {
            m.sender = cursor.getString(cursor.getColumnIndex("from_nick_name"));
            if (StringUtil.isEmptyOrNull(m.sender) && refMsgBody != null) {
                m.sender = refMsgBody.getFromName();
            }
        }

        if (isContainCol(cursor, "from_head_img")) {
            m.senderIcon = cursor.getString(cursor.getColumnIndex("from_head_img"));
            if (StringUtil.isEmptyOrNull(m.senderIcon) && refMsgBody != null){
                m.senderIcon = refMsgBody.getFromIcon();
            }
        }

        // Group and single rows are built the same way, without a group type.
        if (isGroup) {
            m.conversation = new Conversation(Conversation.ConversationType.type(targetType), name, targetId, icon);
        } else {
            m.conversation = new Conversation(Conversation.ConversationType.type(targetType), name, targetId, icon);
        }

        m.direction = MessageDirection.direction(cursor.getInt(cursor.getColumnIndex("msg_direction")));
        m.status = MessageStatus.status(cursor.getInt(cursor.getColumnIndex("msg_status")));
        m.serverTime = cursor.getLong(cursor.getColumnIndex("timestamp"));
        m.appoInt = cursor.getInt(cursor.getColumnIndex("appoint"));
        m.readStatus=cursor.getInt(cursor.getColumnIndex("read_status"));

        String readlistStr = cursor.getString(cursor.getColumnIndex("read_list"));
        String snapshotId = cursor.getString(cursor.getColumnIndex("snapshot_id"));
        MessageResponse.MsgBodyBean msgBodyBean = new Gson().fromJson(msgBody, MessageResponse.MsgBodyBean.class);
        ArrayList<String> mebList = new Gson().fromJson(readlistStr, new TypeToken<ArrayList<String>>() {}.getType());
        MessageResponse messageResponse = new MessageResponse();
        messageResponse.setMsgType(msgType);
        messageResponse.setFromType(fromType);
        messageResponse.setMsgBody(msgBodyBean);
        messageResponse.setFromId(fromId);
        messageResponse.setTargetId(targetId);
        messageResponse.setRefMsgBody(refMsgBody);
        messageResponse.setFromId(fromId);
        messageResponse.setUniqueCode(uniqueCode);
        messageResponse.setTargetType(targetType);
        messageResponse.setReadList(mebList);
        messageResponse.setSnapshotId(snapshotId);

        if (isContainCol(cursor, "msg_header") && StringUtil.isNotEmptyOrNull(cursor.getString(cursor.getColumnIndex("msg_header")))) {
            // the header tells the key version a text is encrypted for
            messageResponse.setMsgHeader(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("msg_header")), MessageResponse.MsgHeaderBean.class));
        }
        m.content = MessageContentTypeManager.getMessageContent(m, messageResponse);
        m.direction = MessageDirection.direction(ucFrom);
        m.response = messageResponse;
        if (isContainCol(cursor, "delete_tag")) {
            m.isDelete = cursor.getInt(cursor.getColumnIndex("delete_tag")) == 1;
        }
        if (isContainCol(cursor, "is_read")) {
            m.isRead = cursor.getInt(cursor.getColumnIndex("is_read")) == 1;
        }
        return m;
    }

    /**
     * Builds messages for the paged history queries. The conversation name, group type and
     * fallback member count come from the caller's single group lookup rather than the row; for
     * single chats groupName is the caller's empty default. Task details are added for msg_type
     * 206, and a group read status is derived from the read list.
     */
    private Message buildMessage1(Cursor cursor,int type,int groupNum,String groupName) {
        Message m = new Message();
        m.msgUuid = cursor.getString(cursor.getColumnIndex("req_id"));
        m.messageId = cursor.getLong(cursor.getColumnIndex("msg_id"));
        int targetType = cursor.getInt(cursor.getColumnIndex("target_type"));
        int msgType = cursor.getInt(cursor.getColumnIndex("msg_type"));
        int fromType = cursor.getInt(cursor.getColumnIndex("from_type"));
        m.msgOrder = cursor.getLong(cursor.getColumnIndex("msg_order"));
        String msgBody = cursor.getString(cursor.getColumnIndex("msg_body"));
        String uniqueCode = cursor.getString(cursor.getColumnIndex("unique_code"));
        long targetId = 0;
        if (uniqueCode != null && !uniqueCode.equals("")) {
            targetId = SpUtil.parseTargetId(uniqueCode);
        } else {
            targetId = cursor.getLong(cursor.getColumnIndex("target_id"));
        }
        if (isContainCol(cursor, "target_name")) {
            cursor.getString(cursor.getColumnIndex("target_name"));
        }
        String icon;
        if (isContainCol(cursor, "target_name")) {
            icon = cursor.getString(cursor.getColumnIndex("target_icon"));
        } else {
            icon = "";
        }
        long fromId = cursor.getLong(cursor.getColumnIndex("from_id"));
        boolean ucFrom = SpUtil.getUserId().equals(String.valueOf(fromId));

        String refMsgBodyStr = cursor.getString(cursor.getColumnIndex("ref_msg_body"));
        MessageResponse.RefMsgBodyBean refMsgBody = new Gson().fromJson(refMsgBodyStr, MessageResponse.RefMsgBodyBean.class);

        boolean isGroup = (targetType == Conversation.ConversationType.Group.getValue()) ;
        m.senderId = fromId;
        if (isContainCol(cursor, "from_nick_name")) {
            m.sender = cursor.getString(cursor.getColumnIndex("from_nick_name"));
            if (StringUtil.isEmptyOrNull(m.sender) && refMsgBody != null){
                m.sender = refMsgBody.getFromName();
            }
        }
        if (isContainCol(cursor, "from_head_img")) {
            m.senderIcon = cursor.getString(cursor.getColumnIndex("from_head_img"));
            if (StringUtil.isEmptyOrNull(m.senderIcon) && refMsgBody != null){
                m.senderIcon = refMsgBody.getFromIcon();
            }
        }

        m.direction = MessageDirection.direction(cursor.getInt(cursor.getColumnIndex("msg_direction")));
        m.status = MessageStatus.status(cursor.getInt(cursor.getColumnIndex("msg_status")));
        m.serverTime = cursor.getLong(cursor.getColumnIndex("timestamp"));
        m.appoInt = cursor.getInt(cursor.getColumnIndex("appoint"));
        String readlistStr = cursor.getString(cursor.getColumnIndex("read_list"));
        String snapshotId = cursor.getString(cursor.getColumnIndex("snapshot_id"));
        MessageResponse.MsgBodyBean msgBodyBean = new Gson().fromJson(msgBody, MessageResponse.MsgBodyBean.class);
        // For msg_type 206 the joined task columns override parts of the parsed body. A
        // taskheadname, when present, replaces taskname because it is set second.
        if (msgType==206) {
            String followuserlist = cursor.getString(cursor.getColumnIndex("followuserlist"));

            if (StringUtil.isNotEmptyOrNull(followuserlist)) {
                msgBodyBean.setFollowUsers(followuserlist);

            }

            String taskname = cursor.getString(cursor.getColumnIndex("taskname"));

            if (StringUtil.isNotEmptyOrNull(taskname)) {
                msgBodyBean.setTaskName(taskname);

            }

            String taskheadname = cursor.getString(cursor.getColumnIndex("taskheadname"));

            if (StringUtil.isNotEmptyOrNull(taskheadname)) {
                msgBodyBean.setTaskName(taskheadname);

            }
        }
        ArrayList<String> mebList = new Gson().fromJson(readlistStr, new TypeToken<ArrayList<String>>() {}.getType());
        if (isGroup) {
            int num = 0;
            m.conversation =  new Conversation(Conversation.ConversationType.type(targetType), groupName, targetId, icon,type);
            if (isContainCol(cursor, "members_number")){
                num = cursor.getInt(cursor.getColumnIndex("members_number"));
            }
            m.readStatus=cursor.getInt(cursor.getColumnIndex("read_status"));

            // 群人数缺失时依次取引用消息中的人数、群信息中的人数
            if (num ==0){
                if (refMsgBody == null || refMsgBody.getMembersNumber()==0){
                    num = groupNum;
                }else{
                    num = refMsgBody.getMembersNumber();
                }
            }

            // A group message counts as read by everyone when the read list holds every member
            // except the sender. Example: 5 members with 4 ids in read_list set readStatus to 1,
            // while 3 ids keep 0. With no known count, num stays 0, -1 never equals a list size,
            // and the status stays 0. A stored readStatus of 1, or a null list, leaves the stored
            // value.
            if (m.readStatus==0&&mebList!=null) {
                if (num - 1 == mebList.size()) {
                    m.readStatus = 1;
                }else{
                    m.readStatus=0;
                }
            }


        } else{
            m.conversation = new Conversation(Conversation.ConversationType.type(targetType), groupName, targetId, icon);
            m.readStatus=cursor.getInt(cursor.getColumnIndex("read_status"));
        }

        MessageResponse messageResponse = new MessageResponse();
        messageResponse.setMsgType(msgType);
        messageResponse.setFromType(fromType);
        messageResponse.setMsgBody(msgBodyBean);
        messageResponse.setFromId(fromId);
        // Unlike buildMessage, this response carries reqId and the computed readStatus.
        messageResponse.setReqId(m.msgUuid);
        messageResponse.setTargetId(targetId);
        messageResponse.setRefMsgBody(refMsgBody);
        messageResponse.setFromId(fromId);
        messageResponse.setUniqueCode(uniqueCode);
        messageResponse.setTargetType(targetType);
        messageResponse.setReadStatus(m.readStatus);

        messageResponse.setReadList(mebList);
        messageResponse.setSnapshotId(snapshotId);

        if (isContainCol(cursor, "msg_header") && StringUtil.isNotEmptyOrNull(cursor.getString(cursor.getColumnIndex("msg_header")))) {
            // the header tells the key version a text is encrypted for
            messageResponse.setMsgHeader(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("msg_header")), MessageResponse.MsgHeaderBean.class));
        }
        m.content = MessageContentTypeManager.getMessageContent(m, messageResponse);
        m.direction = MessageDirection.direction(ucFrom);
        m.response = messageResponse;
        if (isContainCol(cursor, "delete_tag")) {
            m.isDelete = cursor.getInt(cursor.getColumnIndex("delete_tag")) == 1;
        }
        if (isContainCol(cursor, "is_read")) {
            m.isRead = cursor.getInt(cursor.getColumnIndex("is_read")) == 1;
        }
        return m;
    }

    /**
     * Builds messages for the search queries, which alias the avatar as friend_head_img. Group
     * conversations get a fixed group type of 1 and no group info lookup. The member count falls
     * back only to the quoted message, so without members_number or a quoted count the read status
     * is not promoted.
     */
    private Message buildMessageNew(Cursor cursor) {
        Message m = new Message();
        m.msgUuid = cursor.getString(cursor.getColumnIndex("req_id"));
        m.messageId = cursor.getLong(cursor.getColumnIndex("msg_id"));
        int targetType = cursor.getInt(cursor.getColumnIndex("target_type"));
        int msgType = cursor.getInt(cursor.getColumnIndex("msg_type"));
        int fromType = cursor.getInt(cursor.getColumnIndex("from_type"));
        m.msgOrder = cursor.getLong(cursor.getColumnIndex("msg_order"));
        String msgBody = cursor.getString(cursor.getColumnIndex("msg_body"));
        String uniqueCode = cursor.getString(cursor.getColumnIndex("unique_code"));
        long targetId = 0;
        if (uniqueCode != null && !uniqueCode.equals("")) {
            targetId = SpUtil.parseTargetId(uniqueCode);
        } else {
            targetId = cursor.getLong(cursor.getColumnIndex("target_id"));
        }
        String name;
        if (isContainCol(cursor, "target_name")) {
            name = cursor.getString(cursor.getColumnIndex("target_name"));
        } else {
            name = "";
        }
        String icon;
        if (isContainCol(cursor, "target_name")) {
            icon = cursor.getString(cursor.getColumnIndex("target_icon"));
        } else {
            icon = "";
        }
        long fromId = cursor.getLong(cursor.getColumnIndex("from_id"));
        boolean ucFrom = SpUtil.getUserId().equals(String.valueOf(fromId));

        String refMsgBodyStr = cursor.getString(cursor.getColumnIndex("ref_msg_body"));
        MessageResponse.RefMsgBodyBean refMsgBody = new Gson().fromJson(refMsgBodyStr, MessageResponse.RefMsgBodyBean.class);

        boolean isGroup = (targetType == Conversation.ConversationType.Group.getValue()) ;
        m.senderId = fromId;
        if (isContainCol(cursor, "from_nick_name")) {
            m.sender = cursor.getString(cursor.getColumnIndex("from_nick_name"));
            if (StringUtil.isEmptyOrNull(m.sender) && refMsgBody != null){
                m.sender = refMsgBody.getFromName();
            }
        }
        if (isContainCol(cursor, "friend_head_img")) {
            m.senderIcon = cursor.getString(cursor.getColumnIndex("friend_head_img"));
            if (StringUtil.isEmptyOrNull(m.senderIcon) && refMsgBody != null){
                m.senderIcon =refMsgBody.getFromIcon();
            }

        }

        m.direction = MessageDirection.direction(cursor.getInt(cursor.getColumnIndex("msg_direction")));
        m.status = MessageStatus.status(cursor.getInt(cursor.getColumnIndex("msg_status")));
        m.serverTime = cursor.getLong(cursor.getColumnIndex("timestamp"));
        m.appoInt = cursor.getInt(cursor.getColumnIndex("appoint"));
        String readlistStr = cursor.getString(cursor.getColumnIndex("read_list"));
        String snapshotId = cursor.getString(cursor.getColumnIndex("snapshot_id"));
        MessageResponse.MsgBodyBean msgBodyBean = new Gson().fromJson(msgBody, MessageResponse.MsgBodyBean.class);

        ArrayList<String> mebList = new Gson().fromJson(readlistStr, new TypeToken<ArrayList<String>>() {}.getType());
        if (isGroup) {
            int num = 0;

            m.conversation =  new Conversation(Conversation.ConversationType.type(targetType), name, targetId, icon,1);
            if (isContainCol(cursor, "members_number")){
                num = cursor.getInt(cursor.getColumnIndex("members_number"));
            }
            m.readStatus=cursor.getInt(cursor.getColumnIndex("read_status"));

            if (num ==0 && refMsgBody != null){
                num = refMsgBody.getMembersNumber();
            }

            if (m.readStatus==0&&mebList!=null) {
                if (num - 1 == mebList.size()) {
                    m.readStatus = 1;
                }else{
                    m.readStatus=0;
                }
            }


        } else{
            m.conversation = new Conversation(Conversation.ConversationType.type(targetType), name, targetId, icon);
            m.readStatus=cursor.getInt(cursor.getColumnIndex("read_status"));
        }

        MessageResponse messageResponse = new MessageResponse();
        messageResponse.setMsgType(msgType);
        messageResponse.setFromType(fromType);
        messageResponse.setMsgBody(msgBodyBean);
        messageResponse.setFromId(fromId);
        messageResponse.setReqId(m.msgUuid);
        messageResponse.setTargetId(targetId);
        messageResponse.setRefMsgBody(refMsgBody);
        messageResponse.setFromId(fromId);
        messageResponse.setUniqueCode(uniqueCode);
        messageResponse.setTargetType(targetType);
        messageResponse.setReadStatus(m.readStatus);
        messageResponse.setReadList(mebList);
        messageResponse.setSnapshotId(snapshotId);

        if (isContainCol(cursor, "msg_header") && StringUtil.isNotEmptyOrNull(cursor.getString(cursor.getColumnIndex("msg_header")))) {
            // the header tells the key version a text is encrypted for
            messageResponse.setMsgHeader(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("msg_header")), MessageResponse.MsgHeaderBean.class));
        }
        m.content = MessageContentTypeManager.getMessageContent(m, messageResponse);
        m.direction = MessageDirection.direction(ucFrom);
        m.response = messageResponse;
        if (isContainCol(cursor, "delete_tag")) {
            m.isDelete = cursor.getInt(cursor.getColumnIndex("delete_tag")) == 1;
        }
        if (isContainCol(cursor, "is_read")) {
            m.isRead = cursor.getInt(cursor.getColumnIndex("is_read")) == 1;
        }
        return m;
    }

    /**
     * Works the same as buildMessage, and also sets showTime from serverTime. findRecordByMedia
     * uses it.
     */
    private Message buildMessage3(Cursor cursor) {
        Message m = new Message();
        m.msgUuid = cursor.getString(cursor.getColumnIndex("req_id"));
        m.messageId = cursor.getLong(cursor.getColumnIndex("msg_id"));
        int targetType = cursor.getInt(cursor.getColumnIndex("target_type"));
        int msgType = cursor.getInt(cursor.getColumnIndex("msg_type"));
        int fromType = cursor.getInt(cursor.getColumnIndex("from_type"));
        m.msgOrder = cursor.getLong(cursor.getColumnIndex("msg_order"));
        String msgBody = cursor.getString(cursor.getColumnIndex("msg_body"));
        String uniqueCode = cursor.getString(cursor.getColumnIndex("unique_code"));
        String name;
        long targetId = 0;
        if (uniqueCode != null && !uniqueCode.equals("")) {
            targetId = SpUtil.parseTargetId(uniqueCode);
        } else {
            targetId = cursor.getLong(cursor.getColumnIndex("target_id"));
        }
        if (isContainCol(cursor, "target_name")) {
            name = cursor.getString(cursor.getColumnIndex("target_name"));
        } else {
            name = "";
        }
        String icon;
        if (isContainCol(cursor, "target_name")) {
            icon = cursor.getString(cursor.getColumnIndex("target_icon"));
        } else {
            icon = "";
        }
        long fromId = cursor.getLong(cursor.getColumnIndex("from_id"));
        boolean ucFrom = SpUtil.getUserId().equals(String.valueOf(fromId));

        String refMsgBodyStr = cursor.getString(cursor.getColumnIndex("ref_msg_body"));
        MessageResponse.RefMsgBodyBean refMsgBody = new Gson().fromJson(refMsgBodyStr, MessageResponse.RefMsgBodyBean.class);

        boolean isGroup = (targetType == Conversation.ConversationType.Group.getValue()) ;
        m.senderId = fromId;
        String header=cursor.getString(cursor.getColumnIndex("msg_header"));
        MessageResponse.MsgHeaderBean headerData=null;
        if (StringUtil.isNotEmptyOrNull(header)){
            headerData=new Gson().fromJson(header, MessageResponse.MsgHeaderBean.class);

        }


        if (isContainCol(cursor, "from_nick_name")){
            m.sender = cursor.getString(cursor.getColumnIndex("from_nick_name"));
            if (StringUtil.isEmptyOrNull(m.sender) && refMsgBody != null) {
                m.sender = refMsgBody.getFromName();
            }
        }

        if (isContainCol(cursor, "from_head_img")) {
            m.senderIcon = cursor.getString(cursor.getColumnIndex("from_head_img"));
            if (StringUtil.isEmptyOrNull(m.senderIcon) && refMsgBody != null){
                m.senderIcon = refMsgBody.getFromIcon();
            }
        }

        if (isGroup) {
            GroupChatDB groupChatDB = new MessageDBDao().loadGroupInfo(targetId + "");
            if (groupChatDB != null) {
                int type = groupChatDB.getGroupType();
                m.conversation = new Conversation(Conversation.ConversationType.type(targetType), name, targetId, icon,type);
            }else{
                m.conversation = new Conversation(Conversation.ConversationType.type(targetType), name, targetId, icon);
            }
        } else {
            m.conversation = new Conversation(Conversation.ConversationType.type(targetType), name, targetId, icon);
        }



        m.direction = MessageDirection.direction(cursor.getInt(cursor.getColumnIndex("msg_direction")));
        m.status = MessageStatus.status(cursor.getInt(cursor.getColumnIndex("msg_status")));
        m.serverTime = cursor.getLong(cursor.getColumnIndex("timestamp"));
        m.showTime = DateTimeUtils.getYearAndMonth(m.serverTime);
        long effectiveTimeDate = cursor.getLong(cursor.getColumnIndex("effective_time_date"));
        m.appoInt = cursor.getInt(cursor.getColumnIndex("appoint"));
        m.readStatus = cursor.getInt(cursor.getColumnIndex("read_status"));
        if (cursor.getInt(cursor.getColumnIndex("delete_tag"))==0){
            m.isDelete =false;
        }else{
            m.isDelete =true;
        }
        String readlistStr = cursor.getString(cursor.getColumnIndex("read_list"));
        String snapshotId = cursor.getString(cursor.getColumnIndex("snapshot_id"));
        MessageResponse.MsgBodyBean msgBodyBean = new Gson().fromJson(msgBody, MessageResponse.MsgBodyBean.class);
        ArrayList<String> mebList = new Gson().fromJson(readlistStr, new TypeToken<ArrayList<String>>() {}.getType());
        MessageResponse messageResponse = new MessageResponse();
        messageResponse.setMsgType(msgType);
        messageResponse.setFromType(fromType);
        messageResponse.setMsgBody(msgBodyBean);
        messageResponse.setFromId(fromId);
        messageResponse.setEffectiveTimeDate(effectiveTimeDate);
        messageResponse.setTargetId(targetId);
        messageResponse.setRefMsgBody(refMsgBody);
        messageResponse.setFromId(fromId);
        messageResponse.setUniqueCode(uniqueCode);
        messageResponse.setTargetType(targetType);
        messageResponse.setReadList(mebList);
        messageResponse.setSnapshotId(snapshotId);

        if (headerData!=null){
            messageResponse.setMsgHeader(headerData);
        }

        m.content = MessageContentTypeManager.getMessageContent(m, messageResponse);
        m.direction = MessageDirection.direction(ucFrom);
        m.response = messageResponse;

        if (isContainCol(cursor, "delete_tag")) {
            m.isDelete = cursor.getInt(cursor.getColumnIndex("delete_tag")) == 1;
        }

        if (isContainCol(cursor, "is_read")) {
            m.isRead = cursor.getInt(cursor.getColumnIndex("is_read")) == 1;
        }
        return m;
    }

    /**
     * Builds a Message from a saved collect entry instead of a cursor. serverTime and showTime use
     * the collection time, not the send time; name and icon are empty, and status and read fields
     * are not set. targetId (when there is no unique_code), fromId and collectionTime are parsed
     * with Long.parseLong, so a null or non-numeric value throws NumberFormatException.
     */
    public Message buildMessageForCollect(CollectBean1 collectBean) {
        Message m = new Message();
        m.msgUuid = collectBean.getReqId();
        m.messageId = collectBean.getMsgId();
        int targetType = collectBean.getTargetType();
        int msgType = collectBean.getMsgType();
        int fromType = collectBean.getFromType();
        m.msgOrder = collectBean.getMsgOrder();
        String uniqueCode = collectBean.getUniqueCode();
        long targetId = 0;
        if (uniqueCode != null && !uniqueCode.equals("")) {
            targetId = SpUtil.parseTargetId(uniqueCode);
        } else {
            targetId = Long.parseLong(collectBean.getTargetId());
        }

        long fromId = Long.parseLong(collectBean.getFromId());
        boolean ucFrom = SpUtil.getUserId().equals(String.valueOf(fromId));

        boolean isGroup = (targetType == Conversation.ConversationType.Group.getValue()) ;
        m.senderId = fromId;
        m.serverTime = Long.parseLong(collectBean.getCollectionTime());
        m.showTime = DateTimeUtils.getYearAndMonth(Long.parseLong(collectBean.getCollectionTime()));

        if (isGroup) {
            GroupChatDB groupChatDB = new MessageDBDao().loadGroupInfo(targetId + "");
            if (groupChatDB != null) {
                int type = groupChatDB.getGroupType();
                m.conversation = new Conversation(Conversation.ConversationType.type(targetType), "", targetId, "",type);
            }else{
                m.conversation = new Conversation(Conversation.ConversationType.type(targetType), "", targetId, "");
            }
        } else {
            m.conversation = new Conversation(Conversation.ConversationType.type(targetType), "", targetId, "");
        }

        m.appoInt = 0;
        m.isDelete =false;
        MessageResponse messageResponse = new MessageResponse();
        messageResponse.setMsgType(msgType);
        messageResponse.setFromType(fromType);
        messageResponse.setMsgBody(collectBean.getMsgBody());
        messageResponse.setFromId(fromId);
        messageResponse.setTargetId(targetId);
        messageResponse.setRefMsgBody(collectBean.getRefMsgBody());
        messageResponse.setFromId(fromId);
        messageResponse.setUniqueCode(uniqueCode);
        messageResponse.setTargetType(targetType);

        m.content = MessageContentTypeManager.getMessageContent(m, messageResponse);
        m.direction = MessageDirection.direction(ucFrom);
        m.response = messageResponse;

        return m;
    }

    /**
     * Matches a keyword against a collect entry, ignoring case. msg_type 10 entries match only on
     * group name or name; other types also match on body text and file name. Example: keyword ann
     * and name ANNA return true.
     */
    public Boolean isBuildMessageForCollect(CollectBean1 collectBean, String trim) {
        int msgType = collectBean.getMsgType();
           if (msgType==10){
               if (collectBean.getGroupName()!=null&&collectBean.getGroupName().toLowerCase().contains(trim.toLowerCase())){
                   return true;
               }

               if (collectBean.getName()!=null&&collectBean.getName().toLowerCase().contains(trim.toLowerCase())){
                   return true;
               }
           }else{

               if (collectBean.getMsgBody().getText()!=null&&collectBean.getMsgBody().getText().toLowerCase().contains(trim.toLowerCase())){
                   return true;
               }

               if (collectBean.getMsgBody().getFname()!=null&&collectBean.getMsgBody().getFname().toLowerCase().contains(trim.toLowerCase())){
                   return true;
               }

               if (collectBean.getGroupName()!=null&&collectBean.getGroupName().toLowerCase().contains(trim.toLowerCase())){
                   return true;
               }

               if (collectBean.getName()!=null&&collectBean.getName().toLowerCase().contains(trim.toLowerCase())){
                   return true;
               }
           }

        return false;
    }

    /**
     * Turns a value into an SQL string literal: it is wrapped in single quotes and inner quotes
     * are doubled, so O'Neil becomes 'O''Neil'. String.valueOf first turns null into the text
     * null.
     */
    private static String quote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    private boolean isContainCol(Cursor cursor, String columnName) {
        // getColumnIndex returns -1 for a column the cursor does not carry. The builders use this
        // to read joined or optional columns only when they are present.
        int index = cursor.getColumnIndex(columnName);
        return index < 0 ? false : true;
    }

    public synchronized long insertHistory(MessageResponse messageResponse) {
        long chatId ;
        String reqId = messageResponse.getReqId();

        // Without a logged-in user id nothing is stored and -1 is returned; the parse below needs
        // a numeric id.
        if (StringUtil.isEmptyOrNull(SpUtil.getUserId())) {
            return -1;
        }

        long currentId = Long.parseLong(SpUtil.getUserId());
        boolean ucFrom = messageResponse.getFromId() == currentId;

        boolean isGroup = (messageResponse.getTargetType() == Conversation.ConversationType.Group.getValue()) ;
        // Chooses the table. Group messages and the user's own messages go under the target;
        // received single-chat messages go under the sender. Example: user 1001 sending to 2002
        // and 2002 sending to 1001 both land in msg_1001_2002.
        if (isGroup||ucFrom){
            chatId = messageResponse.getTargetId();
        } else{
            chatId = messageResponse.getFromId();
        }

        setMsgId(chatId + "");


        // Task messages go to MessageDbHelper before the duplicate check, so a repeated req_id
        // still triggers it.
        if (messageResponse.getMsgType()==206) {
            MessageDbHelper.Companion.onReceiveHandleTaskMsg(messageResponse);
        }



        // A req_id that is already stored is updated in place and skips the global search insert.
        // hasMessage1 also creates the table when it is missing.
        if (hasMessage1(reqId)) {
            return updateHistory(messageResponse);
        }
        //若符合插入全局搜索的消息，则插入全局搜索的条目
        if (GlobalSearchHelper.INSTANCE.isInsertMsg(messageResponse.getMsgType(), messageResponse.getFromType())) {
            GlobalSearchHelper.INSTANCE.insertMsg(messageResponse);
        }
        if (!isTableExist()) {
            createNewTable();
        }
        ContentValues contentValues;
        // 类型24（单聊撤回）或26（群聊撤回）且fromType为0的消息只更新msgBody中msgId对应的原消息，不插入
        if ((messageResponse.getMsgType()==24||messageResponse.getMsgType()==26)&&messageResponse.getFromType()==0){
            // The recall writes only the sender id, the sender name from the quoted message, the
            // new body and the type. These go onto the original row, found by the body's msgId in
            // this conversation; nothing changes if that row is not stored. getRefMsgBody and
            // getMsgBody must be non-null on this path.
            contentValues= new ContentValues();
            contentValues.put("from_id", messageResponse.getFromId());
            contentValues.put("from_nick_name", messageResponse.getRefMsgBody().getFromName());
            contentValues.put("msg_body", new Gson().toJson(messageResponse.getMsgBody()));
            contentValues.put("msg_type", messageResponse.getMsgType());
            if (!TextUtils.isEmpty(messageResponse.getMsgBody().getMsgId())){
                this.updateMessageValue(chatId,Long.parseLong(messageResponse.getMsgBody().getMsgId()),contentValues);
            }

            return -1;
        }else{
            // Every other message becomes a new row; the inherited insert's result is returned.
            contentValues=  buidlContentValues(messageResponse);
            return super.insert(getTableName(), null, contentValues);
        }
    }
    /**
     * 统一构建插入与更新消息
     */

    public ContentValues buidlContentValues(MessageResponse messageResponse) {
        ContentValues cv;

        cv = new ContentValues();
        cv.put("target_id", messageResponse.getTargetId());
        cv.put("req_id", messageResponse.getReqId());
        cv.put("target_type", messageResponse.getTargetType());
        cv.put("from_type", messageResponse.getFromType());
        cv.put("from_id", messageResponse.getFromId());
        cv.put("msg_id", messageResponse.getMsgId());
        cv.put("msg_type", messageResponse.getMsgType());
        cv.put("msg_order", messageResponse.getMsgOrder());
        cv.put("unique_code", messageResponse.getUniqueCode());
        cv.put("timestamp", messageResponse.getTimestamp());
        cv.put("msg_direction", messageResponse.getMsgDirection());
        // getMessageStatus must be non-null; its numeric value is stored.
        cv.put("msg_status", messageResponse.getMessageStatus().value());
        MessageResponse.MsgHeaderBean msgHeader = messageResponse.getMsgHeader();
        // Gson writes a missing header, read list or quoted message as the text null, which the
        // builders read back as null through Gson.
        cv.put("msg_header", new Gson().toJson(msgHeader));
        cv.put("appoint", messageResponse.getAppoint());
        cv.put("read_status", messageResponse.getReadStatus());
        cv.put("read_list", new Gson().toJson(messageResponse.getReadList()));
        cv.put("snapshot_id", messageResponse.getSnapshotId());
        // Only msg_type 31 gets an otc_order_id, taken from the body map's conversion id, which
        // needs both body and map. Other types store an empty string, which
        // findLastestOtcMessage's != '' test excludes.
        cv.put("otc_order_id",(31==(messageResponse.getMsgType()))?(messageResponse.getMsgBody().getMap().getConversionId()+""):"");
        if (messageResponse.getFromType() == 211) {
            cv.put("delete_tag", 1);// fromType为211的消息标记为已删除
        } else {
            cv.put("delete_tag", 0);
        }


        // The expiry comes from the header when there is one. Otherwise it is the timestamp plus
        // 1000*60*60*24*7 = 604,800,000 ms, seven days; the product fits in an int before it is
        // added to the long timestamp. Example: timestamp 1,000 gives 604,801,000.
        if (msgHeader!=null){
            cv.put("effective_time_date", msgHeader.getEffectiveTimeDate());
        } else{
           cv.put("effective_time_date", messageResponse.getTimestamp()+ (1000*60*60*24*7));
        }

        MessageResponse.MsgBodyBean msgBody = messageResponse.getMsgBody();
        // A missing body is stored as {}, so msg_body is never NULL on this path.
        cv.put("msg_body", (msgBody != null) ? new Gson().toJson(msgBody) : "{}");
        cv.put("ref_msg_body", new Gson().toJson(messageResponse.getRefMsgBody()));



        return cv;
    }

    /**
     * buildContentValues sets msgId from the message before the isTableExist check and before
     * getTableName is evaluated for the insert.
     */
    public synchronized long insertHistory(Message message) {

        ContentValues contentValues = buildContentValues(message);
        if (!isTableExist()) {
            createNewTable();
        }
        processOtcOrderisExist(getTableName());


        return super.insert(getTableName(), null, contentValues);
    }

    public ContentValues buildContentValues(Message message) {
        String reqId = message.msgUuid;
        long targetId = 0;
        // The table is chosen the same way as in insertHistory(MessageResponse). Here the user id
        // is parsed without an emptiness check, so an empty id throws NumberFormatException.
        long currentId = Long.parseLong(SpUtil.getUserId());
        boolean ucFrom = message.senderId == currentId;
        boolean isGroup = (message.conversation.type == Conversation.ConversationType.Group);
        if (isGroup||ucFrom){
            targetId = message.conversation.targetId;
        } else{
            targetId = message.senderId;
        }
        setMsgId(targetId + "");
        ContentValues cv;

        // Only ids, order, time, direction and status are written. msg_type, msg_body, from_type
        // and effective_time_date stay NULL, and delete_tag takes its default 0. Because now<NULL
        // is never true, the history and search queries skip such a row until a write such as
        // updateMsgStatusFromACK sets effective_time_date.
        cv = new ContentValues();
        cv.put("target_id", message.conversation.targetId);
        cv.put("req_id", message.msgUuid);
        cv.put("target_type", message.conversation.type.getValue());
        cv.put("from_id", message.senderId);
        cv.put("msg_id", message.messageId);
        cv.put("msg_order", message.msgOrder);
        cv.put("timestamp", message.serverTime);
        cv.put("msg_direction", message.direction.value());
        cv.put("msg_status", message.status.value());

        return cv;
    }

    public synchronized long updateHistory(MessageResponse messageResponse) {
        long targetId;

        String reqId = messageResponse.getReqId();

        long currentId = Long.parseLong(SpUtil.getUserId());
        boolean ucFrom = messageResponse.getFromId() == currentId;

        boolean isGroup = (messageResponse.getTargetType() == Conversation.ConversationType.Group.getValue());
        if (isGroup || ucFrom) {
            targetId = messageResponse.getTargetId();
        } else {
            targetId = messageResponse.getFromId();
        }
        // findMessageByReqId below selects the same table again and creates it when missing.
        setMsgId(targetId + "");
        MessageResponse.MsgBodyBean msgBody = messageResponse.getMsgBody();

        Message message = findMessageByReqId(targetId, messageResponse.getReqId());
        if (message!=null){
            // An existing row with target_type 9 is left untouched, and 0 is returned.
            if (messageResponse.getTargetType()==9){
                return 0;
            }

            ContentValues cv = new ContentValues();
            cv.put("target_id", messageResponse.getTargetId());
            cv.put("req_id", messageResponse.getReqId());
            cv.put("target_type", messageResponse.getTargetType());
            cv.put("from_type", messageResponse.getFromType());
            cv.put("from_id", messageResponse.getFromId());
            cv.put("msg_id", messageResponse.getMsgId());
            cv.put("msg_type", messageResponse.getMsgType());
            cv.put("msg_order", messageResponse.getMsgOrder());
            cv.put("unique_code", messageResponse.getUniqueCode());
            // This update path and updateOtcOrderHistory are the only writers of target_name and
            // target_icon; inserts leave them NULL.
            cv.put("target_name", messageResponse.getTargetName());
            cv.put("target_icon", messageResponse.getTargetIcon());
            cv.put("timestamp", messageResponse.getTimestamp());
            cv.put("msg_direction", messageResponse.getMsgDirection());
            // Status never moves away from Sent: once a row is stored as Sent, incoming statuses
            // are ignored. Example: stored Sent and incoming Sending leave Sent.
            if (message.status != MessageStatus.Sent) {
                cv.put("msg_status", messageResponse.getMessageStatus().value());
            }
            MessageResponse.MsgHeaderBean msgHeader ;
            msgHeader=messageResponse.getMsgHeader();

            cv.put("msg_header", new Gson().toJson(msgHeader));
            cv.put("appoint", messageResponse.getAppoint());
            // An empty incoming read list does not wipe a non-empty stored one. The list is
            // written only when it has entries or the stored list is empty.
            if (messageResponse.getReadList().size() != 0 || message.response.getReadList().size() <= 0) {
                cv.put("read_list", new Gson().toJson(messageResponse.getReadList()));
            }

            cv.put("snapshot_id", messageResponse.getSnapshotId());
            // A read_status of 1, once reached, is kept.
            if (message.readStatus!=1){
                cv.put("read_status", messageResponse.getReadStatus());
            }

            // The stored delete flag is written back unchanged. An incoming from_type 211 does not
            // mark the row deleted here, as it would through buidlContentValues.
            if (message.isDelete){
                cv.put("delete_tag", 1);
            }else{
                cv.put("delete_tag", 0);
            }

            // The expiry and body are replaced only when the incoming message has them, so a
            // missing header or body keeps the stored values.
            if (msgHeader!=null){
                cv.put("effective_time_date", msgHeader.getEffectiveTimeDate());

            }

            if (msgBody != null) {
                cv.put("msg_body", new Gson().toJson(msgBody));
            }
            cv.put("ref_msg_body", new Gson().toJson(messageResponse.getRefMsgBody()));

            String where = "req_id=" + quote(reqId);
            return super.update(getTableName(), cv, where);
        }else{
            // With no row for this req_id, a new row is inserted. It gets delete_tag 0 whatever
            // the from_type, no otc_order_id, and no seven-day expiry default when the header is
            // missing.
            if (!isTableExist()) {
                createNewTable();
            }
            processOtcOrderisExist(getTableName());

            ContentValues cv = new ContentValues();
            cv.put("target_id", messageResponse.getTargetId());
            cv.put("req_id", messageResponse.getReqId());
            cv.put("target_type", messageResponse.getTargetType());
            cv.put("from_type", messageResponse.getFromType());
            cv.put("from_id", messageResponse.getFromId());
            cv.put("msg_id", messageResponse.getMsgId());
            cv.put("msg_type", messageResponse.getMsgType());
            cv.put("msg_order", messageResponse.getMsgOrder());
            cv.put("unique_code", messageResponse.getUniqueCode());
            cv.put("timestamp", messageResponse.getTimestamp());
            cv.put("msg_direction", messageResponse.getMsgDirection());
            cv.put("msg_status", messageResponse.getMessageStatus().value());
            MessageResponse.MsgHeaderBean msgHeader ;
            msgHeader=messageResponse.getMsgHeader();

            cv.put("msg_header", new Gson().toJson(msgHeader));
            cv.put("appoint", messageResponse.getAppoint());
            cv.put("read_status", messageResponse.getReadStatus());
            cv.put("read_list", new Gson().toJson(messageResponse.getReadList()));
            cv.put("snapshot_id", messageResponse.getSnapshotId());

            cv.put("delete_tag", 0);// 是否被删除

            if (msgHeader!=null){
                cv.put("effective_time_date", msgHeader.getEffectiveTimeDate());

            }

            if (msgBody != null) {
                cv.put("msg_body", new Gson().toJson(msgBody));
            }
            cv.put("ref_msg_body", new Gson().toJson(messageResponse.getRefMsgBody()));

            return super.insert(getTableName(), null, cv);
        }

    }


    public synchronized long updateOtcOrderHistory(MessageResponse messageResponse,String reqId) {
        long targetId;

        long currentId = Long.parseLong(SpUtil.getUserId());
        boolean ucFrom = messageResponse.getFromId() == currentId;

        boolean isGroup = (messageResponse.getTargetType() == Conversation.ConversationType.Group.getValue());
        if (isGroup || ucFrom) {
            targetId = messageResponse.getTargetId();
        } else {
            targetId = messageResponse.getFromId();
        }
        setMsgId(targetId + "");
        MessageResponse.MsgBodyBean msgBody = messageResponse.getMsgBody();

        // The row is found by the reqId argument, but req_id is rewritten with
        // messageResponse.getReqId(). A row stored as A therefore becomes B when the response
        // carries B.
        Message message = findMessageByReqId(targetId, reqId);
        if (message!=null){
            ContentValues cv = new ContentValues();
            cv.put("target_id", messageResponse.getTargetId());
            cv.put("req_id", messageResponse.getReqId());
            cv.put("target_type", messageResponse.getTargetType());
            cv.put("msg_id", messageResponse.getMsgId());
            cv.put("unique_code", messageResponse.getUniqueCode());
            cv.put("target_name", messageResponse.getTargetName());
            cv.put("target_icon", messageResponse.getTargetIcon());
            cv.put("msg_direction", messageResponse.getMsgDirection());
            // Unlike updateHistory, the status is overwritten unconditionally. msg_type,
            // msg_order, timestamp, from_id, from_type, appoint and the read fields keep their
            // stored values.
            cv.put("msg_status", messageResponse.getMessageStatus().value());
            MessageResponse.MsgHeaderBean msgHeader ;
            msgHeader=messageResponse.getMsgHeader();

            cv.put("msg_header", new Gson().toJson(msgHeader));

            if (message.isDelete){
                cv.put("delete_tag", 1);
            }else{
                cv.put("delete_tag", 0);
            }

            if (msgHeader!=null){
                cv.put("effective_time_date", msgHeader.getEffectiveTimeDate());

            }

            if (msgBody != null) {
                cv.put("msg_body", new Gson().toJson(msgBody));
            }
            cv.put("ref_msg_body", new Gson().toJson(messageResponse.getRefMsgBody()));

            String where = "req_id=" + quote(reqId);
          // Event 719 is posted before the update runs, so a listener that reads the row right
          // away may still see the old values. The insert branch posts nothing.
          EventBus.getDefault().post(new EventBusBean(719));
            return super.update(getTableName(), cv, where);
        }else{
            if (!isTableExist()) {
                createNewTable();
            }
            processOtcOrderisExist(getTableName());

            ContentValues cv = new ContentValues();
            cv.put("target_id", messageResponse.getTargetId());
            cv.put("req_id", messageResponse.getReqId());
            cv.put("target_type", messageResponse.getTargetType());
            cv.put("from_type", messageResponse.getFromType());
            cv.put("from_id", messageResponse.getFromId());
            cv.put("msg_id", messageResponse.getMsgId());
            cv.put("msg_type", messageResponse.getMsgType());
            cv.put("msg_order", messageResponse.getMsgOrder());
            cv.put("unique_code", messageResponse.getUniqueCode());
            cv.put("timestamp", messageResponse.getTimestamp());
            cv.put("msg_direction", messageResponse.getMsgDirection());
            cv.put("msg_status", messageResponse.getMessageStatus().value());
            MessageResponse.MsgHeaderBean msgHeader ;
            msgHeader=messageResponse.getMsgHeader();

            cv.put("msg_header", new Gson().toJson(msgHeader));

            cv.put("delete_tag", 0);// 是否被删除

            if (msgHeader!=null){
                cv.put("effective_time_date", msgHeader.getEffectiveTimeDate());

            }

            if (msgBody != null) {
                cv.put("msg_body", new Gson().toJson(msgBody));
            }
            cv.put("ref_msg_body", new Gson().toJson(messageResponse.getRefMsgBody()));

            return super.insert(getTableName(), null, cv);
        }

    }


    public synchronized void insertBatch(List<MessageResponse> messageResponsels) {

        if (messageResponsels == null || messageResponsels.size() == 0) {
            return;
        }

        // The whole batch is filed under the conversation parsed from the first message's
        // unique_code, so every message in it must belong to that conversation.
        String temp = messageResponsels.get(0).getUniqueCode();
        long targetId = SpUtil.parseTargetId(temp);
        setMsgId(targetId + "");
            createNewTableIfNeed();

            processOtcOrderisExist(getTableName());



            ContentValues cv = null;
            List<ContentValues> list = new ArrayList<>();
            List<MessageResponse> otcMsgList = new ArrayList<>();
            List<MessageResponse> otherMsgList = new ArrayList<>();
            Map<String,MessageResponse> map = new HashMap<>();
            // The first pass separates msg_type 31 messages from the rest and records their order
            // id on the response. Every message is also fed to global search, when it qualifies,
            // and task handling.
            for (int j = 0; j < messageResponsels.size(); j++) {

                if (31 == (messageResponsels.get(j).getMsgType())){
                    messageResponsels.get(j).setOtcOrderId(messageResponsels.get(j).getMsgBody().getMap().getConversionId()+"");
                    otcMsgList.add(messageResponsels.get(j));

                }else{
                    otherMsgList.add(messageResponsels.get(j));
                }

                if (GlobalSearchHelper.INSTANCE.isInsertMsg(messageResponsels.get(j).getMsgType(),messageResponsels.get(j).getFromType())){
                    GlobalSearchHelper.INSTANCE.insertMsg(messageResponsels.get(j));
                }

                if (messageResponsels.get(j).getMsgType()==206){
                    MessageDbHelper.Companion.onReceiveHandleTaskMsg(messageResponsels.get(j));
                }



            }

            // When there is at least one msg_type 31 message, those messages are sorted oldest
            // first and put in a map keyed by conversion id. A newer message for the same order
            // replaces an older one, so only the newest per order is stored. Example: three
            // messages for order 7 at timestamps 10, 20 and 30 leave only the one at 30.
            if (otcMsgList.size()>0){
                Collections.sort(otcMsgList, Comparator.comparing(MessageResponse::getTimestamp));

                for (int j = 0; j < otcMsgList.size(); j++) {
                    MessageResponse messageResponse = otcMsgList.get(j);
                    // A from_type 378 message takes the status stored for its req_id in
                    // DelayRedPacketTable, or Clicked when none is stored. This applies only to
                    // msg_type 31 messages.
                    if (messageResponse.getFromType() == 378) {
                        MessageResponse oldMessage = DelayRedPacketTable.getInstance(context).findResponseByReqId(messageResponse.getReqId());
                        if (oldMessage != null) {
                            messageResponse.setMessageStatus(oldMessage.getMessageStatus());
                        } else {
                            messageResponse.setMessageStatus(MessageStatus.Clicked);

                        }

                    }

                    MessageResponse response = otcMsgList.get(j);
                    map.put(String.valueOf(response.getMsgBody().getMap().getConversionId()),response);
                }

                for (Map.Entry<String, MessageResponse> entry : map.entrySet()) {

                    otherMsgList.add(entry.getValue());

                }
                // The merged list is inserted newest first.
                Collections.sort(otherMsgList, Comparator.comparing(MessageResponse::getTimestamp).reversed());

                for (int j = 0; j < otherMsgList.size(); j++) {

                    cv = buidlContentValues(otherMsgList.get(j));
                    list.add(cv);

                }

            }else{
                // Without msg_type 31 messages, every item is inserted in the order given and none
                // is dropped.
                for (int j = 0; j < messageResponsels.size(); j++) {
                    cv = buidlContentValues(messageResponsels.get(j));
                    list.add(cv);
                }

            }


            // All rows go in through one inherited insertBatch call.
            super.insertBatch(getTableName(), list);
    }




    public synchronized void updateRedMessageStatus(long targetId, long messageId, int msgStatus) {

        setMsgId(targetId + "");
        // Writes the raw status number by msg_id. hasMessage also creates the table, so an unknown
        // conversation simply results in no update.
        if (hasMessage(messageId)) {
            ContentValues cv = new ContentValues();
            cv.put("msg_status", msgStatus);
            String where = String.format("msg_id='%d'", messageId);
            super.update(getTableName(), cv, where);
        }

    }
    public synchronized void updateMessageStatus(long targetId, long messageId, MessageStatus messageStatus) {

        // Delegates with the enum's numeric value.
        updateRedMessageStatus(targetId,messageId,messageStatus.value());

    }

    public synchronized void updateMsgStatus(long targetId, long messageOrder, MessageStatus messageStatus) {

        setMsgId(targetId + "");
        if (!isTableExist()) {

            return;

        }
        ContentValues cv = new ContentValues();
        cv.put("msg_status", messageStatus.value());
        // Marks every message the user sent up to and including messageOrder, skipping failed and
        // still-sending ones. Example: messageOrder 50 updates the user's rows with orders up to
        // 50 whose status is neither Send_Failure nor Sending.
        String where = String.format("msg_order<='%d' and from_id=" +  SpUtil.getUserId() +
                " and msg_status !=" + MessageStatus.Send_Failure.value()
                +" and msg_status !=" + MessageStatus.Sending.value(), messageOrder);
        super.update(getTableName(), cv, where);

    }
    public synchronized void updateSingleMsgStatus(long targetId, List<String> msgIds) {

        setMsgId(targetId + "");
        if (!isTableExist()) {

            return;

        }
        ContentValues cv = new ContentValues();
        cv.put("read_status", 1);
        // Each id is escaped and joined into an IN list; the quoted ids compare numerically
        // because of msg_id's INTEGER affinity. An empty list gives in (), which SQLite accepts
        // and which matches no row.
        List<String> quotedIds = new ArrayList<>();
        for (String id : msgIds) {
            quotedIds.add(quote(id));
        }
        String where = "msg_id in (" + TextUtils.join(",",quotedIds) + ")";
        super.update(getTableName(), cv, where);

    }


    public synchronized long  updateGroupMsgStatus(long targetId, List<String> reads,int readStatus,String msgid) {

        setMsgId(targetId + "");
        if (!isTableExist()) {

            return -1;

        }
        // Replaces the whole read list and the status of one message. Returns -1 when the table is
        // missing, otherwise the inherited update's result.
        ContentValues cv = new ContentValues();
        cv.put("read_list", new Gson().toJson(reads));
        cv.put("read_status", readStatus);
        String where = "msg_id = " + quote(msgid);
        return super.update(getTableName(), cv, where);

    }

    public synchronized void updateMsgStatusFromACK(long targetId, long messageId, long messageOrder, MessageStatus messageStatus, String reqId, long effectiveTimeDate, String snapshotId) {

        setMsgId(targetId + "");
        if (!isTableExist()) {

            return;

        }

        // Matched by req_id because this write supplies the msg_id and msg_order. It also sets
        // effective_time_date, which rows from buildContentValues lack.
        ContentValues cv = new ContentValues();
        cv.put("msg_status", messageStatus.value());
        cv.put("msg_order", messageOrder);
        cv.put("msg_id", messageId);
        cv.put("snapshot_id",snapshotId);
        cv.put("effective_time_date",effectiveTimeDate);
        String where = "req_id= " + quote(reqId) + " ";

        super.update(getTableName(), cv, where);

    }

    public synchronized void updateMsgStatusFromACK1(long targetId, long messageId, long messageOrder, MessageStatus messageStatus, String reqId,String snapshotId) {

        setMsgId(targetId + "");
        if (!isTableExist()) {

            return;

        }

        // Does the same as updateMsgStatusFromACK, but leaves effective_time_date as stored.
        ContentValues cv = new ContentValues();
        cv.put("msg_status", messageStatus.value());
        cv.put("msg_order", messageOrder);
        cv.put("msg_id", messageId);
        cv.put("snapshot_id",snapshotId);
        String where = "req_id= " + quote(reqId) + " ";

        super.update(getTableName(), cv, where);

    }

    /**
     * 按where更新指定的信息
     *
     * @param sqlCondition 更新条件 如 _ID = 10
     */

    public synchronized void updateMsgStatus(long targetId, String sqlCondition, MessageStatus messageStatus) {


        // An empty condition returns without writing. Any other value is used as raw SQL for the
        // WHERE clause.
        if ("".equals(sqlCondition)) return;

        setMsgId(targetId + "");
        if (!isTableExist()) {

            return;

        }
        ContentValues cv = new ContentValues();
        cv.put("msg_status", messageStatus.value());
        super.update(getTableName(), cv, sqlCondition);
    }
    public synchronized void updateMessageOrder(long targetId, long messageId, long msgOrder) {

        setMsgId(targetId + "");
        // Every row sharing this msg_id gets the new order.
        if (hasMessage(messageId)) {
            ContentValues cv = new ContentValues();
            cv.put("msg_order", msgOrder);
            String where = String.format("msg_id='%d'", messageId);
            super.update(getTableName(), cv, where);
        }

    }

    public synchronized void updateMessageText(long targetId, long messageId,  String msgBody) {

        setMsgId(targetId + "");
        // The body text is stored as passed and replaces the whole stored JSON for every row with
        // this msg_id.
        if (hasMessage(messageId)) {
            ContentValues cv = new ContentValues();
            cv.put("msg_body", msgBody);
            String where = String.format("msg_id='%d'", messageId);
            super.update(getTableName(), cv, where);
        }

    }

    public synchronized void updateGifMessage(long targetId, long messageId, String msgBody) {

        setMsgId(targetId + "");
        // Performs the same body replacement as updateMessageText.
        if (hasMessage(messageId)) {
            ContentValues cv = new ContentValues();
            cv.put("msg_body",msgBody);
            String where = String.format("msg_id='%d'", messageId);
            super.update(getTableName(), cv, where);
        }

    }
    public synchronized void updateMessageValue(long targetId, long messageId, ContentValues updateValues ) {

        setMsgId(String.valueOf(targetId));
        // Applies values built by the caller to every row with this msg_id; insertHistory's recall
        // path uses it.
        if (hasMessage(messageId)) {
            String where = String.format("msg_id='%d'", messageId);
            super.update(getTableName(), updateValues, where);
        }

    }

    public synchronized void updateMessageVoteValue(long targetId, long messageId, ContentValues updateValues ) {

        setMsgId(String.valueOf(targetId));
        if (hasMessage(messageId)) {
            // Restricted to msg_type 201 or 208, so an id belonging to another type changes
            // nothing even though hasMessage found it.
            String where = String.format("msg_id='%d' and (msg_type=201 or msg_type=208) ", messageId);
            super.update(getTableName(), updateValues, where);
        }

    }
    public synchronized void updateOtcMessage(long targetId, long messageId, String msgBody) {


        setMsgId(targetId + "");
        // Performs the same body replacement as updateMessageText.
        if (hasMessage(messageId)) {
            ContentValues cv = new ContentValues();
            cv.put("msg_body", msgBody);
            String where = String.format("msg_id='%d'", messageId);
            super.update(getTableName(), cv, where);
        }

    }


    public synchronized void deleteMessage(long targetId, long messageId) {

        setMsgId(targetId + "");
        // Soft delete: the row stays with delete_tag 1. UnreadCount skips it, and updateHistory
        // keeps the flag on later updates.
        if (hasMessage(messageId)) {
            ContentValues cv = new ContentValues();
            cv.put("delete_tag", 1);
            String where = String.format("msg_id='%d'", messageId);
            super.update(getTableName(), cv, where);
        }

    }
    public synchronized void deleteMessage1(long targetId, long messageId) {

        setMsgId(targetId + "");
        // Hard delete of every row with this msg_id; findHistory uses it for rows that belong to
        // another conversation.
        if (hasMessage(messageId)) {
            String where = String.format("msg_id='%d'", messageId);
            super.delete(getTableName(), where);
        }

    }
    public synchronized void deleteMessageByReqid(long targetId, String reqid) {

        setMsgId(targetId + "");
        // Soft delete by req_id; hasMessage(String) checks the table selected just above.
        if (hasMessage(reqid)) {
            ContentValues cv = new ContentValues();
            cv.put("delete_tag", 1);
            String where = "req_id=" + quote(reqid);
            super.update(getTableName(), cv, where);
        }

    }
    public synchronized void realDeleteMessage(long targetId, long messageId) {

        setMsgId(targetId + "");
        // Performs the same hard delete by msg_id as deleteMessage1.
        if (hasMessage(messageId)) {
            String where = String.format("msg_id='%d'", messageId);
            super.delete(getTableName(), where);
        }

    }

    public synchronized boolean deleteMessages(String targetId) {

        setMsgId(targetId+"");
        if (isTableExist()) {
            ContentValues cv = new ContentValues();
            cv.put("delete_tag", 1);
            // Soft-deletes every row still tagged 0. Returns true only when the inherited update
            // reports 0, and false when the table is missing.
            String where = String.format("delete_tag='%d'", 0);
            return super.update(getTableName(), cv, where)==0;
        } else {
            return false;
        }
    }
    public synchronized boolean deleteAllMessages(String targetId) {

        setMsgId(targetId+"");
        if (isTableExist()) {

            // A null where clause removes every row. Returns true only when the inherited delete
            // reports 0, and false when the table is missing.
            return super.delete(getTableName(), null)==0;

        } else {
            return false;
        }
    }


    public synchronized boolean deleteAllMessagesFrome222(String targetId,String ms) {

        setMsgId(targetId+"");
        if (isTableExist()) {

            // Removes rows ordered before ms; the escaped text compares numerically with
            // msg_order, so ms "100" removes orders up to 99.
            return super.delete(getTableName(), "msg_order <" + quote(ms))==0;

        } else {
            return false;
        }
    }

    private synchronized void processOtcOrderisExist(String tableName) {
    }


    public synchronized boolean isHasUnreadMessages(long targetId) {
        setMsgId(targetId + "");
        // Received messages whose status is still Sent count here. No expiry or delete_tag filter
        // applies, and a missing table gives false through getTotalCount.
        return getTotalCount("msg_direction=" + MessageDirection.Receive.value() + " and  msg_status=" + MessageStatus.Sent.value()) > 0;
    }

    /**
     * 持久化第一帧截图
     * */
    public synchronized long updateFirstImageMessageValue(Message message, String firstImagePath){
        if(message==null||message.response==null)
            return -1;
        // Only msg_type 10 messages with content text and a first frame are updated; anything else
        // returns -1.
        if (message.response.getMsgType()==10&&message.content!=null&& !TextUtils.isEmpty(message.content.msgBody)){
            MessageResponse.MsgBodyBean body=message.response.getMsgBody();
            if (body!=null&&body.getFirstFrame()!=null){
                // Changes the caller's response in place, then writes it to LastMessageTable and
                // to this table. updateHistory inserts a new row when the req_id is not stored.
                message.response.getMsgBody().getFirstFrame().setLocalUrl(firstImagePath);
                Logger.d("本地保存第一帧：","DB修改成功："+firstImagePath);
                LastMessageTable.getInstance(MainApp.getContext()).insertLast(message.response);
                return updateHistory(message.response);
            }
        }
        return -1;
    }

}
