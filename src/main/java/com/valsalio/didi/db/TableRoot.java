/*
 * Base class for helpers that each manage one table in a WCDB SQLite database. A subclass supplies
 * the table name and its CREATE statement, and inherits wrappers for query, insert, update and
 * delete, plus checks against sqlite_master for whether a table or column exists. open() must run
 * first, because every method goes through the db field it sets. Reads use getDb(false) and writes
 * use getDb(true). The class also builds display names for friends and group members from a cache
 * and a DAO.
 */
package com.valsalio.didi.db;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.valsalio.didi.log.LogMessage;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.model.FriendsLsitBean;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.utils.StringUtil;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.SQLException;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.Date;
import java.util.List;
import java.util.Vector;

public abstract class TableRoot {
    protected Context context;
    public MyDataBase db;
    /**
     * Evaluated once, when the class is initialized, so it holds that moment in milliseconds
     * rather than the time of any later use.
     */
    public static final long DEFAULT_UPDATE_TIME_FUNCTION =new Date().getTime();
    /**
     * Selection text that keeps only rows whose delete_tag is 0, for subclasses to pass to query.
     */
    protected String condition ="delete_tag=0";
    public TableRoot(Context context) {
        this.context = context;
    }

    /**
     * Calls insertRow for each inner vector inside one transaction on the write handle. The base
     * insertRow returns -1 without writing, so rows are stored only when a subclass overrides it.
     */
    public void insertRows(Vector<Vector> val) {
        SQLiteDatabase db = this.db.getDb(true);
        db.beginTransaction();
        for (Vector v : val)
            insertRow(v);
        db.setTransactionSuccessful();
        db.endTransaction();
    }
    public abstract String createTable();

    public long insertRow(Vector v) {
        return -1;
    }

    public abstract String getTableName();

    /**
     * The null where clause deletes every row; the result is true only if at least one row was
     * removed, so an empty table gives false.
     */
    public boolean deleteDatas() {
        return db.getDb(true).delete(getTableName(), null, null) > 0;
    }

    /**
     * Until this runs, db is null and every other method that uses it fails.
     */
    public void open() throws SQLException {
        db = MyDataBase.open(context);
    }

    public void close() {
        if (db != null) {
            db.close();
        }
    }

    /**
     * None of the query overloads pass selection arguments, so any values must already be inside
     * the selection text. The caller must close the returned Cursor.
     */
    public Cursor query(String[] columns, String selection) {
        return db.getDb(false).query(getTableName(), columns, selection, null, null, null, null);
    }
    public Cursor query(String[] columns, String selection,String sort) {
        return db.getDb(false).query(getTableName(), columns, selection, null, null, null, sort);
    }
    public Cursor query(String[] columns, String selection,String sort,String limit) {
        return db.getDb(false).query(getTableName(), columns, selection, null, null, null, sort,limit);
    }

