/*
 * Keeps a small table, group_delay_red, that links a request id to a message id and a status,
 * built on the table helpers of TableRoot. Callers get the shared instance through getInstance,
 * then write rows with addOrUpdate, change a status with updateDelayStatus, and read a row back
 * with findResponseByReqId. Each read first creates the table if it is missing, and every public
 * data method is synchronized on the instance, so calls from different threads run one at a time.
 */
package com.valsalio.didi.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.valsalio.didi.main.im.message.MessageStatus;
import com.valsalio.didi.model.MessageResponse;
import com.tencent.wcdb.database.SQLiteDatabase;

/**
 * 延时消息
 **/

public class DelayRedPacketTable extends TableRoot {
    private static DelayRedPacketTable instance;

    private final static String REQ_ID = "req_id";// 表唯一id

    private final static String MSG_ID = "msg_id";// 消息id

    private final static String STATUS = "msg_status";// 消息状态

    public DelayRedPacketTable(Context context) {
        super(context);
    }

    /**
     * The first call builds the instance with the given context; later calls reuse it whatever
     * context they pass, and open() runs on every call, not just the first.
     */
    public static DelayRedPacketTable getInstance(Context context) {
        if (instance == null) {
            synchronized (FullRedHistoryTable.class) {
                if (instance == null) {
                    instance = new DelayRedPacketTable(context);
                }
            }
        }
        instance.open();

        return instance;
    }

    @Override
    public String getTableName() {
        return "group_delay_red";
    }

    @Override
    public String createTable() {
        StringBuilder sb = new StringBuilder();
        // Schema: an autoincrement _id, a unique req_id, msg_id, msg_status and a timestamp whose
        // default comes from DEFAULT_UPDATE_TIME_FUNCTION. The unique constraint on req_id is why
        // addOrUpdate looks a row up before choosing between insert and update.
        sb.append("CREATE TABLE ").append(getTableName()).append(" ( ").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append(REQ_ID).append(" INTEGER unique,").append(MSG_ID).append(" INTEGER  ,").append(STATUS).append(" INTEGER,").append("timestamp")
                .append(" BIGINT default ").append(DEFAULT_UPDATE_TIME_FUNCTION).append(")");
        return sb.toString();
    }

    /**
     * 保存延迟红包id信息
     */
    public synchronized long addOrUpdate(MessageResponse messageResponse) {
        if (findResponseByReqId(messageResponse.getReqId()) != null) {
            ContentValues cv = new ContentValues();
            cv.put(MSG_ID, messageResponse.getMsgId());
            cv.put(REQ_ID, messageResponse.getReqId());
            cv.put(STATUS, messageResponse.getMessageStatus().value());
            cv.put("timestamp", messageResponse.getTimestamp());
            // reqId is non-null here, otherwise no row would have matched
            String whereClause = String.format(REQ_ID + "='%s'", messageResponse.getReqId().replace("'", "''"));
            return super.update(getTableName(), cv, whereClause);
        } else {
            if (!isTableExist()) {
                createNewTable();
            }
            ContentValues cv = new ContentValues();
            cv.put(MSG_ID, messageResponse.getMsgId());
            cv.put(REQ_ID, messageResponse.getReqId());
            cv.put(STATUS, messageResponse.getMessageStatus().value());
            cv.put("timestamp", messageResponse.getTimestamp());
            return super.insert(getTableName(), null, cv);
        }
    }

    /***
     * 更新延迟消息状态
     */
    public synchronized void updateDelayStatus(long msgId, int status) {
        // Only an existing row is updated; an unknown msgId does nothing and inserts no row.
        if (hasMessage(msgId)) {
            ContentValues cv = new ContentValues();
            cv.put(STATUS, status);
            // For msgId 42 this builds msg_id='42'; SQLite converts the quoted text to a number
            // when comparing it with the INTEGER column, so it still matches 42.
            String whereClause = String.format(MSG_ID + "='%d'", msgId);
            super.update(getTableName(), cv, whereClause);
        }
    }

    /**
     * 是否有制定消息id存在
     */
    public synchronized boolean hasMessage(long msgId) {
        if (!isTableExist()) {
            createNewTable();
        }
        // COUNT(*) always yields exactly one row; msg_id is not unique, so any count above zero
        // counts as present.
        String sql = String.format("select COUNT(*) as count from " + getTableName() + " where " + MSG_ID + "='%d'", msgId);
        Cursor c = db.getDb(false).rawQuery(sql, null);
        int count = 0;
        try {
            if (c != null) {
                if (c.moveToFirst()) {
                    count = c.getInt(0);
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return count != 0;
    }

    public synchronized MessageResponse findResponseByReqId(String reqId) {
        if (!isTableExist()) {
            createNewTable();
        }
        String sql = "select * from " + getTableName() + " where " + REQ_ID + "=?";
        SQLiteDatabase database = db.getDb(false);
        // reqId is bound as a parameter rather than pasted into the SQL; a null reqId equals no
        // row, so the method then returns null.
        Cursor cursor = database.rawQuery(sql, new Object[]{reqId});
        MessageResponse result = null;
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // req_id is unique, so at most one row comes back; with no match, result stays
                    // null.
                    do {
                        result = buildMessage(cursor);
                    } while (cursor.moveToNext());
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
     * Reads columns by name and copies req_id, msg_id and status; the stored timestamp is not
     * copied onto the returned object.
     */
    private MessageResponse buildMessage(Cursor c) {
        MessageResponse messageResponse = new MessageResponse();
        String reqId = c.getString(c.getColumnIndex(REQ_ID));
        long msgId = c.getLong(c.getColumnIndex(MSG_ID));
        int status = c.getInt(c.getColumnIndex(STATUS));
        messageResponse.setReqId(reqId);
        messageResponse.setMsgId(msgId);
        messageResponse.setMessageStatus(MessageStatus.status(status));
        return messageResponse;
    }
}
