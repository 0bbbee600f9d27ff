/*
 * Keeps an SQLite FTS4 table named global_text filled with searchable text taken from chat
 * messages, and runs searches against it. initMsg creates the table and bulk-copies rows from
 * every msg_ table through dbHelper, or empties and refills it when a stored flag is set.
 * insertMsg, inset and inserting add single messages later, the delete methods remove rows by
 * request, message or session, and three search methods read rows back joined with contact and
 * group tables. Writes use MyDataBase's writable handle and reads the other one; the @Synchronized
 * methods share this object's lock, so the bulk fill, single inserts, table creation and the
 * global search do not overlap.
 */
package com.valsalio.didi.utils.helper

import android.content.ContentValues
import android.content.Context
import android.util.Log
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.db.ChatHistoryTable
import com.valsalio.didi.db.MyDataBase
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.im.message.MessageStatus
import com.valsalio.didi.model.MessageResponse
import com.valsalio.didi.model.NewGlobalSearchModel
import com.valsalio.didi.model.NewGlobalSearchModel1
import com.valsalio.didi.utils.ActivityUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.view.dialog.InitGlobalDataDialog
import com.tencent.wcdb.Cursor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.litepal.LitePal

object GlobalSearchHelper {
    /**
     * Dialog shown while dbHelper copies rows; it is created on the UI thread and dismissed from a
     * main-dispatcher coroutine after the copy.
     */
    private var initDataDialog: InitGlobalDataDialog? = null
    fun initMsg(context: Context) {
        Log.d("GlobalSearchHelper222222", "" + System.currentTimeMillis())
        // Work runs in an IO coroutine, so the caller returns at once and the table may not exist
        // yet when it does.
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // A missing table is created and filled; an existing one is refilled only while
                // SpUtil.isVirtualTable() is true, and dbHelper sets that flag to false, so later
                // calls do nothing until it is set again.
                if (!isVirtualTable()) {
                    creatTableNew()
                    dbHelper(context)
                } else {
                    if (SpUtil.isVirtualTable()) {
                        // Emptying first matters because the INSERT ... SELECT statements in
                        // dbHelper do not check for rows already present, so a refill without it
                        // would duplicate every message.
                        MyDataBase.open(MainApp.getContext()).getDb(true)
                            .execSQL("DELETE FROM global_text")
                        dbHelper(context)
                    }
                }
            }
        }

    }

    /**
     * wcdb 创建全 文搜索表 函数
     */
    @Synchronized
    fun creatTableNew() {
        // The existence check is repeated under the object lock, so when initMsg and creatTable
        // race, CREATE runs only once.
        if (!isVirtualTable()) {
            // The INSERT ... SELECT statements in dbHelper fill columns by position, so their
            // select lists must keep these twelve columns in this order; the tokenizer named here
            // decides how content is split into terms for MATCH.
            val CREATE_GLOBAL_TEXT = "CREATE VIRTUAL TABLE global_text  USING fts4( session_id, req_id, content,msg_order, timestamp,effective_time_date,msg_type,from_type,from_id,from_name,from_icon,msg_id, tokenize= mmicu)"
            MyDataBase.open(MainApp.getContext()).getDb(true).execSQL(CREATE_GLOBAL_TEXT)
        }

    }

    @Synchronized
    fun creatTable() {
        // The @Synchronized here covers only launching the coroutine; creatTableNew takes the lock
        // itself when the coroutine runs.
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                //创建全新的表
                creatTableNew()
            }
        }

    }

    /**
     * 判断查找表 是否存在
     */
    @Synchronized
    fun isVirtualTable(): Boolean {
        // Delegates to ChatHistoryTable's check by table name; initMsg, creatTableNew and
        // hasVirtualMessage all branch on this result.
        return ChatHistoryTable.getInstance(MainApp.getContext()).isTableExist("global_text")
    }

    @Synchronized
    fun dbHelper(context: Context) {

        // When SpUtil reports the loading state, nothing is copied and the refill flag is left as
        // it was.
        if (SpUtil.isShowInfoLoading()) {
            return
        }
        //入库的时候 显示 同步弹窗
        var currentActivity = ActivityUtil.getInstance().currentActivity
        // The dialog is posted to the UI thread only when an activity is current; the copy below
        // starts without waiting for it.
        if (currentActivity != null) {
            currentActivity.runOnUiThread {
                synchronized(initDataDialog == null, {
                    initDataDialog = InitGlobalDataDialog.show(currentActivity)
                })
            }
        }

        Log.d("GlobalSearchHelper", "" + System.currentTimeMillis())
        var size = 0
        // Reads the matching table names from sqlite_master through LitePal into a list first, so
        // the cursor is closed in finally before any insert runs.
        val sql = " SELECT name FROM sqlite_master WHERE type='table' and name like 'msg_%' "
        val cursor: Cursor = LitePal.findBySQL(sql)
        val tableNames: MutableList<String> = ArrayList()
        try {
            if (cursor.moveToFirst()) {
                do {
                    tableNames.add(cursor.getString(cursor.getColumnIndex("name")))
                } while (cursor.moveToNext())
            }
        } finally {
            cursor.close()
        }
        for (tableName in tableNames) {
            // size only counts processed tables for the log line at the end.
            ++size
            // The session id is the text after "msg_<userId>_"; with user id 42, table msg_42_1001
            // gives 1001, which is pasted in as a literal first column so every copied row gets
            // that session_id. A name without that prefix splits into one element, index 1 throws,
            // and the rest of the copy is skipped.
            var targetId = tableName.split("msg_" + SpUtil.getUserId() + "_")[1]
            // type=1 文本
            var CREATE_GLOBAL_ = "insert into global_text select " + targetId +
                    " session_id,req_id, json_extract(msg_body, '$.text'),msg_order,timestamp ,effective_time_date,msg_type,from_type,from_id,json_extract(ref_msg_body, '$.fromName'),json_extract(ref_msg_body, '$.fromIcon'),msg_id from " + tableName +
                    " where msg_type in (1, 25) and delete_tag=0  and msg_status =" + MessageStatus.Sent.value() + " and effective_time_date >" +
                    System.currentTimeMillis()

            // Each statement opens the database handle again through MyDataBase.open and runs on
            // its own, so an exception in one leaves the rows already copied in place.
            MyDataBase.open(MainApp.getContext()).getDb(true).execSQL(CREATE_GLOBAL_)

            // type=6 上传文件
            CREATE_GLOBAL_ = "insert into global_text select " + targetId +
                    " session_id, req_id, json_extract(msg_body, '$.fname'),msg_order,timestamp ,effective_time_date ,msg_type,from_type,from_id,json_extract(ref_msg_body, '$.fromName'),json_extract(ref_msg_body, '$.fromIcon') ,msg_id from " + tableName +
                    " where msg_type=6 and delete_tag=0 and msg_status =" + MessageStatus.Sent.value() + " and effective_time_date >" +
                    System.currentTimeMillis()
            MyDataBase.open(MainApp.getContext()).getDb(true).execSQL(CREATE_GLOBAL_)

            // type=15 上传名片
            CREATE_GLOBAL_ = "insert into global_text select " + targetId +
                    " session_id, req_id, json_extract(msg_body, '$.name'),msg_order,timestamp ,effective_time_date ,msg_type,from_type,from_id,json_extract(ref_msg_body, '$.fromName'),json_extract(ref_msg_body, '$.fromIcon') ,msg_id from " + tableName +
                    " where msg_type=15 and delete_tag=0 and msg_status =" + MessageStatus.Sent.value() + " and effective_time_date >" +
                    System.currentTimeMillis()
            MyDataBase.open(MainApp.getContext()).getDb(true).execSQL(CREATE_GLOBAL_)
            // type=206 上传任务
            CREATE_GLOBAL_ = "insert into global_text select " + targetId +
                    " session_id, req_id, json_extract(msg_body, '$.taskName'),msg_order,timestamp ,effective_time_date ,msg_type,from_type,from_id,json_extract(ref_msg_body, '$.fromName'),json_extract(ref_msg_body, '$.fromIcon') ,msg_id from " + tableName +
                    " where msg_type=206 and delete_tag=0 and msg_status =" + MessageStatus.Sent.value() + " and effective_time_date >" +
                    System.currentTimeMillis()
            MyDataBase.open(MainApp.getContext()).getDb(true).execSQL(CREATE_GLOBAL_)
            // type=205 业务
            CREATE_GLOBAL_ = "insert into global_text select " + targetId +
                    " session_id, req_id, json_extract(msg_body, '$.bizName'),msg_order,timestamp ,effective_time_date ,msg_type,from_type,from_id,json_extract(ref_msg_body, '$.fromName'),json_extract(ref_msg_body, '$.fromIcon') ,msg_id from " + tableName +
                    " where msg_type=205 and delete_tag=0 and msg_status =" + MessageStatus.Sent.value() + " and effective_time_date >" +
                    System.currentTimeMillis()
            MyDataBase.open(MainApp.getContext()).getDb(true).execSQL(CREATE_GLOBAL_)
            // type=201 投票
            CREATE_GLOBAL_ = "insert into global_text select " + targetId +
                    " session_id, req_id, json_extract(msg_body, '$.voteTheme'),msg_order,timestamp ,effective_time_date ,msg_type,from_type,from_id,json_extract(ref_msg_body, '$.fromName'),json_extract(ref_msg_body, '$.fromIcon') ,msg_id from " + tableName +
                    " where msg_type=201 and delete_tag=0 and msg_status =" + MessageStatus.Sent.value() + " and effective_time_date >" +
                    System.currentTimeMillis()
            MyDataBase.open(MainApp.getContext()).getDb(true).execSQL(CREATE_GLOBAL_)
            // type=50 转发
            CREATE_GLOBAL_ = "insert into global_text select " + targetId +
                    " session_id, req_id, json_extract(ref_msg_body, '$.title'),msg_order,timestamp ,effective_time_date ,msg_type,from_type,from_id,json_extract(ref_msg_body, '$.fromName'),json_extract(ref_msg_body, '$.fromIcon') ,msg_id from " + tableName +
                    " where msg_type=50 and from_type=2600 and delete_tag=0 and msg_status =" + MessageStatus.Sent.value() + " and effective_time_date >" +
                    System.currentTimeMillis()
            MyDataBase.open(MainApp.getContext()).getDb(true).execSQL(CREATE_GLOBAL_)
            // type=49 卡片
            CREATE_GLOBAL_ = "insert into global_text select " + targetId +
                    " session_id, req_id,  '【' || json_extract(ref_msg_body, '$.title') || '】' || json_extract(ref_msg_body, '$.content'),msg_order,timestamp ,effective_time_date ,msg_type,from_type,from_id,json_extract(ref_msg_body, '$.fromName'),json_extract(ref_msg_body, '$.fromIcon') ,msg_id  from " + tableName +
                    " where msg_type=49 and delete_tag=0 and msg_status =" + MessageStatus.Sent.value() + " and effective_time_date >" +
                    System.currentTimeMillis()
            MyDataBase.open(MainApp.getContext()).getDb(true).execSQL(CREATE_GLOBAL_)
            // type=44 转发单条
            CREATE_GLOBAL_ = "insert into global_text select " + targetId +
                    " session_id, req_id, json_extract(ref_msg_body, '$.title'),msg_order,timestamp ,effective_time_date ,msg_type,from_type,from_id,json_extract(ref_msg_body, '$.fromName'),json_extract(ref_msg_body, '$.fromIcon') ,msg_id from " + tableName +
                    " where msg_type=44 and from_type=2200 and delete_tag=0 and msg_status =" + MessageStatus.Sent.value() + " and effective_time_date >" +
                    System.currentTimeMillis()
            MyDataBase.open(MainApp.getContext()).getDb(true).execSQL(CREATE_GLOBAL_)
        }

        // Dismissal is sent to the main dispatcher because this method runs on an IO thread; the
        // field is read when that coroutine runs.
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                if (initDataDialog != null) {
                    initDataDialog!!.dismiss()
                }
            }
        }
        // Clearing the flag keeps initMsg from emptying and refilling the table on its next call.
        SpUtil.setVirtualTable(false)
        Log.d("GlobalSearchHelper", "" + System.currentTimeMillis() + "-----" + size)
    }

    fun insertMsg(messageResponse: MessageResponse) {
        // Posts to ChatManager's seventh work handler, so the checks and the insert run on that
        // handler's thread in the order the messages were posted.
        ChatManager.Instance().getWorkHandler7().post(Runnable {
            inset(messageResponse)
        })
    }

    fun inset(messageResponse: MessageResponse) {
        // Messages with no msgId, no effective time or an effective time already passed are not
        // indexed, which matches the bulk copy's effective_time_date filter.
        if (messageResponse.msgId == 0L) {
            return
        }
        if (messageResponse.msgHeader.effectiveTimeDate == 0L) {
            return
        }
        if (messageResponse.msgHeader.effectiveTimeDate < System.currentTimeMillis()) {
            return
        }
        try {
            // Skips messages whose reqId is already indexed for this session, and also every
            // message while the table does not exist, since hasVirtualMessage returns true then.
            // Any exception from this check is swallowed and the insert still runs.
            if (hasVirtualMessage(messageResponse.reqId, "" + SpUtil.parseTargetId(messageResponse.uniqueCode))){
                return
            }
        } catch (e: Exception) {

        }
        inserting(messageResponse)
    }

    @Synchronized
    fun inserting(messageResponse: MessageResponse) {
        // Content is picked by msgType from the same fields that dbHelper extracts; any other type
        // keeps an empty string and is still inserted. The fromType conditions on types 50 and 44
        // apply only in dbHelper and isInsertMsg.
        var content: String = ""
        if (messageResponse.msgType == 1 || messageResponse.msgType == 25) {
            content = messageResponse.msgBody.text
        }
        if (messageResponse.msgType == 6) {
            content = messageResponse.msgBody.fname
        }
        if (messageResponse.msgType == 15) {
            content = messageResponse.msgBody.name
        }
        if (messageResponse.msgType == 206) {
            content = messageResponse.msgBody.taskName
        }
        if (messageResponse.msgType == 205) {
            content = messageResponse.msgBody.bizName
        }
        if (messageResponse.msgType == 201) {
            content = messageResponse.msgBody.voteTheme
        }
        if (messageResponse.msgType == 50) {
            content = messageResponse.refMsgBody.title
        }
        if (messageResponse.msgType == 49) {
            // Same bracketed form as the bulk copy, for example 【Plan】Q3, but Kotlin concatenation
            // turns a null title into the text null instead of making the whole value null.
            content = "【" + messageResponse.refMsgBody.title + "】" + messageResponse.refMsgBody.content
        }
        if (messageResponse.msgType == 44) {
            content = messageResponse.refMsgBody.title
        }
        // Keys are global_text's column names; columns are matched by name here, so their order
        // does not matter as it does in dbHelper.
        val values = ContentValues()
        values.put("req_id", messageResponse.reqId)
        values.put("content", content)
        values.put("timestamp", messageResponse.timestamp)
        values.put("from_id", messageResponse.fromId)
        values.put("from_icon", messageResponse.refMsgBody.fromIcon)
        values.put("from_name", messageResponse.refMsgBody.fromName)
        values.put("msg_type", messageResponse.msgType)
        values.put("from_type", messageResponse.fromType)
        // session_id is derived from uniqueCode with the same parseTargetId call that inset uses
        // for its duplicate check, so both refer to the same session.
        values.put("session_id", SpUtil.parseTargetId(messageResponse.uniqueCode))
        values.put("effective_time_date", messageResponse.msgHeader.effectiveTimeDate)
        values.put("msg_order", messageResponse.msgOrder)
        values.put("msg_id", messageResponse.msgId)
        Log.d("DbConstant.effectiveTimeDate", values.toString())
        //插入数据到表 global_text
        MyDataBase.open(MainApp.getContext()).getDb(true)
            .insert("global_text", "", values)
    }


    /**
     * 根据reqId 来删除消息索引
     *
     * @param reqId
     */
    @Synchronized
    fun deleteVirtualMsg(reqId: String?) {
        // reqId is bound as a parameter; a null reqId becomes the text null through toString and
        // removes only rows whose req_id has that text.
        val sql = "DELETE FROM global_text where req_id=?"
        MyDataBase.open(MainApp.getContext()).getDb(true).execSQL(sql, arrayOf<Any>(reqId.toString()))
    }

    /**
     * 根据msgId 来删除消息索引
     *
     * @param msgId
     */
    fun deleteVirtualMsg(msgId: Long?) {
        // msgId is written into the SQL text; a null value yields msg_id=null, which in SQLite
        // matches no row, so nothing is deleted.
        val sql = "DELETE FROM global_text where msg_id=" + msgId
        MyDataBase.open(MainApp.getContext()).getDb(true).execSQL(sql)
    }

    /**
     * 删除某个会话的全部消息索引
     *
     * @param targetId
     */
    fun deleteVirtualMsgALL(targetId: Long) {
        // Removes every indexed row of one session, for example targetId 1001 runs DELETE ...
        // where session_id = 1001.
        val VIRTUAL_QWER = "DELETE FROM global_text where session_id = " + targetId + " "
        Log.d("GlobalSearchHelper", VIRTUAL_QWER + "-----")
        MyDataBase.open(MainApp.getContext()).getDb(true).execSQL(VIRTUAL_QWER)
    }

    /**
     * 清空整个搜索表
     * DELETE FROM global_text
     */
    fun deleteVirtualTable() {
        // Only rows are removed; the table stays, so isVirtualTable still returns true and initMsg
        // will not recreate it.
        val VIRTUAL_QWER = "DELETE FROM global_text"
        MyDataBase.open(MainApp.getContext()).getDb(true).execSQL(VIRTUAL_QWER)
    }


    /**
     * 判断消息是否存在
     */
    fun hasVirtualMessage(reqId: String?, targetId: String): Boolean {
        Log.d("GlobalSearchHelper2212", "------")
        var count = 0
        var cursor: Cursor? = null
        // Reporting true for a missing table makes inset treat the message as present and skip the
        // insert.
        if (!GlobalSearchHelper.isVirtualTable()) {
            return true
        }
        // Sessions "2" and "7" use plain equality on req_id; all others use an FTS MATCH against
        // the req_id column, which compares tokens rather than the whole value.
        val sql =
            if (targetId == "2" || targetId == "7") "select COUNT(*) as count from global_text where req_id = ?" else "select COUNT(*) as count from global_text where req_id MATCH ?"
        try {
            cursor = MyDataBase.open(MainApp.getContext()).getDb(false)
                .rawQuery(sql, arrayOf(reqId.toString()))
            if (cursor != null) {
                // COUNT(*) returns exactly one row, so the result of moveToFirst is not checked
                // before reading column 0.
                cursor.moveToFirst()
                count = cursor.getInt(0)
            }
        } finally {
            if (cursor != null) {
                cursor.close()
            }
        }
        Log.d("GlobalSearchHelper2212", "------" + count)
        // Any nonzero count, including duplicates left by an earlier refill, counts as present.
        return count != 0
    }

    @Synchronized
    fun searchHelper(key: String): ArrayList<NewGlobalSearchModel> {
        Log.d("searchHelper999999", "" + key)

        var result = arrayListOf<NewGlobalSearchModel>()
        // The bound pattern key* is an FTS prefix query, so hel matches hello. Unexpired matches
        // are grouped per session with count holding the number of hits; the other t columns come
        // from one row of each group as SQLite picks it. Name and image take the group's values
        // when an active, enabled group matches, otherwise the friend's, and '' || session_id
        // turns the id into text for those joins. Sessions are ordered by timestamp as text,
        // newest first.
        MyDataBase.open(MainApp.getContext()).getDb(false)
            .rawQuery(
                "SELECT t.* ,count(session_id) count,ifnull(g.groupname , c.friendnickname) as name,ifnull(g.groupavatar , c.friendheadimg) as img, g.grouptype FROM ( SELECT * from global_text  WHERE content MATCH ? and effective_time_date > " + System.currentTimeMillis() + " order by '' || timestamp asc) t " +
                        "left join contactfriendsdb  c on  c.friendid = '' || t.session_id " +
                        " left join groupchatdb  g on g.ids = '' || t.session_id and g.groupStatus = 1 AND g.enabled = 1 " +
                        " group by t.session_id order by '' || t.timestamp desc ",
                arrayOf("$key*")
            )?.use {
                try {
                    // The return of moveToFirst is ignored; on an empty cursor the first getString
                    // throws, the catch below logs it and the list stays empty. Any later
                    // exception keeps the rows already added.
                    it.moveToFirst()
                    while (true) {
                        val req_id = it.getString(it.getColumnIndex("req_id"))
                        val timestamp = it.getString(it.getColumnIndex("timestamp"))
                        val session_id = it.getString(it.getColumnIndex("session_id"))
                        val name = it.getString(it.getColumnIndex("name"))
                        val count = it.getInt(it.getColumnIndex("count"))
                        val content = it.getString(it.getColumnIndex("content"))
                        val order = it.getString(it.getColumnIndex("msg_order"))
                        val img = it.getString(it.getColumnIndex("img"))
                        val group_type = it.getString(it.getColumnIndex("grouptype"))
                        val msgType = it.getInt(it.getColumnIndex("msg_type"))
                        val model = NewGlobalSearchModel(
                            name, session_id, req_id, content, timestamp, order, img, group_type, count,
                            msgType
                        )
                        // Sessions that match neither a friend nor an active group have no name
                        // and are left out.
                        if (StringUtil.isNotEmptyOrNull(name)) {
                            result.add(model)
                        }
                        if (!it.moveToNext()) {
                            break
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        Log.d("searchHelper999999", "" + key)
        return result
    }

    fun searchHelperForSession(key: String, targetId: String): ArrayList<NewGlobalSearchModel> {
        Log.d("searchHelper", "" + key)

        var result = arrayListOf<NewGlobalSearchModel>()

        // Same grouping as searchHelper but limited to one session, so it returns at most one row
        // whose count is that session's number of matches. Friends are joined only with status 0,
        // and the last_msg table for the current user id is joined only to order by its timestamp.
        val cursor = MyDataBase.open(MainApp.getContext()).getDb(false)
            .rawQuery(
                "SELECT t.* ,count(session_id) count,ifnull(g.groupname , c.friendnickname) as name,ifnull(g.groupavatar , c.friendheadimg) as img, g.grouptype " +
                        "FROM global_text t left join contactfriendsdb  c on  c.friendid = '' || t.session_id  and c.status=0" +
                        " left join groupchatdb  g on g.ids = '' || t.session_id and g.groupStatus = 1 AND g.enabled = 1"
                        + " left join last_msg" + SpUtil.getUserId() + " l on l.target_id= '' || t.session_id"
                        + " WHERE content MATCH ? and t.session_id =" + targetId +
                        " and t.effective_time_date > " + System.currentTimeMillis()
                        + " group by t.session_id order by l.timestamp desc ",
                arrayOf("$key*")
            )
        // With a null cursor or no rows the list is returned empty; finally closes the cursor even
        // if a read throws.
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    while (true) {
                        val req_id = cursor.getString(cursor.getColumnIndex("req_id"))
                        val timestamp = cursor.getString(cursor.getColumnIndex("timestamp"))
                        val session_id = cursor.getString(cursor.getColumnIndex("session_id"))
                        val name = cursor.getString(cursor.getColumnIndex("name"))
                        val count = cursor.getInt(cursor.getColumnIndex("count"))
                        val content = cursor.getString(cursor.getColumnIndex("content"))
                        val order = cursor.getString(cursor.getColumnIndex("msg_order"))
                        val img = cursor.getString(cursor.getColumnIndex("img"))
                        val group_type = cursor.getString(cursor.getColumnIndex("grouptype"))
                        val msgType = cursor.getInt(cursor.getColumnIndex("msg_type"))
                        val model = NewGlobalSearchModel(
                            name, session_id, req_id, content, timestamp, order, img, group_type, count,
                            msgType
                        )
                        // Unlike searchHelper, rows are kept even when no name was found.
                        result.add(model)
                        if (!cursor.moveToNext()) {
                            break
                        }
                    }
                }
            } finally {
                cursor.close()
            }
        }
        return result
    }

    fun searchMsgHelper(key: String, targetId: String): ArrayList<NewGlobalSearchModel1> {
        var result = arrayListOf<NewGlobalSearchModel1>()

        // Returns every unexpired match in one session, newest first, without grouping. The
        // sender's name and icon come from the contact matched by from_id when there is one, and
        // otherwise from the values stored with the row.
        val cursor = MyDataBase.open(MainApp.getContext()).getDb(false)
            .rawQuery(
                "SELECT t.* ,ifnull(c.friendnickname , t.from_name) as name,ifnull(c.friendheadimg , t.from_icon) as img " +
                        "FROM global_text t left join contactfriendsdb  c on  c.friendid = '' || t.from_id  "
                        + " WHERE content MATCH ? and t.session_id =" + targetId +
                        " and t.effective_time_date > " + System.currentTimeMillis()
                        + " order by t.timestamp desc ",
                arrayOf("$key*")
            )
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    while (true) {
                        val req_id = cursor.getString(cursor.getColumnIndex("req_id"))
                        val timestamp = cursor.getString(cursor.getColumnIndex("timestamp"))
                        val session_id = cursor.getString(cursor.getColumnIndex("session_id"))
                        val name = cursor.getString(cursor.getColumnIndex("name"))
                        val content = cursor.getString(cursor.getColumnIndex("content"))
                        val order = cursor.getString(cursor.getColumnIndex("msg_order"))
                        val img = cursor.getString(cursor.getColumnIndex("img"))
                        val msgType = cursor.getInt(cursor.getColumnIndex("msg_type"))
                        val fromType = cursor.getInt(cursor.getColumnIndex("from_type"))
                        val fromId = cursor.getString(cursor.getColumnIndex("from_id"))
                        // The resolved name and image are passed twice, and the group type is
                        // always an empty string.
                        val model = NewGlobalSearchModel1(
                            name, session_id, req_id, content, timestamp, order, img, "", msgType, fromType, fromId, name,
                            img
                        )
                        result.add(model)
                        if (!cursor.moveToNext()) {
                            break
                        }
                    }
                }
            } finally {
                cursor.close()
            }
        }
        return result
    }

    fun isInsertMsg(msgType: Int, fromType: Int): Boolean {
        // Because && binds tighter than ||, only types 50 and 44 depend on fromType: (50, 2600)
        // and (49, any) give true, (50, 1) gives false. The set matches the types that dbHelper
        // copies.
        if (msgType == 1
            || msgType == 6
            || msgType == 25
            || msgType == 15
            || msgType == 205
            || msgType == 206
            || msgType == 201
            || msgType == 50 && fromType == 2600
            || msgType == 49
            || msgType == 44 && fromType == 2200
        ) {
            return true
        } else {
            return false
        }
    }
}