    /**
     * CONFLICT_REPLACE makes a row that clashes on a unique or primary key replace the old row.
     * Any exception is logged and turned into -1.
     */
    public long insert(String table, String nullColumnHack, ContentValues initialValues) {
        try {
            return db.getDb(true).insertWithOnConflict(table, nullColumnHack, initialValues, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            LogMessage.log_receiveMsg("插入消息失败insert："+e.getMessage() );
        }
        return -1;
    }

    public long delete(String table, String whereClause) {
        return db.getDb(true).delete(table, whereClause, null);
    }

    public long update(String table, ContentValues values, String whereClause) {
        return db.getDb(true).update(table, values, whereClause, null);
    }
    public long update(String table, ContentValues values, String whereClause,String []whereArgs) {
        return db.getDb(true).update(table, values, whereClause, whereArgs);
    }

    public synchronized boolean isTableExist(String strTableName){
        return isTableExist(db.getDb(false),strTableName);
    }
    /**
     * Counts sqlite_master entries of type table with the given name. A failed query is swallowed
     * and leaves count at 0, so an error reads as "table does not exist".
     */
    private synchronized boolean isTableExist(SQLiteDatabase database, String strTableName){
        String strSql = String.format("select COUNT(*) as count from sqlite_master where type = 'table' and name = '%s'",strTableName);
        Cursor cursor = null;
        int count = 0;

        try
        {
            cursor = database.rawQuery(strSql, null);

            if (null != cursor && cursor.moveToFirst())
            {
                count = cursor.getInt(0);
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            if(null != cursor)
            {
                cursor.close();
            }
        }
        return (count == 0)?false:true;
    }
    public boolean isTableExist(){
        return isTableExist(db.getDb(false),getTableName());
    }
    /**
     * Matches sqlite_master rows whose name equals the table and whose stored CREATE text contains
     * the field name anywhere. A field name that is only part of a longer column name therefore
     * also counts as present. Failures are printed and give false.
     */
    public boolean isExistField(String strTableName, String strFieldName){
        StringBuilder sbBuilder = new StringBuilder();
        sbBuilder.append("name = '").append(strTableName).append("' AND ");
        sbBuilder.append("sql LIKE '%").append(strFieldName).append("%' ");

        boolean isExist = false;
        Cursor cursor = null;

        try
        {
            Log.d("isExistField",sbBuilder.toString());
            cursor = db.getDb(false).query("sqlite_master", null, sbBuilder.toString(), null, null, null, null);
            isExist = (0<cursor.getCount())?true:false;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(null != cursor)
            {
                cursor.close();
                cursor = null;
            }
        }
        return isExist;
    }

    /**
     * An SQLException from either the CREATE or createIndex is printed, not thrown. So the table
     * can exist while its indexes do not.
     */
    public synchronized void createNewTable( ){
        try {
            db.getDb(true).execSQL(createTable());
            createIndex();
        }catch (SQLException e){
            e.printStackTrace();
        }
    }
    /**
     * Both the check and the create run under this object's lock, so two callers on the same
     * instance cannot both pass the check and create the table twice.
     */
    public synchronized void createNewTableIfNeed( ){
        if(!isTableExist())
            createNewTable();
    }
    /**
     * Needs timestamp and msg_order columns. Plain CREATE INDEX fails when an index of that name
     * already exists. Example: table msg_1 gets indexes msg_1_timestamp and msg_1_msg_order.
     */
    public void createIndex(){
        String createIndex = "CREATE INDEX "+getTableName()+"_timestamp  on "+getTableName()+" (timestamp) ";
        Log.d("createIndex",createIndex);
        db.getDb(true).execSQL(createIndex);

        String createIndex2 = "CREATE INDEX "+getTableName()+"_msg_order  on "+getTableName()+" (msg_order) ";
        Log.d("createIndex",createIndex2);
        db.getDb(true).execSQL(createIndex2);

    }
    /**
     * Same LIKE match as above, but on a handle passed in, so checkUpgradeField checks and alters
     * through one handle.
     */
    public synchronized boolean isExistField(SQLiteDatabase db,String strTableName, String strFieldName){
        StringBuilder sbBuilder = new StringBuilder();
        sbBuilder.append("name = '").append(strTableName).append("' AND ");
        sbBuilder.append("sql LIKE '%").append(strFieldName).append("%'");
        boolean isExist = false;
        Cursor cursor = null;
        try {
            cursor = db.query("sqlite_master", null, sbBuilder.toString(), null, null, null, null);
            isExist = (0 < cursor.getCount()) ? true : false;
        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if(cursor != null)
                cursor.close();
        }

        return isExist;
    }
    /**
     * When friend notes are set, they replace the nickname on the returned object. A friend
     * missing from the cache gets a new RowsBean whose only value is a fixed default nickname.
     */
    public FriendsLsitBean.RowsBean getFriend(long friendId){
        FriendsLsitBean.RowsBean rowsBean = ChatManager.Instance().getFriendCache(friendId);
        FriendsLsitBean.RowsBean friendInfo ;
        if(rowsBean!=null){
            friendInfo =rowsBean;
            String notes = friendInfo.getFriendNotes();
            if (!StringUtil.isEmptyOrNull(notes)) {
                friendInfo.setFriendNickName(notes);
            }
        }else{
            friendInfo =  new FriendsLsitBean.RowsBean();
            friendInfo.setFriendNickName("Douglas");
        }
        return friendInfo;
    }
    /**
     * A member not found in the DAO becomes a new GroupMemberDB that carries only a fixed default
     * nickname.
     */
    public GroupMemberDB getGroupMember(long GroupId, long userId) {
        MessageDBDao dao = new MessageDBDao();
        GroupMemberDB groupMember = dao.loadGroupMemberById(String.valueOf(GroupId),String.valueOf(userId));
        GroupMemberDB groupMember1;
        if(groupMember==null){
            groupMember1 =  new GroupMemberDB();
            groupMember1.setNickName("Douglas");
        }else{
            //权限判断
            GroupMemberDB meInfo = dao.loadGroupMemberById(String.valueOf(GroupId),String.valueOf(SpUtil.getUserId()));
            String notes = groupMember.getMemberNotes();
            // When the current user's auth status is 1 or 2 and the member has notes, the notes
            // are prefixed to the nickname: notes Ops and nickname Sam give [Ops]Sam.
            if(meInfo != null && (meInfo.getAuthStatus() == 1 || meInfo.getAuthStatus() == 2)
                    && !StringUtil.isEmptyOrNull(notes)){
                //拥有群主权限
                groupMember.setNickName("["+groupMember.getMemberNotes()+"]"+groupMember.getNickName());
                groupMember1 = groupMember;
            }else{
                // Otherwise a local contact, if one exists, supplies the nickname (friend notes,
                // or the friend nickname when the notes are empty) and the head image.
                ContactFriendsDB contactFriendsDB = dao.loadLocalContactPersion(String.valueOf(userId));
                if(contactFriendsDB!=null) {
                    String friendNotes = contactFriendsDB.getFriendNotes();
                    String nickName = StringUtil.isEmptyOrNull(contactFriendsDB.getFriendNotes())?contactFriendsDB.getFriendNickName():friendNotes;
                    groupMember.setNickName(nickName);
                    groupMember.setUserHeadImg(contactFriendsDB.getFriendHeadImg());
                }
                groupMember1 = groupMember;
            }
        }
        return groupMember1;
    }
    /**
     * Builds one multi-row INSERT OR REPLACE whose column list comes from the first row's keys.
     * Each row binds values by those names, so a key missing from a later row binds null and extra
     * keys are ignored.
     */
    protected void insertBatch(String tableName, List<ContentValues> initialValues) {
        StringBuilder sql = new StringBuilder();
        sql.append("INSERT");
        sql.append(" OR REPLACE ");
        sql.append(" INTO ");
        sql.append(tableName);
        sql.append('(');
        ContentValues contentValues = initialValues.get(0);
        Object[][] bindArgs = new Object[initialValues.size()][contentValues.size()];
        int size = (initialValues != null && contentValues.size() > 0)
                ? contentValues.size() : 0;
        if (size > 0) {
            int i = 0;

            // The loop below iterates this same unchanged keySet, so the placeholder count per row
            // matches the column order used here.
            for (String colName : contentValues.keySet()) {
                sql.append((i > 0) ? "," : "");
                sql.append(colName);
                for (int j = 0; j < initialValues.size(); j++) {
                    bindArgs[j][i] = initialValues.get(j).get(colName);
                }
                i++;
            }
            sql.append(')');
            sql.append(" VALUES ");
            // Example: two rows with columns a and b give (a,b) VALUES   ( ?, ?),  ( ?, ?); the
            // trailing comma is then removed.
            for (int row = 0; row < initialValues.size(); row++) {
                sql.append("  ( ");
                int column = 0;
                for (String colName : contentValues.keySet()) {
                    sql.append((column > 0) ? ", ?" : "?");
                    column++;
                }
                sql.append("),");
            }
            sql.deleteCharAt(sql.length() - 1);
        } else {
            sql.append(null + ") VALUES (NULL)");
        }
        // Flattens the values row by row (row 0's columns, then row 1's) to match the placeholder
        // order.
        Object[] bindArgs2 = new Object[initialValues.size() * contentValues.size()];
        int k = 0;
        for (int i = 0; i < initialValues.size(); i++) {
            for (int j = 0; j < contentValues.size(); j++) {
                try {
                    bindArgs2[k++] = bindArgs[i][j];
                } catch (Throwable e) {
                    Log.e("DiDi-insertBatch", "insertBatch: ", e);
                }
            }
        }
        Log.e("DiDi-insertBatch", ": "+sql.toString() );
        if (size > 0) {
            execSQL(sql.toString(), bindArgs2);
        } else {
            execSQL(sql.toString());
        }
    }

    /**
     * Errors are only logged, so a caller of insertBatch cannot tell that the write failed.
     */
    private void execSQL(String sql, Object[] bindArgs) {
        try {
            db.getDb(true).execSQL(sql, bindArgs);
        } catch (Exception e) {
            Log.e("DiDi-SQL", "execSQL: ",e );
        }
    }

    protected void execSQL(String sql) {
        try {
            db.getDb(true).execSQL(sql);
        } catch (Exception e) {
            Log.e("DiDi-SQL", "execSQL: ",e );
        }
    }
    /**
     * Acts only when the database version is exactly 15. If the CREATE text lacks appoint, it adds
     * appoint as a varchar column with default 'false'. The ALTER is not wrapped, so a failure
     * reaches the caller.
     */
    public void checkUpgradeField(){
        SQLiteDatabase database = db.getDb(true);
        int version = database.getVersion();
        Log.d("upgreade","111   "+version);
        if(version==15 ){
            if(!isExistField(database,getTableName(),"appoint")){
                String sql = String.format("alter table '%s' add '%s' varchar default 'false'",getTableName(),"appoint");
                database.execSQL(sql);
            }
        }
    }

}
