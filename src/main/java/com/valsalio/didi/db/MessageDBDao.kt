/*
 * Keeps the local LitePal copy of the signed-in account's chat data (contacts, top contacts,
 * groups, group members, member permissions, public keys, areas, favourites, bots, group snapshots
 * and search history) in step with the server, and reads it back for screens and search. Sync
 * methods take one page of models, upsert each row by its natural key, and handle entries whose t
 * is 4 by deleting or flagging the local row instead of storing it. After a page they write a
 * version token into the account's single TotalVersionDB row and tell an optional DbInfoHelper
 * callback whether to fetch the next page or finish. Many reads filter on SpUtil.getUserId(), so
 * that id must be set before they are called. Several raw SQL reads join group members or top
 * contacts to ContactFriendsDB, map the cursor by column name, and close it in a finally block.
 * Writes that change what the UI shows are announced through RxBus, EventBus or ChatManager.
 */
package com.valsalio.didi.db

import android.content.ContentValues
import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.base.BaseResponse
import com.valsalio.didi.http.RetrofitClient1
import com.valsalio.didi.jpush.Logger
import com.valsalio.didi.log.LogMessage
import com.valsalio.didi.main.im.collect.bean.CollectBean1
import com.valsalio.didi.main.im.collect.bean.CollectDB
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.im.webhook.WebHookBean
import com.valsalio.didi.main.schudle.model.ShareTaskBean
import com.valsalio.didi.main.schudle.tools.nowMillis
import com.valsalio.didi.model.AreaBean
import com.valsalio.didi.model.ContactInfoModel
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.FriendInfoModel
import com.valsalio.didi.model.GlobalSession
import com.valsalio.didi.model.GroupChatListBean
import com.valsalio.didi.model.GroupDataBean
import com.valsalio.didi.model.GroupInfoModel
import com.valsalio.didi.model.GroupMemberInfoModel
import com.valsalio.didi.model.GroupMemberPermissionModel
import com.valsalio.didi.model.GroupMembersBean
import com.valsalio.didi.model.Message
import com.valsalio.didi.model.MessageResponse
import com.valsalio.didi.model.PublicKeyModel
import com.valsalio.didi.model.SnapshotModel
import com.valsalio.didi.utils.KeyWordUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.helper.GlobalSearchHelper
import com.google.gson.Gson
import com.luck.picture.lib.rxbus2.RxBus
import com.tencent.wcdb.Cursor
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.sql.SQLException
import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

/**
 * Declares no fields; every method reads the current account id from SpUtil when it runs, so a new
 * instance behaves the same as an old one.
 */
class MessageDBDao {

    /*初始化联系人*/
    fun saveContact(userId: String, utn: String, friendInfoModels: List<FriendInfoModel>) {
        // The create block never calls onNext or onComplete, so the empty subscriber body never
        // runs; the work is the side effect of saving on an io thread while the caller returns at
        // once.
        Observable.create<Any> {
            // Page counters of 0 and a null callback make the paged overload save this one list,
            // write utn unless it is "-1", and skip all progress and batch signalling.
            saveContact(userId, friendInfoModels, utn, 0, 0, null)
        }
            .subscribeOn(Schedulers.io()) //发射操作在子线程
            .observeOn(AndroidSchedulers.mainThread()) //订阅执行在主线程
            .subscribe { }
    }

    /**
     * Runs on the caller's thread; the list passed in becomes the whole top-contact set, because
     * saveTopContactDB empties the table before inserting.
     */
    fun saveTopContact(userId: String, friendInfoModels: List<ContactInfoModel>){
        saveTopContactDB(userId,friendInfoModels)
    }

    /**
     * Finds the account's TotalVersionDB row by userId and sets only utn, so the group, member,
     * key and bot tokens on an existing row are kept; on first use it creates the row holding just
     * this token.
     */
    private fun saveContactVersion(userId: String, utn: String) {
        val totalVersionDB = LitePal.where("userId=?", userId)
            .findFirst(TotalVersionDB::class.java)
        if (totalVersionDB != null) {
            totalVersionDB.utn = utn
            totalVersionDB.save()
        } else {
            val totalVersionDB2 = TotalVersionDB()
            totalVersionDB2.userId = userId
            totalVersionDB2.utn = utn
            totalVersionDB2.save()
        }
    }

    /**
     * Deletes every TopContactDB row for all accounts, with no userId filter, before inserting the
     * new list. An empty list still clears the table, but then no RxBus signal is sent, so
     * listeners are not told the list became empty.
     */
    private fun saveTopContactDB(userId: String, friendInfoModels: List<ContactInfoModel>){
        LitePal.deleteAll(TopContactDB::class.java)
        if (friendInfoModels.isNotEmpty()) {
            for (f in friendInfoModels) {
                //判断此好友是否是被删除状态  1是 0否
                if (f.status == 1) {
                    // The table was emptied above, so this delete can only remove a row inserted
                    // earlier in this same loop for the same contactId. A status-1 entry that
                    // follows an active one therefore removes it.
                    LitePal.deleteAll(TopContactDB::class.java, "contactId = ?", f.contactId)
                } else {
                    val contactFriendsDB = TopContactDB()
                    contactFriendsDB.userId = userId
                    contactFriendsDB.contactId = f.contactId
                    contactFriendsDB.userNickName = f.userNickName
                    contactFriendsDB.userHeadImg = f.userHeadImg
                    contactFriendsDB.status = f.status
                    contactFriendsDB.operatingPost = f.operatingPost
                    contactFriendsDB.pingyinName = f.pingyinName
                    // When an account id is stored, the account's own contactId is skipped so it
                    // never appears among its own top contacts; when no id is stored, every active
                    // entry is written.
                    if(StringUtil.isNotEmptyOrNull(SpUtil.getUserId())){
                        if (!contactFriendsDB.contactId.equals(SpUtil.getUserId())) {
                            // Upsert keyed on contactId alone, so if the same contactId appears
                            // twice in the list, the later entry overwrites the earlier one.
                            contactFriendsDB.saveOrUpdate(
                                "contactId = ?",
                                contactFriendsDB.contactId
                            )
                        }
                    }else{
                        contactFriendsDB.saveOrUpdate(
                            "contactId = ?",
                            contactFriendsDB.contactId
                        )
                    }
                }
            }
            // The value 120 is sent only after a non-empty list has been processed, after all
            // inserts, so a subscriber that reloads on it sees the finished table.
            RxBus.getDefault().send(120)
        }
    }

    /**
     * Upserts group snapshots keyed on snapshot_id, which holds the model's _id; nothing is ever
     * deleted here, and findMaxTime reads the newest createTime from this table.
     */
    fun saveSnapshotBD(friendInfoModels: List<SnapshotModel>){
            if (friendInfoModels.isNotEmpty()) {
                for (f in friendInfoModels) {
                    val contactFriendsDB = SnapshotBD()
                    contactFriendsDB.snapshot_id = f._id
                    contactFriendsDB.createTime = f.createTime
                    contactFriendsDB.groupId = f.groupId
                    contactFriendsDB.membersList = f.membersList
                    contactFriendsDB.membersNumber = f.membersNumber
                    contactFriendsDB.saveOrUpdate("snapshot_id = ?",contactFriendsDB.snapshot_id)
                }
            }
    }

    /**
     * Paged contact sync. An entry with t of 4 and status 1 keeps its row but is flagged; an entry
     * with t of 4 and any other status is deleted along with its single chat. Every other entry is
     * upserted by friendId. An empty list returns at once without saving the version, calling
     * onEnd or sending the RxBus signal, so a paged caller gets no callback for an empty page.
     */
    fun saveContact(
        userId: String,
        friendInfoModels: List<FriendInfoModel>,
        utn: String,
        current: Int,
        pages: Int,
        callback: DbInfoHelper.OnBatchFinishCallBack?
    ) {
        if (friendInfoModels.isNotEmpty()) {
            for ((index, f) in friendInfoModels.withIndex()) {

                //判断此好友是否是被删除状态  1是 0否
                if (f.t == 4) {
                    // Flagging instead of deleting keeps the row visible to
                    // loadLocalContactPersion and getAllFriendsDBInfo, while reads that filter on
                    // status=0 stop returning it.
                    if (f.status == 1) {
                        // Column keys are lower-case names; isfriend and iscolleague are cleared
                        // together so friend and colleague searches both drop the contact.
                        val values = ContentValues()
                        values.put("status", 1)
                        values.put("isfriend", 0)
                        values.put("iscolleague", 0)

                        LitePal.updateAll(
                            ContactFriendsDB::class.java,
                            values,
                            "friendId = ?",
                            f.friendId
                        )

                        // The top-contact entry is removed in both t-4 branches, so a contact
                        // removed or flagged here also leaves the top list.
                        LitePal.deleteAll(TopContactDB::class.java, "contactId = ?", f.friendId)
                    } else {
                        // friendId is turned into a Long to identify the single chat; a
                        // non-numeric id throws here and the rest of the page is not processed.
                        val conversation =
                            Conversation(
                                Conversation.ConversationType.Single,
                                f.userNickName,
                                f.friendId.toLong(),
                                f.userHeadImg
                            )
                        // The contact row is deleted before the chat is cleared, so a listener
                        // reacting to REMOVE_FRIENDS no longer finds the contact in the database.
                        LitePal.deleteAll(ContactFriendsDB::class.java, "friendId = ?", f.friendId)
                        LogMessage.log_receiveMsg("删除消息1")
                        ChatManager.Instance().cleanAndRemoveConversation(conversation, false)
                        val messageResponse = MessageResponse()
                        messageResponse.targetId=f.friendId.toLong()
                        // The event carries a MessageResponse with only targetId set, holding the
                        // removed friend's numeric id.
                        EventBus.getDefault().post(EventBusBean(EventBusBean.REMOVE_FRIENDS, messageResponse))
                        LitePal.deleteAll(TopContactDB::class.java, "contactId = ?", f.friendId)
                    }

                } else {
                    // Any entry whose t is not 4 is stored as is, including its status, so status
                    // and t from the server decide whether later filtered reads return the
                    // contact.
                    val contactFriendsDB = ContactFriendsDB()
                    contactFriendsDB.userId = userId
                    contactFriendsDB.isMe = f.isMe
                    contactFriendsDB.friendId = f.friendId
                    contactFriendsDB.friendNickName = f.userNickName
                    contactFriendsDB.friendHeadImg = f.userHeadImg
                    contactFriendsDB.friendNotes = f.friendNotes
                    contactFriendsDB.email = f.email
                    contactFriendsDB.userType = f.userType
                    contactFriendsDB.inviteCode = f.inviteCode
                    contactFriendsDB.vipType = f.vipType
                    contactFriendsDB.vipExpireTime = f.vipExpireTime
                    contactFriendsDB.inviteCodeType = f.inviteCodeType
                    contactFriendsDB.userRank = f.userRank
                    contactFriendsDB.companyName = f.companyName
                    contactFriendsDB.departmentName = f.departmentName
                    contactFriendsDB.userUserName = f.userUserName
                    contactFriendsDB.operatingPost = f.operatingPost
                    contactFriendsDB.pingyinName = f.pingyinName
                    contactFriendsDB.gender = f.gender
                    contactFriendsDB.isColleague = f.isColleague
                    contactFriendsDB.isFriend = f.isFriend
                    contactFriendsDB.t = f.t
                    contactFriendsDB.status = f.status
                    // Upsert keyed only on friendId, not on userId, so a row saved under another
                    // account with the same friendId is overwritten and moved to this account.
                    contactFriendsDB.saveOrUpdate("friendId = ?", contactFriendsDB.friendId)
                }
                // index counts within this page only, so progress starts again at 0 on every page.
                callback?.updateProgress(index)
            }
            // "-1" means leave the stored utn alone; any other value, even an empty string,
            // replaces it.
            if (utn != "-1") {
                Log.d("saveContactVersion", "" + utn)
                saveContactVersion(userId, utn)
            }
            // The callback gets back the same current it passed in and chooses the next page
            // itself. Example: current 2 and pages 5 call onBatchContinue(2); current 5 and pages
            // 5 call onEnd.
            if (callback != null && current < pages) {
                callback.onBatchContinue(current)
            } else {
                callback?.onEnd()
            }
            // Sent after the callback, so a listener may receive it after onBatchContinue has
            // already started the next page.
            RxBus.getDefault().send(120)
        }
    }

    /**
     * Same per-entry rules as the paged saveContact, but with no version write, no progress and no
     * batch signalling, so the stored utn stays unchanged after it runs.
     */
    fun saveContact1017(
        userId: String,
        friendInfoModels: List<FriendInfoModel>,
    ) {
        if (friendInfoModels.isNotEmpty()) {
            for (f in friendInfoModels) {

                //判断此好友是否是被删除状态  1是 0否
                if (f.t == 4) {
                    if (f.status == 1) {
                        val values = ContentValues()
                        values.put("status", 1)
                        values.put("isfriend", 0)
                        values.put("iscolleague", 0)

                        LitePal.updateAll(
                            ContactFriendsDB::class.java,
                            values,
                            "friendId = ?",
                            f.friendId
                        )

                        LitePal.deleteAll(TopContactDB::class.java, "contactId = ?", f.friendId)
                    } else {
                        val conversation =
                            Conversation(
                                Conversation.ConversationType.Single, f.userNickName,
                                f.friendId.toLong(),
                                f.userHeadImg
                            )
                        LitePal.deleteAll(ContactFriendsDB::class.java, "friendId = ?", f.friendId)
                        // Unlike the paged path, the log line includes the friend id being
                        // removed.
                        LogMessage.log_receiveMsg("删除消息2"+f.friendId)
                        ChatManager.Instance().cleanAndRemoveConversation(conversation, false)
                        val messageResponse = MessageResponse()
                        messageResponse.targetId=f.friendId.toLong()
                        EventBus.getDefault().post(EventBusBean(EventBusBean.REMOVE_FRIENDS, messageResponse))

                        LitePal.deleteAll(TopContactDB::class.java, "contactId = ?", f.friendId)
                    }

                } else {
                    val contactFriendsDB = ContactFriendsDB()
                    contactFriendsDB.userId = userId
                    contactFriendsDB.isMe = f.isMe
                    contactFriendsDB.friendId = f.friendId
                    contactFriendsDB.friendNickName = f.userNickName
                    contactFriendsDB.friendHeadImg = f.userHeadImg
                    contactFriendsDB.friendNotes = f.friendNotes
                    contactFriendsDB.email = f.email
                    contactFriendsDB.userType = f.userType
                    contactFriendsDB.inviteCode = f.inviteCode
                    contactFriendsDB.vipType = f.vipType
                    contactFriendsDB.vipExpireTime = f.vipExpireTime
                    contactFriendsDB.inviteCodeType = f.inviteCodeType
                    contactFriendsDB.userRank = f.userRank
                    contactFriendsDB.companyName = f.companyName
                    contactFriendsDB.departmentName = f.departmentName
                    contactFriendsDB.userUserName = f.userUserName
                    contactFriendsDB.operatingPost = f.operatingPost
                    contactFriendsDB.pingyinName = f.pingyinName
                    contactFriendsDB.gender = f.gender
                    contactFriendsDB.isColleague = f.isColleague
                    contactFriendsDB.isFriend = f.isFriend
                    contactFriendsDB.t = f.t
                    contactFriendsDB.status = f.status
                    contactFriendsDB.saveOrUpdate("friendId = ?", contactFriendsDB.friendId)
                }
            }
            RxBus.getDefault().send(120)
        }
    }


    /*初始化群*/
    fun saveGroupInfo(userId: String, gtn: String, groupInfoModels: List<GroupInfoModel>) {
        // Background wrapper for group sync with zero page counters and no callback, the same
        // pattern as saveContact, and with no try/catch around the save.
        Observable.create<Any> { saveGroupInfo(userId, groupInfoModels, gtn, 0, 0, null) }
            .subscribeOn(Schedulers.io()) //发射操作在子线程
            .observeOn(AndroidSchedulers.mainThread()) //订阅执行在主线程
            .subscribe { }
    }



    /**
     * Sets only gtn on the account's TotalVersionDB row, creating the row if it does not exist
     * yet; the other tokens stay as they were.
     */
    fun saveGroupInfoVersion(userId: String, gtn: String) {
        val totalVersionDB =
            LitePal.where("userId=?", userId).findFirst(TotalVersionDB::class.java)
        if (totalVersionDB != null) {
            totalVersionDB.gtn = gtn
            totalVersionDB.save()
        } else {
            val totalVersionDB2 = TotalVersionDB()
            totalVersionDB2.userId = userId
            totalVersionDB2.gtn = gtn
            totalVersionDB2.save()
        }
    }

    /**
     * Paged group sync. Entries whose t is not 4 are upserted into GroupChatDB keyed on ids; an
     * entry with t of 4 goes to clearGroupAll, which removes the chat, the group row and its
     * member rows. gtn is written after every non-empty page whatever its value, unlike the
     * contact path, which skips "-1".
     */
    fun saveGroupInfo(
        userId: String,
        groupInfoModels: List<GroupInfoModel>,
        gtn: String,
        current: Int,
        pages: Int,
        callback: DbInfoHelper.OnBatchFinishCallBack?
    ) {
        if (groupInfoModels.isNotEmpty()) {
            for ((index, f) in groupInfoModels.withIndex()) {
                if (f.t != 4) {
                    val contactFriendsDB = GroupChatDB()
                    // ids holds the server group id and userId holds the account; later reads
                    // match on both.
                    contactFriendsDB.ids = f.id
                    contactFriendsDB.userId = userId
                    contactFriendsDB.groupName = f.groupName
                    contactFriendsDB.groupStatus = f.groupStatus
                    contactFriendsDB.groupAvatar = f.groupAvatar
                    contactFriendsDB.groupProfile = f.groupProfile
                    contactFriendsDB.groupCode = f.groupCode

                    contactFriendsDB.memberLevelStatus = f.memberLevelStatus
                    contactFriendsDB.memberSingleChatStatus = f.memberSingleChatStatus
                    contactFriendsDB.copyMessagesStatus = f.copyMessagesStauts
                    contactFriendsDB.screenshotsReminderStatus = f.screenshotsReminderStatus

                    contactFriendsDB.sendPicturesStatus = f.sendPicturesStatus
                    contactFriendsDB.forbiddenWordsStatus = f.forbiddenWordsStatus
                    contactFriendsDB.sendConnectionStatus = f.sendConnectionStatus
                    contactFriendsDB.sendRedpacketStatus = f.sendRedpacketStatus

                    contactFriendsDB.addCheck = f.addCheck

                    //群人数
                    contactFriendsDB.people = f.people
                    contactFriendsDB.maxPeople = f.maxPeople
                    contactFriendsDB.saveTime = f.saveTime
                    contactFriendsDB.country = f.country
                    contactFriendsDB.city = f.city

                    contactFriendsDB.t = f.t
                    contactFriendsDB.enabled = f.enabled
                    contactFriendsDB.pinyinName = f.pinyinName
                    contactFriendsDB.createTime = f.createdOn

                    // Every sync resets showProfile to 0, so a value set locally does not survive
                    // a resync of that group.
                    contactFriendsDB.showProfile = 0

                    contactFriendsDB.groupProfileCreateName = f.groupProfileCreateName
                    contactFriendsDB.groupProfileCreateTime = f.groupProfileCreateTime
                    contactFriendsDB.groupProfileId = f.groupProfileId
                    contactFriendsDB.groupProfileCreateUserId = f.groupProfileCreateUserId

                    // A group that is disabled or whose groupStatus is not 1 is still stored, but
                    // its chat is removed. Example: enabled 1 and groupStatus 0 store the row and
                    // remove the chat; getAllGroup and the list queries then leave it out through
                    // groupStatus=1 and enabled=1.
                    if (f.enabled != 1 || f.groupStatus != 1) {
                        val conversation = Conversation(
                            Conversation.ConversationType.Group,
                            f.groupName,
                            f.id.toLong(),
                            f.groupAvatar,

                            )
                        // Uses removeConversation, whereas the t-4 path goes through
                        // cleanAndRemoveConversation in clearGroupAll.
                        ChatManager.Instance().removeConversation(conversation, false)
                    }

                    contactFriendsDB.groupType = f.groupType
                    contactFriendsDB.groupTab = f.groupTab
                    // Keyed on ids alone, so the same group id saved under another account is
                    // overwritten by this one.
                    contactFriendsDB.saveOrUpdate("ids=?", contactFriendsDB.ids)
                } else {
                    clearGroupAll(f.id)
                }
                callback?.updateProgress(index)
            }
            saveGroupInfoVersion(userId, gtn)
            // pages of 0 also leads to onEnd here. Example: current 0 and pages 0 end the batch;
            // current 1 and pages 3 continue with 1.
            if (callback != null && pages != 0 && current < pages) {
                callback.onBatchContinue(current)
            } else {
                callback?.onEnd()
            }
        }
    }

    /**
     * Removes a group locally in a fixed order: posts event 902 with the id as text, clears the
     * chat, then deletes the account's group row and all of its member rows. With a null id, the
     * event carries "null", ChatManager receives a null conversation, and both deletes are
     * skipped.
     */
    fun clearGroupAll(groupId: String?) {
        val conversation = if (groupId != null) {
            // The id is turned into a Long before anything else runs, so a non-numeric id throws
            // before the event, chat or rows are touched.
            Conversation(
                Conversation.ConversationType.Group,
                null,
                groupId.toLong(),
                null

            )
        } else {
            null
        }
        EventBus.getDefault().post(EventBusBean(902, "" + groupId))

        ChatManager.Instance().cleanAndRemoveConversation(conversation, false)
        if (groupId != null) {
            removeGroupInfo(groupId)
        }
        if (groupId != null) {
            deleteGroupAllMemberByGroupId(groupId)

        }
    }


    /*初始化群成员*/
    fun saveGroupMember(
        userId: String,
        gtmn: String?,
        groupMemberInfoModels: List<GroupMemberInfoModel>
    ) {
        // Unlike the contact and group wrappers, the save is wrapped in try/catch and failures are
        // only logged, so a bad page ends quietly on the io thread. gtmn + "" turns a null token
        // into the text "null", which is then stored as the version.
        Observable.create<Any> {
            try {
                saveGroupMember(
                    userId,
                    groupMemberInfoModels,
                    gtmn + "",
                    0,
                    0,
                    null
                )
            }catch (e: Exception){
                LogMessage.log_sendMsg("群成员保存失败："+e.message)
            }

        }
            .subscribeOn(Schedulers.io()) //发射操作在子线程
            .observeOn(AndroidSchedulers.mainThread()) //订阅执行在主线程
            .subscribe { }
    }

    /**
     * Synchronous version with no try/catch, so exceptions reach the caller; a null gtmn is stored
     * as "null" in the same way.
     */
    fun saveGroupMember1(
        userId: String,
        gtmn: String?,
        groupMemberInfoModels: List<GroupMemberInfoModel>
    ) {
        saveGroupMember(
            userId,
            groupMemberInfoModels,
            gtmn + "",
            0,
            0,
            null
        )
    }

    /**
     * Sets only gtmn on the account's TotalVersionDB row, creating the row if it is missing.
     */
    private fun saveGroupMemberVersion(userId: String, gtmn: String) {
        val totalVersionDB =
            LitePal.where("userId=?", userId).findFirst(TotalVersionDB::class.java)
        if (totalVersionDB != null) {
            totalVersionDB.gtmn = gtmn
            totalVersionDB.save()
        } else {
            val totalVersionDB2 = TotalVersionDB()
            totalVersionDB2.userId = userId
            totalVersionDB2.gtmn = gtmn
            totalVersionDB2.save()
        }
    }

    /**
     * Paged member sync. Entries whose t is not 4 are upserted keyed on account, group and member
     * id; an entry with t of 4 deletes that member. The gtmn token is written after every
     * non-empty page, even when the account id is empty and no member was saved. EventBus event 19
     * is posted last, only for non-empty pages.
     */
    fun saveGroupMember(
        userId: String,
        groupMemberInfoModels: List<GroupMemberInfoModel>,
        gtmn: String,
        current: Int,
        pages: Int,
        callback: DbInfoHelper.OnBatchFinishCallBack?
    ) {
        if (groupMemberInfoModels.isNotEmpty()) {

            for ((index, f) in groupMemberInfoModels.withIndex()) {
                if (f.t != 4) {
                    val contactFriendsDB = GroupMemberDB()
                    // ids holds the member's user id while userId holds the owning account;
                    // loadGroupMemberByUserId and the member joins depend on this split.
                    contactFriendsDB.ids = f.userId
                    contactFriendsDB.userId = userId
                    contactFriendsDB.groupId = f.groupId
                    var authStatus = f.authStatus
                    // A zero or missing authStatus is stored as 3, the same value getGroupAuthStatus
                    // returns when the current user has no member row. Other values are kept.
                    authStatus = if (authStatus != null && authStatus != 0) authStatus else 3
                    contactFriendsDB.authStatus = authStatus
                    contactFriendsDB.nickName = f.nickName

                    contactFriendsDB.userHeadImg = f.userHeadImg

                    contactFriendsDB.memberNotes = f.memberNotes

                    contactFriendsDB.vipType = f.vipType
                    contactFriendsDB.vipExpireTime = f.vipExpireTime
                    contactFriendsDB.inviteCodeType = f.inviteCodeType
                    contactFriendsDB.inviteCode = f.inviteCode
                    contactFriendsDB.userRank = f.userRank
                    contactFriendsDB.departmentName = f.departmentName
                    contactFriendsDB.operatingPost = f.operatingPost
                    contactFriendsDB.userName = f.userName

                    contactFriendsDB.pinyinName = f.pinyinName
                    contactFriendsDB.forbiddenWordsStatus = f.forbiddenWordsStatus

                    contactFriendsDB.t = f.t

                    // With an empty account id no member row in this page is written, yet progress
                    // is still reported and the version is still saved.
                    if(userId.isNotEmpty()){
                        contactFriendsDB.saveOrUpdate(
                            "userId=? and groupId=? and ids=?",
                            userId,
                            contactFriendsDB.groupId,
                            contactFriendsDB.ids
                        )
                    }


                } else {
                    // The delete is scoped to SpUtil.getUserId(), not to the userId parameter, so
                    // it matches rows only when those two are the same account.
                    deleteGroupMember(
                        f.groupId.toString(),
                        f.userId.toString()
                    )
                }


                callback?.updateProgress(index)
            }
            saveGroupMemberVersion(userId, gtmn)
            if (callback != null && current < pages) {
                callback.onBatchContinue(current)
            } else {
                callback?.onEnd()
            }
            // Posted after the batch callback, so a listener may run while the next page is being
            // fetched.
            EventBus.getDefault().post(EventBusBean(19))

        }
    }

    /*初始化群成员权限*/
    fun saveGroupMemberPermission(
        userId: String,
        gtmcn: String?,
        groupMemberPermissionModels: List<GroupMemberPermissionModel>
    ) {


        // Runs on the caller's thread with no page control; a null gtmcn leaves the stored
        // permission version unchanged.
        saveGroupMemberPermission(
            userId,
            groupMemberPermissionModels,
            gtmcn,
            0,
            0,
            null
        )
    }

    /**
     * Sets only gtmcn on the account's TotalVersionDB row, creating the row if it does not exist.
     */
    private fun saveGroupMemberPermissionVersion(userId: String, gtmcn: String) {
        val totalVersionDB =
            LitePal.where("userId=?", userId).findFirst(TotalVersionDB::class.java)
        if (totalVersionDB != null) {
            totalVersionDB.gtmcn = gtmcn
            totalVersionDB.save()
        } else {
            val totalVersionDB2 = TotalVersionDB()
            totalVersionDB2.userId = userId
            totalVersionDB2.gtmcn = gtmcn
            totalVersionDB2.save()
        }
    }

    /**
     * Every entry is upserted whatever its t, since there is no delete branch; rows are keyed on
     * account, group and memberId. After the page, a non-null gtmcn is stored and the callback is
     * told to continue or finish.
     */
    fun saveGroupMemberPermission(
        userId: String,
        groupMemberPermissionModels: List<GroupMemberPermissionModel>,
        gtmcn: String?,
        current: Int,
        pages: Int,
        callback: DbInfoHelper.OnBatchFinishCallBack?
    ) {
        if (groupMemberPermissionModels.isNotEmpty()) {

            for ((index, f) in groupMemberPermissionModels.withIndex()) {

                val contactFriendsDB = GroupMemberPermissionDB()

                // memberId holds the member's id and userId holds the account, the same split
                // GroupMemberDB uses with ids and userId.
                contactFriendsDB.memberId = f.userId

                contactFriendsDB.userId = userId
                contactFriendsDB.groupId = f.groupId
                contactFriendsDB.memberLevel = f.memberLeval
                contactFriendsDB.mutedStatus = f.mutedStatus
                contactFriendsDB.additionalStatus = f.additionalStatus

                contactFriendsDB.muteNotifications = f.muteNotifications
                contactFriendsDB.forbiddenWordsStatus = f.forbiddenWordsStatus
                contactFriendsDB.stickyStatus = f.stickyStatus
                contactFriendsDB.userLevel = f.userLevel

                contactFriendsDB.t = f.t

                contactFriendsDB.saveOrUpdate(
                    " userId=? and groupId=? and memberId=?",
                    userId,
                    contactFriendsDB.groupId,
                    contactFriendsDB.memberId
                )

                callback?.updateProgress(index)
            }
            // A null token skips the version write, while the rows above are still saved.
            if (gtmcn != null) {
                saveGroupMemberPermissionVersion(userId, gtmcn)
            }

            if (callback != null && current < pages) {
                callback.onBatchContinue(current)
            } else {
                callback?.onEnd()
            }
        }
    }


    /*保存公钥*/
    fun savePublicKey(userId: String, pkn: String, publicKeyModels: List<PublicKeyModel>) {
        // Runs on the caller's thread; the pkn token is written first and the keys after it.
        savePublicKeyVersion(userId, pkn)
        savePublicKey(userId, publicKeyModels)
    }

    /**
     * Sets only pkn on the account's TotalVersionDB row, creating the row if it is missing.
     */
    private fun savePublicKeyVersion(userId: String, pkn: String) {
        val totalVersionDB =
            LitePal.where("userId=?", userId).findFirst(TotalVersionDB::class.java)
        if (totalVersionDB != null) {
            totalVersionDB.pkn = pkn
            totalVersionDB.save()
        } else {
            val totalVersionDB2 = TotalVersionDB()
            totalVersionDB2.userId = userId
            totalVersionDB2.pkn = pkn
            totalVersionDB2.save()
        }
    }

    /**
     * Keyed on the key owner's userId, not the account, so the keys are shared by whichever
     * account is signed in. Saving a newer key for the same user replaces the older row.
     */
    private fun savePublicKey(userId: String, publicKeyModels: List<PublicKeyModel>) {
        if (publicKeyModels.isNotEmpty()) {
            for (f in publicKeyModels) {
                val publicKeyDB = PublicKeyDB()
                publicKeyDB.userId = f.userId
                publicKeyDB.rsaPub = f.rsaPub
                publicKeyDB.rsaPubVersion = f.rsaPubVersion
                publicKeyDB.latestVersion = f.latestVersion
                publicKeyDB.t = f.t
                publicKeyDB.saveOrUpdate("userId=?", publicKeyDB.userId)
            }
        }
    }

    /*保lastMessage*/
    fun saveLastMessageVersion(userId: String, mdn: String) {
        val totalVersionDB =
            LitePal.where("userId=?", userId).findFirst(TotalVersionDB::class.java)
        if (totalVersionDB != null) {
            totalVersionDB.mdn = mdn
            totalVersionDB.save()
        } else {
            val totalVersionDB2 = TotalVersionDB()
            totalVersionDB2.userId = userId
            totalVersionDB2.mdn = mdn
            totalVersionDB2.save()
        }
    }

    /*从数据库里或者group info*/
    fun loadGroupInfo(groupId: String): GroupChatDB? {
        // Any exception yields null, so a missing table, a database error and an unknown group all
        // look the same to the caller.
        try {
            val findFirst =
                LitePal.where("userId=? and ids=?", SpUtil.getUserId(), groupId)
                    .findFirst(GroupChatDB::class.java)
            return findFirst
        } catch (e: Exception) {
            return null
        }

    }

    /**
     * Always returns a GroupDataBean; when the group row is missing, every field keeps its
     * default. loadGroupMemberPermission inserts a default permission row if none exists, so even
     * reading an unknown group writes to the database.
     */
    fun loadGroupInfo4DB(groupId: String): GroupDataBean {
        //群聊详情
        val data = loadGroupInfo(groupId)

        val permissionDB = loadGroupMemberPermission(groupId)

        val groupDataBean = GroupDataBean()
        if (data != null) {
            groupDataBean.id = data.ids
            groupDataBean.groupName = data.groupName
            groupDataBean.groupStatus = data.groupStatus
            groupDataBean.groupAvatar = data.groupAvatar
            groupDataBean.groupProfile = data.groupProfile
            groupDataBean.groupCode = data.groupCode

            groupDataBean.memberLevelStatus = data.memberLevelStatus
            groupDataBean.memberSingleChatStatus = data.memberSingleChatStatus
            groupDataBean.screenshotsReminderStatus = data.screenshotsReminderStatus
            groupDataBean.sendConnectionStatus = data.sendConnectionStatus

            groupDataBean.sendPicturesStatus = data.sendPicturesStatus
            groupDataBean.sendRedpacketStatus = data.sendRedpacketStatus

            groupDataBean.forbiddenWordsStatus = data.forbiddenWordsStatus

            groupDataBean.copyMessagesStauts = data.copyMessagesStatus
            groupDataBean.addCheck = data.addCheck

            // Comes from the account's own member row, or 3 when that row is missing.
            groupDataBean.authStatus = getGroupAuthStatus(groupId)

            // The permission row always exists after loadGroupMemberPermission, so these fallbacks
            // only apply if the stored fields themselves are null.
            groupDataBean.stickyStatus = permissionDB?.stickyStatus ?: 0
            groupDataBean.muteNotifications = permissionDB?.muteNotifications ?: 0

            groupDataBean.people = data.people

            groupDataBean.maxPeople = data.maxPeople

            groupDataBean.inviteAuth = data.inviteAuth

            groupDataBean.saveTime = data.saveTime.toInt()

            groupDataBean.country = data.country
            groupDataBean.city = data.city

            groupDataBean.groupType = data.groupType
            groupDataBean.groupTab = data.groupTab
        }
        return groupDataBean
    }


    /*从数据库里获取group member*/
    fun loadGroupMember(groupId: String, limit: Int): List<GroupMemberDB> {
        // Returns at most limit rows owned by the account, skipping members whose t is 4, sorted
        // by pinyinName.
        val findFirst = LitePal.where(
            "userId=? and groupId=? and t!=4",
            SpUtil.getUserId(),
            groupId
        )
            .order("pinyinName asc").limit(limit)
            .find(GroupMemberDB::class.java)

        return findFirst
    }

    /*从数据库里获取group member*/
    fun loadGroupMemberByUserId(groupId: String): GroupMemberDB? {
        // The account id fills both the owner slot and the member slot, so this fetches the
        // account's own membership in the group.
        val userId = SpUtil.getUserId()
        val findFirst = LitePal.where(
            "userId=? and groupId=? and ids=?",
            userId,
            groupId,
            userId
        )
            .findFirst(GroupMemberDB::class.java)

        return findFirst
    }

    /*从数据库里获取group member*/
    fun loadGroupMemberByUserId(groupId: String, memberId: String): GroupMemberDB? {
        // Looks up any member of the group by id within the account's rows; null when the member
        // is not stored.
        val findFirst = LitePal.where(
            "userId=? and groupId=? and ids=?",
            SpUtil.getUserId(),
            groupId, memberId
        )
            .findFirst(GroupMemberDB::class.java)

        return findFirst
    }

    /**
     * Not filtered by account; snapshot_id alone identifies the row.
     */
    fun loadSnapshotById(id: String): SnapshotBD? {
        val findFirst = LitePal.where(
            "snapshot_id=?",id)
                .findFirst(SnapshotBD::class.java)

        return findFirst
    }

    /**
     * 3 is returned when no own membership row exists, the same value saveGroupMember stores for a
     * zero or missing authStatus.
     */
    fun getGroupAuthStatus(groupId: String): Int {
        val loadGroupMemberByUserId = loadGroupMemberByUserId(groupId)
        if (loadGroupMemberByUserId != null) {
            return loadGroupMemberByUserId.authStatus
        } else {
            return 3
        }
    }

    /**
     * Counts by reading the people text on the group row, not by counting member rows
     * (getGroupMeberCount does that). When the group row is missing, or people is null or empty,
     * the result is 0.
     */
    fun getGroupMemberCount(groupId: String): Int {
        val s = System.currentTimeMillis()
        val loadGroupInfo = loadGroupInfo(groupId)
        var groupMemberCount = 0
        if (loadGroupInfo != null) {
            Logger.d("getGroupMemberCount", "time->" + (System.currentTimeMillis() - s))
            if (!StringUtil.isEmptyOrNull(loadGroupInfo.people)) {
                groupMemberCount = StringUtil.toInt(loadGroupInfo.people)
            }
        }
        return groupMemberCount
    }


    /**
     * Same lookup as loadGroupMemberByUserId with a member id, plus a log of how long the query
     * took.
     */
    fun loadGroupMemberById(groupId: String, memberId: String): GroupMemberDB? {
        val s = System.currentTimeMillis()

        val findFirst = LitePal.where(
            "userId=? and groupId=? and ids=?", SpUtil.getUserId(),
            groupId, memberId
        )
            .findFirst(GroupMemberDB::class.java)
        Logger.d("查询群成员", "查询群成员-->" + (System.currentTimeMillis() - s))
        return findFirst
    }

    /*从数据库里获取所有群*/
    fun getAllGroup(): List<GroupChatDB> {
        // Returns every enabled group with groupStatus 1 for the account, whatever its groupType.
        val findFirst =
            LitePal.where("userId =? and groupStatus=1 and enabled =1", SpUtil.getUserId()).find(
                GroupChatDB::class.java
            )
        return findFirst
    }


    /*获取指定group member permission*/
    @JvmOverloads
    fun loadGroupMemberPermission(
        groupId: String,
        memberId: String = SpUtil.getUserId()
    ): GroupMemberPermissionDB {
        // JvmOverloads lets Java callers leave out memberId, which defaults to the current account
        // id read at call time. When no row is found, a default one with forbiddenWordsStatus 0 is
        // saved and returned, so the result is never null.
        var permissionDB = LitePal.where(
            "userId=? and groupId=? and memberId=?", SpUtil.getUserId(),
            groupId, memberId
        )
            .findFirst(GroupMemberPermissionDB::class.java)

        if (permissionDB == null) {
            permissionDB = GroupMemberPermissionDB()
            permissionDB.userId = SpUtil.getUserId()
            permissionDB.groupId = groupId
            permissionDB.memberId = memberId
            permissionDB.forbiddenWordsStatus = 0
            permissionDB.save()
        }
        return permissionDB
    }

    //设置群置顶状态
    fun updateGroupTopTag(groupId: String, topTag: Int) {
        // Loading first makes sure the row exists, so the following saveOrUpdate updates that row
        // by the same three keys.
        val permissionDB = loadGroupMemberPermission(groupId, SpUtil.getUserId())
        permissionDB.stickyStatus = topTag
        permissionDB.saveOrUpdate(
            "userId=? and groupId=? and memberId=?",
            SpUtil.getUserId(),
            groupId,
            SpUtil.getUserId()
        )
    }

    //设置群消息免打扰状态
    fun updateGroupMuteNotification(groupId: String, muteTag: Int) {
        // Same load-then-update pattern as updateGroupTopTag, changing only muteNotifications.
        val permissionDB = loadGroupMemberPermission(groupId, SpUtil.getUserId())
        permissionDB.muteNotifications = muteTag
        permissionDB.saveOrUpdate(
            "userId=? and groupId=? and memberId=?",
            SpUtil.getUserId(),
            groupId,
            SpUtil.getUserId()
        )
    }


    /**
     * Exceptions are swallowed, so a failed delete is silent and the caller carries on.
     */
    fun deleteGroupMember(groupId: String, removeId: String) {
        try {
            LitePal.deleteAll(
                GroupMemberDB::class.java,
                "userId=? and groupId=? and ids=?",
                SpUtil.getUserId(),
                groupId,
                removeId
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Removes every member row of the group held by the account; clearGroupAll calls it after the
     * group row is gone.
     */
    fun deleteGroupAllMemberByGroupId(groupId: String) {
        LitePal.deleteAll(
            GroupMemberDB::class.java,
            "userId=? and groupId=?",
            SpUtil.getUserId(),
            groupId
        )
    }

    /**
     * Only the columns present in contentValues change; the match is account, group and member id,
     * so one member in one group is affected.
     */
    fun updateGroupMember(groupId: String, memberId: String, contentValues: ContentValues) {
        LitePal.updateAll(
            GroupMemberDB::class.java,
            contentValues,
            "userId=? and groupId=? and ids=?",
            SpUtil.getUserId(),
            groupId,
            memberId
        )
    }

    /**
     * Updates the member's rows in every group the account holds, for example a nickname change
     * seen in all groups.
     */
    fun updateGroupMemberInfo(memberId: String, contentValues: ContentValues) {
        LitePal.updateAll(
            GroupMemberDB::class.java,
            contentValues,
            "userId=? and ids=?",
            SpUtil.getUserId(),
            memberId,
        )
    }

    /**
     * Changes only the account's contact row for that friend; column names in contentValues must
     * match the stored lower-case columns.
     */
    fun updateFriend(memberId: String, contentValues: ContentValues) {
        LitePal.updateAll(
            ContactFriendsDB::class.java,
            contentValues,
            "userId=? and friendId=?",
            SpUtil.getUserId(),
            memberId
        )
    }

    /**
     * Matches on ids alone, with no account filter, unlike removeGroupInfo and loadGroupInfo.
     */
    fun updateGroupInfo(groupId: String, contentValues: ContentValues) {
        LitePal.updateAll(
            GroupChatDB::class.java,
            contentValues,
            "ids=?",
            groupId
        )
    }

    fun updateGroupMemberPermission(
        groupId: String,
        memberId: String,
        contentValues: ContentValues
    ) {
        LitePal.updateAll(
            GroupMemberPermissionDB::class.java,
            contentValues,
            "userId=? and groupId=? and memberId=?",
            SpUtil.getUserId(),
            groupId,
            memberId
        )
    }


    /*从数据库里获取local contact*/
    fun getLocalContact4DB(): List<ContactFriendsDB>? {
        // The ORDER BY is written inside the where string, which LitePal places after WHERE, so
        // rows are sorted by pingyinName and then userusername. Excludes t of 4, flagged contacts
        // and the account itself; null is returned only on SQLException.
        try {
            val findFirst =
                LitePal.where("userId =? and t !=4 and status =0 and isMe=0 order by pingyinName ,userusername ASC", SpUtil.getUserId()).find(
                    ContactFriendsDB::class.java
                )
            return findFirst
        } catch (e: SQLException) {
            return null
        }
    }



    /**
     * Same as getLocalContact4DB, limited further to rows with isFriend=1.
     */
    fun getLocalFriendsDB(): List<ContactFriendsDB>? {
        try {
            val findFirst =
                LitePal.where("userId =? and t !=4 and status =0 and isMe=0 and isFriend=1 order by pingyinName ,userusername ASC", SpUtil.getUserId()).find(
                    ContactFriendsDB::class.java
                )
            return findFirst
        } catch (e: SQLException) {
            return null
        }
    }


    /**
     * Returns all of the account's contact rows, including deleted, flagged and self entries.
     */
    fun getAllFriendsDBInfo(): List<ContactFriendsDB>? {
        try {
            val findFirst =
                LitePal.where("userId =?", SpUtil.getUserId()).find(
                    ContactFriendsDB::class.java
                )
            return findFirst
        } catch (e: SQLException) {
            return null
        }
    }

    /**
     * Looks up one top-contact row by account and contact id; null when the contact is not pinned.
     */
    fun queryTopContact(friendId: String): TopContactDB? {
        return LitePal.where(
            "userId=? and contactId=? ",
            SpUtil.getUserId(),
            friendId
        )
            .findFirst(TopContactDB::class.java)
    }

    /*从数据库里获取置顶好友*/
    fun getLocalTopContact4DB(): List<TopContactDB> {
        // Inner join with c.status=0 drops top entries whose contact row is missing or flagged.
        // The query has no account filter. The aliases from_nick_name and from_head_img are given
        // without AS, and the cursor reads them by those names.
        val sql =
            " SELECT g.*, c.friendnickname " +
                    "from_nick_name " +
                    ", c.friendheadimg" +
                    " from_head_img" +
                    ",c.pingyinname as pingyinname " +
                    ",c.operatingPost as operatingpost " +
                    " ,c.companyName as companyName " +
                    ", c.departmentName as departmentName " +
                    ", c.isfriend as isfriend " +
                    ", c.iscolleague as iscolleague " +
                    ", c.invitecode as invitecode " +
                    "FROM topcontactdb g " +
                    "inner JOIN contactfriendsdb  c on g.contactId=c.friendid and c.status=0 order by g.pingyinName ASC"

        val resultSet = LitePal.findBySQL(sql)
        val haveList: MutableList<TopContactDB> = ArrayList()
        try {
            if (resultSet.moveToFirst()) {
                do {
                    val minePet = TopContactDB()
                    minePet.userNickName =
                        resultSet.getString(resultSet.getColumnIndex("from_nick_name"))
                    minePet.contactId = resultSet.getString(resultSet.getColumnIndex("contactid"))
                    minePet.isColleague = resultSet.getInt(resultSet.getColumnIndex("iscolleague"))
                    minePet.isFriend = resultSet.getInt(resultSet.getColumnIndex("isfriend"))
                    // status comes from the top-contact columns in g.*, not from the contact row,
                    // which the join already limits to status 0.
                    minePet.status = resultSet.getInt(resultSet.getColumnIndex("status"))
                    minePet.userHeadImg =
                        resultSet.getString(resultSet.getColumnIndex("from_head_img"))
                    minePet.pingyinName = resultSet.getString(resultSet.getColumnIndex("pingyinname"))
                    minePet.operatingPost =
                        resultSet.getString(resultSet.getColumnIndex("operatingpost"))
                    minePet.companyName = resultSet.getString(resultSet.getColumnIndex("companyName"))
                    minePet.departmentName = resultSet.getString(resultSet.getColumnIndex("departmentName"))
                    minePet.inviteCode = resultSet.getString(resultSet.getColumnIndex("invitecode"))
                    haveList.add(minePet)
                } while (resultSet.moveToNext())
            }
        } finally {
            resultSet.close()
        }
        return haveList
    }

    /**
     * Same query as getLocalTopContact4DB, mapped to ContactFriendsDB; friendId is filled from the
     * top row's contactid.
     */
    fun getLocalTopContact4DB1(): List<ContactFriendsDB> {
        val sql =
                " SELECT g.*, c.friendnickname " +
                "from_nick_name " +
                ", c.friendheadimg" +
                " from_head_img" +
                ",c.pingyinname as pingyinname " +
                ",c.operatingPost as operatingpost " +
                " ,c.companyName as companyName " +
                ", c.departmentName as departmentName " +
                ", c.isfriend as isfriend " +
                ", c.iscolleague as iscolleague " +
                ", c.invitecode as invitecode " +
                "FROM topcontactdb g " +
                "inner JOIN contactfriendsdb  c on g.contactId=c.friendid and c.status=0 order by g.pingyinName ASC"

        val resultSet = LitePal.findBySQL(sql)
        val haveList: MutableList<ContactFriendsDB> = ArrayList()
        try {
            if (resultSet.moveToFirst()) {
                do {
                    val minePet = ContactFriendsDB()
                    minePet.friendNickName =
                            resultSet.getString(resultSet.getColumnIndex("from_nick_name"))
                    minePet.friendId = resultSet.getString(resultSet.getColumnIndex("contactid"))
                    minePet.isColleague = resultSet.getInt(resultSet.getColumnIndex("iscolleague"))
                    minePet.isFriend = resultSet.getInt(resultSet.getColumnIndex("isfriend"))
                    minePet.status = resultSet.getInt(resultSet.getColumnIndex("status"))
                    minePet.friendHeadImg =
                            resultSet.getString(resultSet.getColumnIndex("from_head_img"))
                    minePet.pingyinName = resultSet.getString(resultSet.getColumnIndex("pingyinname"))
                    minePet.operatingPost =
                            resultSet.getString(resultSet.getColumnIndex("operatingpost"))
                    minePet.companyName = resultSet.getString(resultSet.getColumnIndex("companyName"))
                    minePet.departmentName = resultSet.getString(resultSet.getColumnIndex("departmentName"))
                    minePet.inviteCode = resultSet.getString(resultSet.getColumnIndex("invitecode"))
                    // typeD is set to 1 for every row returned here; the other loaders leave it at
                    // its default.
                    minePet.typeD = 1
                    haveList.add(minePet)
                } while (resultSet.moveToNext())
            }
        } finally {
            resultSet.close()
        }
        return haveList
    }


    /*加载某个联系人*/
    fun loadLocalContactPersion(friendId: String): ContactFriendsDB? {
        // No t or status filter, so deleted or flagged contacts are still returned.
        return LitePal.where(
            "userId=? and friendId=?",
            SpUtil.getUserId(),
            friendId
        )
            .findFirst(ContactFriendsDB::class.java)
    }

    /**
     * Returns the contact only while it is active: t not 4 and status 0.
     */
    fun queryFriend(friendId: String): ContactFriendsDB? {
        return LitePal.where(
            "userId=? and friendId=? and t!=4 and status = 0",
            SpUtil.getUserId(),
            friendId
        )
            .findFirst(ContactFriendsDB::class.java)
    }

    /*用来查找已有的私钥版本 未指定版本就给最新的*/
    fun matchRsaVersion(localVersion: String?): String {
        // Reads all of the account's private keys, sorted by version descending, so index 0 is the
        // first in that order. An empty or null localVersion returns that first key's
        // privateValue, or "" when none are stored.
        val findValue =
            LitePal.where("userId=?", SpUtil.getUserId()).order("version desc").find(
                PrivateKeyDB::class.java
            )
        var versionValue = ""
        if (localVersion == null || localVersion.isEmpty()) {
            if (findValue.size != 0) {
                versionValue = findValue[0].privateValue
            }

        } else {
            // The versions are joined as list text first, and only an exact version match then
            // assigns a value. Example: versions 12 and 3 give "[12, 3]"; localVersion "1" passes
            // the text check, but no version equals "1", so "" is returned.
            val list = ArrayList<Any>()
            for (i in findValue) {
                list.add(i.version)
            }
            if (list.toString().contains(localVersion)) {
                for (i in findValue) {
                    if (i.version == localVersion)
                        versionValue = i.privateValue
                }
            }
        }
        return versionValue
    }


    /*用来删除群信息*/
    fun removeGroupInfo(groupId: String) {
        // Removes only the account's copy of the group row; member rows are left to
        // deleteGroupAllMemberByGroupId.
        LitePal.deleteAll(
            GroupChatDB::class.java,
            "userId=? and ids=?",
            SpUtil.getUserId(),
            groupId
        )
    }

    /**
     * The friend id is matched against PublicKeyDB.userId, which holds the key owner; if several
     * rows exist, the one with the highest rsaPubVersion is returned.
     */
    private fun loadPublicKeyDB(friendId: String): PublicKeyDB? {
        val publicKeyDB = LitePal.where("userId=?", friendId)
            .order("rsaPubVersion desc").findFirst(PublicKeyDB::class.java)
        return publicKeyDB
    }

    /**
     * null when no key is stored for that user.
     */
    fun getFriendPubKey(friendId: String): String? {
        val value = loadPublicKeyDB(friendId)
        return value?.rsaPub
    }

    /**
     * null when no key is stored; otherwise the version of the key getFriendPubKey would return.
     */
    fun getFriendPubKeyVersion(friendId: String): Int? {
        val value = loadPublicKeyDB(friendId)
        return value?.rsaPubVersion
    }

    /**
     * Upserts area records keyed on ids with no account filter; an empty list does nothing.
     */
    fun saveArea(areaBean: List<AreaBean.RECORDSBean>) {
        if (areaBean.isNotEmpty()) {
            for (f in areaBean) {
                val areaDB = AreaDB()
                areaDB.ids = f.id
                areaDB.name = f.name
                areaDB.short_name = f.short_name
                areaDB.area_code = f.area_code
                areaDB.code = f.code
                areaDB.language = f.language
                areaDB.father_id = f.father_id
                areaDB.saveOrUpdate("ids = ?", areaDB.ids)
            }
        }

    }

    /**
     * Returns the children of one area by father_id; an unknown id gives an empty list.
     */
    fun getAreaList(id: String): List<AreaDB>? {
        return LitePal.where("father_id=?", id).find(AreaDB::class.java)
    }

    /**
     * Counts member rows of the group for every account, skipping t of 4, and loads full rows only
     * to take the size.
     */
    fun getGroupMeberCount(id: String): Int {
        val view = LitePal.where("groupid=? and t != 4", id).find(GroupMemberDB::class.java)
        return view.size
    }

    /**
     * The LEFT JOIN keeps members who are not contacts. Their avatar falls back to the member's
     * own image, and contact-only columns come back null, which getInt reads as 0. Rows are sorted
     * by authstatus, then pinyin, then nickname; the limit is bound as text.
     */
    fun getGroupMebers(id: String, limit: Int): List<GroupMembersBean> {
        val sql = " SELECT g.nickname " +
                "from_nick_name " +
                ",  ifnull(c.friendheadimg, g.userheadimg)" +
                " from_head_img " +
                ", g.ids as ids " +
                ", g.authstatus as authstatus " +
                " , g.pinyinname as pinyinname " +
                ",c.operatingPost as operatingpost " +
                ", g.groupId as groupid " +
                ", g.userid as userid " +
                ",g.forbiddenWordsStatus as forbiddenWordsStatus " +
                ",c.companyName as companyName " +
                ", c.departmentName as departmentName " +
                ", g.invitecode as invitecode " +
                ", c.isfriend as isfriend " +
                ", c.iscolleague as iscolleague " +
                "FROM groupmemberdb g LEFT JOIN contactfriendsdb  c on g.ids=c.friendid and c.status=0 where g.groupId =? and g.t != 4 order by g.authstatus,g.pinyinname,g.nickname limit ?"
        val resultSet = LitePal.findBySQL(sql, id, "" + limit)
        val haveList: MutableList<GroupMembersBean> = ArrayList()
        try {
            if (resultSet.moveToFirst()) {
                do {
                    val minePet = GroupMembersBean()
                    minePet.nickName = resultSet.getString(resultSet.getColumnIndex("from_nick_name"))
                    minePet.userHeadImg =
                        resultSet.getString(resultSet.getColumnIndex("from_head_img"))
                    minePet.id = resultSet.getString(resultSet.getColumnIndex("ids"))
                    minePet.authStatus = resultSet.getInt(resultSet.getColumnIndex("authstatus"))
                    minePet.pinyinName = resultSet.getString(resultSet.getColumnIndex("pinyinname"))
                    minePet.operatingPost =
                        resultSet.getString(resultSet.getColumnIndex("operatingpost"))
                    minePet.groupId = resultSet.getString(resultSet.getColumnIndex("groupid"))
                    // userId is filled from the ids column, the member id, so id and userId hold
                    // the same value here.
                    minePet.userId = resultSet.getString(resultSet.getColumnIndex("ids"))
                    minePet.forbiddenWordsStatus =
                        resultSet.getInt(resultSet.getColumnIndex("forbiddenWordsStatus"))
                    minePet.companyName = resultSet.getString(resultSet.getColumnIndex("companyName"))
                    minePet.departmentName = resultSet.getString(resultSet.getColumnIndex("departmentName"))
                    minePet.inviteCode = resultSet.getString(resultSet.getColumnIndex("invitecode"))
                    minePet.isFriend = resultSet.getInt(resultSet.getColumnIndex("isfriend"))
                    minePet.isColleague = resultSet.getInt(resultSet.getColumnIndex("iscolleague"))
                    haveList.add(minePet)
                } while (resultSet.moveToNext())
            }
        } finally {
            resultSet.close()
        }
        return haveList
    }

    /**
     * Returns a summary of matching nicknames rather than a list. Example: matches A and B give
     * "包含 A、B"; no match gives "". Only nickName is read from each row.
     */
    fun searchGroupMebers(id: String, key: String, limit: Int): String {
        val sql = " SELECT g.nickname " +
                "from_nick_name " +
                ",  ifnull(c.friendheadimg, g.userheadimg)" +
                " from_head_img " +
                ", g.ids as ids " +
                ", g.authstatus as authstatus " +
                " , g.pinyinname as pinyinname " +
                ",c.operatingPost as operatingpost " +
                ", g.groupId as groupid " +
                ", g.userid as userid " +
                ",g.forbiddenWordsStatus as forbiddenWordsStatus " +
                ",c.companyName as companyName " +
                ", c.departmentName as departmentName " +
                ", g.invitecode as invitecode " +
                ", c.isfriend as isfriend " +
                ", c.iscolleague as iscolleague " +
                "FROM groupmemberdb g LEFT JOIN contactfriendsdb  c on g.ids=c.friendid and c.status=0 where g.groupId =? and g.t != 4 and (g.nickname like ? or g.pinyinname like ? ) order by g.authstatus,g.pinyinname,g.nickname limit ?"
        val resultSet = LitePal.findBySQL(sql, id, "%$key%", "%$key%", "" + limit)
        val haveList: MutableList<GroupMembersBean> = ArrayList()
        try {
            if (resultSet.moveToFirst()) {
                do {
                    val minePet = GroupMembersBean()
                    minePet.nickName = resultSet.getString(resultSet.getColumnIndex("from_nick_name"))

                    haveList.add(minePet)
                } while (resultSet.moveToNext())
            }
        } finally {
            resultSet.close()
        }

        var txt = ""
        if (haveList.isNotEmpty()) {
            txt = "包含"
            for (item in haveList) {
                // The first name replaces the bare prefix; every later name is appended after "、".
                if (txt == "包含") {
                    txt = "包含 " + item.nickName
                } else {
                    txt = txt + "、" + item.nickName
                }
            }
        }
        return txt

    }


    /**
     * Same member query as getGroupMebers but leaves out the current account through g.ids != ?,
     * so the list can be used to pick other members.
     */
    fun getGroupMebers1(id: String, limit: Int): List<GroupMembersBean> {
        //过滤掉自己，去选择群成员用的
        val sql = " SELECT g.nickname " +
                "from_nick_name " +
                ", ifnull(c.friendheadimg, g.userheadimg)" +
                " from_head_img " +
                ", g.ids as ids " +
                ", g.authstatus as authstatus " +
                " , g.pinyinname as pinyinname " +
                ",c.operatingPost as operatingpost " +
                ", g.groupId as groupid " +
                ", g.userid as userid " +
                ",g.forbiddenWordsStatus as forbiddenWordsStatus " +
                ",c.companyName as companyName " +
                ", c.departmentName as departmentName " +
                ", g.invitecode as invitecode " +
                ", c.isfriend as isfriend " +
                ", c.iscolleague as iscolleague " +
                "FROM groupmemberdb g LEFT JOIN contactfriendsdb  c on g.ids=c.friendid and c.status=0 where g.groupId =? and g.t != 4  and g.ids !=?" +
                "order by g.authstatus,g.pinyinname,g.nickname limit ?"
        val resultSet = LitePal.findBySQL(sql, id, SpUtil.getUserId(), "" + limit)
        val haveList: MutableList<GroupMembersBean> = ArrayList()
        try {
            if (resultSet.moveToFirst()) {
                do {
                    val minePet = GroupMembersBean()
                    minePet.nickName = resultSet.getString(resultSet.getColumnIndex("from_nick_name"))
                    minePet.userHeadImg =
                        resultSet.getString(resultSet.getColumnIndex("from_head_img"))
                    minePet.id = resultSet.getString(resultSet.getColumnIndex("ids"))
                    minePet.authStatus = resultSet.getInt(resultSet.getColumnIndex("authstatus"))
                    minePet.pinyinName = resultSet.getString(resultSet.getColumnIndex("pinyinname"))
                    minePet.operatingPost =
                        resultSet.getString(resultSet.getColumnIndex("operatingpost"))
                    minePet.groupId = resultSet.getString(resultSet.getColumnIndex("groupid"))
                    minePet.userId = resultSet.getString(resultSet.getColumnIndex("ids"))
                    minePet.forbiddenWordsStatus =
                        resultSet.getInt(resultSet.getColumnIndex("forbiddenWordsStatus"))
                    minePet.companyName = resultSet.getString(resultSet.getColumnIndex("companyName"))
                    minePet.departmentName = resultSet.getString(resultSet.getColumnIndex("departmentName"))
                    minePet.inviteCode = resultSet.getString(resultSet.getColumnIndex("invitecode"))
                    minePet.isFriend = resultSet.getInt(resultSet.getColumnIndex("isfriend"))
                    minePet.isColleague = resultSet.getInt(resultSet.getColumnIndex("iscolleague"))
                    haveList.add(minePet)
                } while (resultSet.moveToNext())
            }
        } finally {
            resultSet.close()
        }
        return haveList
    }

    /**
     * Defaults to groupType "1".
     */
    fun getGroupList(): List<GroupChatListBean.ChatListBean> {
        return getGroupList("1")
    }

    /**
     * The LEFT JOIN attaches the account's own membership row to give authstatus, stored as tag; a
     * group without that row gets 0. The three id arguments fill gm.userid, gm.ids and g.userId in
     * that order, and GROUP BY g.ids keeps one row per group.
     */
    fun getGroupList(groupType: String): List<GroupChatListBean.ChatListBean> {
        val sql = " SELECT g.* " +
                ", gm.authstatus from GroupChatDB g left join groupmemberdb gm on g.ids=gm.groupid and gm.userid=? and gm.ids=? where g.userId =? and g.groupType=? and g.groupStatus=1 and g.enabled =1 group by g.ids order by g.pinyinName ASC,g.createTime DESC "
        val resultSet = LitePal.findBySQL(sql, SpUtil.getUserId(), SpUtil.getUserId(), SpUtil.getUserId(), groupType)
        val haveList: MutableList<GroupChatListBean.ChatListBean> = ArrayList()
        try {
            if (resultSet.moveToFirst()) {
                do {
                    val minePet = GroupChatListBean.ChatListBean()
                    minePet.groupName = resultSet.getString(resultSet.getColumnIndex("groupname"))
                    minePet.id = resultSet.getString(resultSet.getColumnIndex("ids"))
                    minePet.groupStatus = resultSet.getInt(resultSet.getColumnIndex("groupstatus"))
                    minePet.groupAvatar =
                        resultSet.getString(resultSet.getColumnIndex("groupavatar"))
                    minePet.groupType = resultSet.getInt(resultSet.getColumnIndex("grouptype"))
                    minePet.people = resultSet.getString(resultSet.getColumnIndex("people"))
                    minePet.pinyinName = resultSet.getString(resultSet.getColumnIndex("pinyinname"))
                    minePet.tag = resultSet.getInt(resultSet.getColumnIndex("authstatus"))
                    minePet.createTime = resultSet.getString(resultSet.getColumnIndex("createtime"))
                    haveList.add(minePet)
                } while (resultSet.moveToNext())
            }
        } finally {
            resultSet.close()
        }
        return haveList
    }

    /**
     * Lists active groups with groupType 0 for the account, with the account id written into the
     * SQL text; the mapping matches getGroupList.
     */
    fun getDiscussList(groupType: String): List<GroupChatListBean.ChatListBean> {
        val sql = " SELECT g.* " +
                ", gm.authstatus from GroupChatDB g left join groupmemberdb gm on g.ids=gm.groupid and gm.ids=${SpUtil.getUserId()} where g.userId =${SpUtil.getUserId()} and g.groupType=0 and g.groupStatus=1 and g.enabled =1 group by g.ids order by g.pinyinName ASC,g.createTime DESC "
        val resultSet = LitePal.findBySQL(sql)
        val haveList: MutableList<GroupChatListBean.ChatListBean> = ArrayList()
        try {
            if (resultSet.moveToFirst()) {
                do {
                    val minePet = GroupChatListBean.ChatListBean()
                    minePet.groupName = resultSet.getString(resultSet.getColumnIndex("groupname"))
                    minePet.id = resultSet.getString(resultSet.getColumnIndex("ids"))
                    minePet.groupStatus = resultSet.getInt(resultSet.getColumnIndex("groupstatus"))
                    minePet.groupAvatar =
                        resultSet.getString(resultSet.getColumnIndex("groupavatar"))
                    minePet.groupType = resultSet.getInt(resultSet.getColumnIndex("grouptype"))
                    minePet.people = resultSet.getString(resultSet.getColumnIndex("people"))
                    minePet.pinyinName = resultSet.getString(resultSet.getColumnIndex("pinyinname"))
                    minePet.tag = resultSet.getInt(resultSet.getColumnIndex("authstatus"))
                    minePet.createTime = resultSet.getString(resultSet.getColumnIndex("createtime"))
                    haveList.add(minePet)
                } while (resultSet.moveToNext())
            }
        } finally {
            resultSet.close()
        }
        return haveList
    }

    /**
     * An empty or null name returns an empty list; otherwise active groups of type "1" whose name
     * or pinyin contains the text.
     */
    fun selectGroupByName(name: String?): List<GroupChatDB> {
        if (TextUtils.isEmpty(name)) {
            return ArrayList()
        }
        return LitePal.where(
            "userId =? and groupType=? and groupStatus=1 and enabled =1 and (groupName like ? or pinyinName like ?)" +
                    "order by pinyinName,createtime ASC",
            SpUtil.getUserId(), "1", "%$name%", "%$name%"
        ).find(GroupChatDB::class.java)
    }

    /**
     * Searches type-1 groups whose member nickname, member pinyin or group name contains the text.
     * Because the query starts from groupmemberdb, a group with no member rows never matches.
     * Results are sorted by the latest message time in the account's last_msg table; groups with
     * no message sort last in SQLite's descending order. Backslash is the LIKE escape character.
     */
    fun selectGroupNew(name: String?): List<GroupChatDB> {
        val sql = "SELECT groupchatdb.groupname,groupchatdb.ids,groupchatdb.ids,groupchatdb.grouptype,groupchatdb.people," +
                "groupchatdb.groupavatar,groupmemberdb.pinyinname,nickname " +
                "FROM " +
                "groupmemberdb " +
                "LEFT JOIN groupchatdb ON groupchatdb.ids = groupmemberdb.groupid " +
                "LEFT JOIN last_msg${SpUtil.getUserId()} as t on t.target_id = groupchatdb.ids " +
                "WHERE groupchatdb.groupStatus = 1 " +
                "AND groupchatdb.grouptype = 1 " +
                "AND groupchatdb.enabled = 1 AND ( nickname LIKE ? escape '\\' OR groupmemberdb.pinyinName LIKE ? escape '\\' OR groupname LIKE ? escape '\\' OR groupmemberdb.pinyinname LIKE ? escape '\\' ) " +
                "GROUP BY " +
                "groupmemberdb.groupid " +
                "ORDER BY t.timestamp desc, groupchatdb.pinyinname ASC,groupmemberdb.pinyinname ASC"
        val likeName = "%$name%"
        // Runs on the database opened through MyDataBase rather than LitePal.findBySQL; the cursor
        // is closed in the finally block.
        val db = MyDataBase.open(MainApp.context).getDb(false)
        val cursor =
            db.rawQuery(
                sql,
                arrayOf(likeName, likeName, likeName, likeName)
            )
        val haveList: MutableList<GroupChatDB> = ArrayList()
        try {
            if (cursor!!.moveToFirst()) {
                do {
                    val minePet = GroupChatDB()
                    minePet.groupName = cursor.getString(cursor.getColumnIndex("groupname"))
                    // ids is selected twice, and getColumnIndex returns one of them; both hold the
                    // same value.
                    minePet.ids = cursor.getString(cursor.getColumnIndex("ids"))
                    minePet.groupAvatar =
                        cursor.getString(cursor.getColumnIndex("groupavatar"))
                    minePet.groupType = cursor.getInt(cursor.getColumnIndex("grouptype"))
                    minePet.people = cursor.getString(cursor.getColumnIndex("people"))
                    // This pinyin comes from groupmemberdb.pinyinname, the matched member's, not
                    // the group's, since the group's pinyin is not selected.
                    minePet.pinyinName = cursor.getString(cursor.getColumnIndex("pinyinname"))
                    haveList.add(minePet)
                } while (cursor.moveToNext())
            }
        } finally {
            cursor!!.close()
        }
        return haveList
    }

    /**
     * Same search as selectGroupNew, limited to groups with grouptype 0.
     */
    fun selectDiscussNew(name: String?): List<GroupChatDB> {
        val sql = "SELECT groupchatdb.groupname,groupchatdb.ids,groupchatdb.ids,groupchatdb.grouptype,groupchatdb.people," +
                "groupchatdb.groupavatar,groupmemberdb.pinyinname,nickname " +
                "FROM " +
                "groupmemberdb " +
                "LEFT JOIN groupchatdb ON groupchatdb.ids = groupmemberdb.groupid " +
                "LEFT JOIN last_msg${SpUtil.getUserId()} as t on t.target_id = groupchatdb.ids " +
                "WHERE groupchatdb.groupStatus = 1 " +
                "AND groupchatdb.grouptype = 0 " +
                "AND groupchatdb.enabled = 1 " +
                "AND ( nickname LIKE ? escape '\\' OR groupmemberdb.pinyinName LIKE ? escape '\\' OR groupname LIKE ? escape '\\' OR groupmemberdb.pinyinname LIKE ? escape '\\' ) " +
                "GROUP BY " +
                "groupmemberdb.groupid " +
                "ORDER BY t.timestamp desc, groupchatdb.pinyinname ASC,groupmemberdb.pinyinname ASC"
        val likeName = "%$name%"
        val db = MyDataBase.open(MainApp.context).getDb(false)
        val cursor =
            db.rawQuery(
                sql,
                arrayOf(likeName, likeName, likeName, likeName)
            )
        val haveList: MutableList<GroupChatDB> = ArrayList()
        try {
            if (cursor!!.moveToFirst()) {
                do {
                    val minePet = GroupChatDB()
                    minePet.groupName = cursor.getString(cursor.getColumnIndex("groupname"))
                    minePet.ids = cursor.getString(cursor.getColumnIndex("ids"))
                    minePet.groupAvatar =
                        cursor.getString(cursor.getColumnIndex("groupavatar"))
                    minePet.groupType = cursor.getInt(cursor.getColumnIndex("grouptype"))
                    minePet.people = cursor.getString(cursor.getColumnIndex("people"))
                    minePet.pinyinName = cursor.getString(cursor.getColumnIndex("pinyinname"))
                    haveList.add(minePet)
                } while (cursor.moveToNext())
            }
        } finally {
            cursor!!.close()
        }
        return haveList
    }

    /**
     * Same as selectGroupByName but for groupType "0"; an empty name returns an empty list.
     */
    fun selectDiscussByName(name: String): List<GroupChatDB> {
        if (TextUtils.isEmpty(name)) {
            return ArrayList()
        }
        return LitePal.where(
            "userId =? and groupType=? and groupStatus=1 and enabled =1 and (groupName like ? or pinyinName like ?) order by pinyinName,createtime ASC",
            SpUtil.getUserId(), "0", "%$name%", "%$name%"
        ).find(GroupChatDB::class.java)
    }

     /**
      * Integer.MAX_VALUE as limit returns every match, with service users included and self
      * excluded.
      */
     fun searchFriend(name: String): List<ContactFriendsDB> {
        return searchFriend(name, Integer.MAX_VALUE, false)
    }

    fun searchFriend(name: String, limit: Int): List<ContactFriendsDB> {
        return searchFriend(name, limit, false)
    }

    fun searchFriend(name: String, filterServiceUser: Boolean): List<ContactFriendsDB> {
        return searchFriend(name, Integer.MAX_VALUE, filterServiceUser)
    }

    /**
     * With filterServiceUser true, only userType 0 contacts match; with false, any userType
     * matches but the account's own friendid is excluded. Both drop t of 4, flagged and self rows,
     * sort by pingyinName and cap at limit. Example: "li" with true returns only ordinary contacts
     * whose name or pinyin contains "li".
     */
    fun searchFriend(name: String, limit: Int, filterServiceUser: Boolean): List<ContactFriendsDB> {
        return if (TextUtils.isEmpty(name)) {
            ArrayList()
        } else {
            if (filterServiceUser) LitePal.where(
                "userId =? and t !=4 and  userType =0  and status =0 and isme =0 and (friendNickName like ? or pingyinName like ?) order by pingyinName ASC",
                *arrayOf<String>(SpUtil.getUserId(), "%$name%", "%$name%")
            ).limit(
                limit
            ).find(ContactFriendsDB::class.java) else LitePal.where(
                "userId =? and t !=4 and friendid !=? and status =0 and isme =0 and" +
                        " (friendNickName like ? or pingyinName like ?) order by pingyinName ASC",
                *arrayOf<String>(SpUtil.getUserId(), SpUtil.getUserId(), "%$name%", "%$name%")
            ).limit(
                limit
            ).find(ContactFriendsDB::class.java)
        }
    }

    /**
     * Limits the search to colleagues (iscolleague=1) of userType 0, excluding self, t of 4 and
     * flagged rows.
     */
    fun searchWork(name: String, limit: Int): List<ContactFriendsDB> {
        return if (TextUtils.isEmpty(name)) {
            ArrayList()
        } else {
            LitePal.where(
                "userId =? and t !=4 and status =0 and isme =0 and  userType =0 and  iscolleague=1 and " +
                        "(friendNickName like ? or pingyinName like ?) order by pingyinName ASC",
                *arrayOf(SpUtil.getUserId(), "%$name%", "%$name%")
            ).limit(
                limit
            ).find(ContactFriendsDB::class.java)
        }
    }

    /**
     * Sorts contacts with recent chats first through the account's last_msg table, then by pinyin;
     * userId and limit are written into the SQL text and only the two LIKE patterns are bound.
     */
    fun searchUserAll(name: String, limit: Int): List<ContactFriendsDB> {
        return if (TextUtils.isEmpty(name)) {
            ArrayList()
        } else {
            val sql =
                " SELECT " +
                        "c.* " +
                        "from ContactFriendsDB c  " +
                        "LEFT JOIN last_msg${SpUtil.getUserId()} as t on t.target_id = c.friendId " +
                        "where userId =${SpUtil.getUserId()} and t !=4 and status =0 and isme =0" +
                        " and (friendNickName like ? escape '\\' or " +
                        "pingyinName like ? escape '\\' ) " +
                        " order by " +
                        " t.timestamp desc, c.pingyinName asc limit $limit"

            val db = MyDataBase.open(MainApp.context).getDb(false)
            val cursor =
                db.rawQuery(
                    sql,
                    arrayOf("%$name%", "%$name%")
                )


            val haveList: MutableList<ContactFriendsDB> = ArrayList()
            try {
                if (cursor!!.moveToFirst()) {
                    do {
                        val minePet = ContactFriendsDB()
                        minePet.friendNickName =
                            cursor.getString(cursor.getColumnIndex("friendnickname"))
                        minePet.friendId =
                            cursor.getString(cursor.getColumnIndex("friendid"))
                        minePet.friendHeadImg =
                            cursor.getString(cursor.getColumnIndex("friendheadimg"))
                        minePet.userType =
                            cursor.getInt(cursor.getColumnIndex("usertype"))
                        minePet.isColleague =
                            cursor.getInt(cursor.getColumnIndex("iscolleague"))
                        minePet.isFriend =
                            cursor.getInt(cursor.getColumnIndex("isfriend"))
                        minePet.companyName =
                            cursor.getString(cursor.getColumnIndex("companyname"))
                        minePet.departmentName =
                            cursor.getString(cursor.getColumnIndex("departmentname"))
                        minePet.operatingPost =
                            cursor.getString(cursor.getColumnIndex("operatingpost"))
                        minePet.inviteCode =
                            cursor.getString(cursor.getColumnIndex("invitecode"))
                        haveList.add(minePet)
                    } while (cursor.moveToNext())
                }
            } finally {
                cursor!!.close()
            }
            return haveList
        }
    }

    /**
     * Limits the search to friends (isfriend=1) of userType 0, excluding self, t of 4 and flagged
     * rows.
     */
    fun searchNewFriends(name: String, limit: Int): List<ContactFriendsDB> {
        return if (TextUtils.isEmpty(name)) {
            ArrayList()
        } else {
            LitePal.where(
                "userId =? and t !=4 and status =0 and  userType =0 and isme =0 and  isfriend=1 and " +
                        "(friendNickName like ? or pingyinName like ?) order by pingyinName ASC",
                *arrayOf(SpUtil.getUserId(), "%$name%", "%$name%")
            ).limit(
                limit
            ).find(ContactFriendsDB::class.java)
        }
    }

    /**
     * Returns contacts of userType 6 or 7 only, with no isme filter.
     */
    fun searchServiceUsers(name: String, limit: Int): List<ContactFriendsDB> {
        return if (TextUtils.isEmpty(name)) {
            ArrayList()
        } else {
            LitePal.where(
                "userId =? and t !=4 and status =0  and  (userType=6 or userType=7) and " +
                        "(friendNickName like ? or pingyinName like ?) order by pingyinName ASC",
                *arrayOf<String>(SpUtil.getUserId(), "%$name%", "%$name%")
            ).limit(
                limit
            ).find(ContactFriendsDB::class.java)
        }
    }

    /**
     * Narrower than searchServiceUsers: userType 7 only.
     */
    fun searchServiceUsers1(name: String, limit: Int): List<ContactFriendsDB> {
        return if (TextUtils.isEmpty(name)) {
            ArrayList()
        } else {
            LitePal.where(
                "userId =? and t !=4 and status =0  and  userType=7 and " +
                        "(friendNickName like ? or pingyinName like ?) order by pingyinName ASC",
                *arrayOf<String>(SpUtil.getUserId(), "%$name%", "%$name%")
            ).limit(
                limit
            ).find(ContactFriendsDB::class.java)
        }
    }




    /**
     * max() always returns one row; when the table is empty its value is NULL, which getLong reads
     * as 0, so 0 means no snapshots.
     */
    fun findMaxTime(): Long {
        var time: Long = 0
        val sql = String.format("select max(createtime) as createtime from snapshotbd")
        Log.d("findOldHistory", "" + sql)
        val resultSet: Cursor =
            LitePal.findBySQL(sql)
        try {
            if (resultSet.moveToFirst()) {
                do {
                    time = resultSet.getLong(resultSet.getColumnIndex("createtime"))
                } while (resultSet.moveToNext())
            }
        } finally {
            resultSet.close()
        }
        return time
    }

    /**
     * Lists every table whose name fits LIKE 'msg_%', where "_" matches any one character, leaves
     * out msg_{userId}_2 through _10, and processes the rest, including tables of other accounts.
     * type 1 blanks bodies whose effective_time_date has passed; any other type deletes all rows.
     * Only type 0 also empties last_msg. Example: userId 7 keeps msg_7_2 but processes msg_7_11.
     */
    fun deleteMessages(type: Int, userId: String, con: Context) {
        val sql =
            " SELECT name FROM sqlite_master WHERE type='table' and name like 'msg_%' "
        val resultSet: Cursor =
            LitePal.findBySQL(sql)
        val haveList: MutableList<String> = java.util.ArrayList()
        try {
            if (resultSet.moveToFirst()) {
                do {
                    val name = resultSet.getString(resultSet.getColumnIndex("name"))

                    haveList.add(name)
                } while (resultSet.moveToNext())
            }
        } finally {
            resultSet.close()
        }
        val myList = listOf(
            "msg_${userId}_2",
            "msg_${userId}_3",
            "msg_${userId}_4",
            "msg_${userId}_5",
            "msg_${userId}_6",
            "msg_${userId}_7",
            "msg_${userId}_8",
            "msg_${userId}_9",
            "msg_${userId}_10",
        )
        val haveListFilter = java.util.ArrayList<String>()
        for (item in haveList) {
            // An exact name comparison, so msg_7_2 is kept while msg_7_20 is processed.
            if (myList.indexOf(item) == -1) {
                haveListFilter.add(item)
            }
        }
        for (item in haveListFilter) {
            Log.d("tables", item)

            if (type == 1) {
                val sql =
                    " UPDATE $item SET msg_body='{}',ref_msg_body='{}' WHERE effective_time_date<${System.currentTimeMillis()}"
                Log.d("tables", sql)
                ChatHistoryTable.getInstance(con).execSQL(sql)
            } else {
                val sql =
                    " DELETE FROM ${item}"
                ChatHistoryTable.getInstance(con).execSQL(sql)
            }

        }
        if (type == 0) {
            val sql = " DELETE FROM last_msg${userId}"
            ChatHistoryTable.getInstance(con).execSQL(sql)
        }

    }

    /**
     * Creates a timestamp index and a msg_order index on every table matching msg_%, named after
     * the table; it does not check whether they already exist.
     */
    fun createIndex() {

        val sql =
            " SELECT name FROM sqlite_master WHERE type='table' and name like 'msg_%' "
        val resultSet: Cursor =
            LitePal.findBySQL(sql)
        val haveList: MutableList<String> = java.util.ArrayList()
        try {
            if (resultSet.moveToFirst()) {
                do {
                    val name = resultSet.getString(resultSet.getColumnIndex("name"))

                    haveList.add(name)
                } while (resultSet.moveToNext())
            }
        } finally {
            resultSet.close()
        }
        for (item in haveList) {
            val sql = "CREATE INDEX ${item}_timestamp  on ${item} (timestamp) "
            Log.d("createIndex", sql)
            ChatHistoryTable.getInstance(MainApp.context).execSQL(sql)
            val sql1 = "CREATE INDEX ${item}_msg_order  on ${item} (msg_order) "
            Log.d("createIndex", sql1)
            ChatHistoryTable.getInstance(MainApp.context).execSQL(sql1)
        }

    }

    /**
     * Empties the given account's last_msg table, then the contact, group, member, version and
     * top-contact tables for all accounts, then the search virtual table. With the version rows
     * gone, the next sync finds no stored tokens.
     */
    fun deleteTable(userId: String) {
        val sql = " DELETE FROM last_msg${userId}"
        ChatHistoryTable.getInstance(MainApp.context).execSQL(sql)
        ChatHistoryTable.getInstance(MainApp.context).execSQL(" DELETE FROM contactfriendsdb")
        ChatHistoryTable.getInstance(MainApp.context).execSQL(" DELETE FROM groupchatdb")
        ChatHistoryTable.getInstance(MainApp.context).execSQL(" DELETE FROM groupmemberdb")
        ChatHistoryTable.getInstance(MainApp.context).execSQL(" DELETE FROM totalversiondb")
        ChatHistoryTable.getInstance(MainApp.context).execSQL(" DELETE FROM topcontactdb")
        GlobalSearchHelper.deleteVirtualTable()
    }

    /**
     * Upserts favourites keyed on reqid; bodies and headers are stored as Gson JSON text so
     * getCollects can match keywords inside them with LIKE.
     */
    fun saveCollectDB(collectDBs: List<CollectBean1>) {
        if (collectDBs.isNotEmpty()) {
            for (f in collectDBs) {
                val contactFriendsDB = CollectDB()
                contactFriendsDB.msgBody = Gson().toJson(f.msgBody)
                contactFriendsDB.msgHeader = Gson().toJson(f.msgHeader)
                contactFriendsDB.refMsgBody = Gson().toJson(f.refMsgBody)
                contactFriendsDB.reqId = f.reqId
                contactFriendsDB.fromId = f.fromId
                contactFriendsDB.targetId = f.targetId
                contactFriendsDB.fromType = f.fromType
                contactFriendsDB.msgType = f.msgType
                contactFriendsDB.name = f.name
                contactFriendsDB.groupName = f.groupName
                contactFriendsDB.num = f.num
                contactFriendsDB.msgId = f.msgId
                contactFriendsDB.uniqueCode = f.uniqueCode
                contactFriendsDB.targetType = f.targetType
                contactFriendsDB.collectionTime = f.collectionTime
                contactFriendsDB.saveOrUpdate("reqid=?", f.reqId)
            }
        }
    }

    /**
     * Builds the query from type and keyword. Types other than 6, 9 and 40 search name, groupname
     * and the JSON text or fname fields; 6 limits to msgtype 6 and fname; 9 or 40 search only name
     * and groupname. Each row is then kept only if isBuildMessageForCollect accepts it for the
     * keyword. Example: keyword ab gives the pattern %"text":"%ab%"%.
     */
    fun getCollects(trim: String, type: Int = 0): ArrayList<CollectBean1> {
        var sql =
            " SELECT * from collectdb order by collectionTime desc"
        var args: Array<String> = arrayOf()
        if (StringUtil.isNotEmptyOrNull(trim)) {
            val keyword = KeyWordUtil.escapeExprSpecialWord1(trim)
            sql = " SELECT * from collectdb where  (" +
                        "name LIKE ?" +
                        " or groupname LIKE ?" +
                        " or msgbody LIKE  ?" +
                        " or msgbody LIKE  ? " +
                        ") COLLATE NOCASE order by collectionTime desc"
            args = arrayOf(
                "%$keyword%",
                "%$keyword%",
                "%\"text\":\"%$keyword%\"%",
                "%\"fname\":\"%$keyword%\"%"
            )
        }
        // Replaces the query built above, so a keyword search for type 6 never matches the text
        // field.
        if (type == 6) {
            sql = " SELECT * from collectdb where  ( msgtype in ( $type) ) order by collectionTime desc"
            args = arrayOf()
            if (StringUtil.isNotEmptyOrNull(trim)) {
                val keyword = KeyWordUtil.escapeExprSpecialWord1(trim)
                sql = " SELECT * from collectdb where  ( msgtype in ( $type ) )  " +
                            "and ( " +
                            " name LIKE ?" +
                            " or groupname LIKE ?" +
                            " or msgbody LIKE  ?  " +
                            ") COLLATE NOCASE " +
                            "order by collectionTime desc"
                args = arrayOf(
                    "%$keyword%",
                    "%$keyword%",
                    "%\"fname\":\"%$keyword%\"%"
                )
            }
        }
        if (type == 9 || type == 40) {
            sql = " SELECT * from collectdb where  ( msgtype in ( $type) ) order by collectionTime desc"
            args = arrayOf()
            if (StringUtil.isNotEmptyOrNull(trim)) {
                val keyword = KeyWordUtil.escapeExprSpecialWord1(trim)
                sql = " SELECT * from collectdb where  ( msgtype in ( $type ) )  " +
                            "and ( name LIKE ? or groupname LIKE ?) COLLATE" +
                            " NOCASE order by collectionTime desc"
                args = arrayOf(
                    "%$keyword%",
                    "%$keyword%"
                )
            }
        }
        Log.d("sdas", sql)

        val resultSet = LitePal.findBySQL(
            sql, *args
        )
        val haveList: ArrayList<CollectBean1> = ArrayList()
        try {
            if (resultSet.moveToFirst()) {
                do {
                    val minePet = CollectBean1()
                    minePet.groupName =
                        resultSet.getString(resultSet.getColumnIndex("groupname"))
                    minePet.reqId = resultSet.getString(resultSet.getColumnIndex("reqid"))
                    minePet.collectionTime =
                        resultSet.getString(resultSet.getColumnIndex("collectiontime"))
                    minePet.targetType = resultSet.getInt(resultSet.getColumnIndex("targettype"))
                    minePet.targetId = resultSet.getString(resultSet.getColumnIndex("targetid"))
                    minePet.fromType = resultSet.getInt(resultSet.getColumnIndex("fromtype"))
                    minePet.fromId = resultSet.getString(resultSet.getColumnIndex("fromid"))
                    minePet.msgType = resultSet.getInt(resultSet.getColumnIndex("msgtype"))
                    minePet.msgId = resultSet.getLong(resultSet.getColumnIndex("msgid"))
                    minePet.msgOrder = resultSet.getLong(resultSet.getColumnIndex("msgorder"))
                    minePet.uniqueCode =
                        resultSet.getString(resultSet.getColumnIndex("uniquecode"))
                    minePet.name = resultSet.getString(resultSet.getColumnIndex("name"))
                    val msgbbody = resultSet.getString(resultSet.getColumnIndex("msgbody"))
                    val refmsgbody = resultSet.getString(resultSet.getColumnIndex("refmsgbody"))
                    minePet.msgBody =
                        Gson().fromJson(msgbbody, MessageResponse.MsgBodyBean::class.java)
                    minePet.refMsgBody =
                        Gson().fromJson(refmsgbody, MessageResponse.RefMsgBodyBean::class.java)
                    minePet.num = resultSet.getLong(resultSet.getColumnIndex("num"))
                    val buildMessageForCollect =
                        ChatHistoryTable.getInstance(MainApp.context)
                            .isBuildMessageForCollect(minePet, trim)
                    if (buildMessageForCollect) {
                        haveList.add(minePet)
                    }

                } while (resultSet.moveToNext())
            }
        } finally {
            resultSet.close()
        }
        return haveList
    }

    /**
     * Returns favourites with msgtype 2 or 10, newest first, each turned into a Message with no
     * further filtering.
     */
    fun getCollectMedia(): ArrayList<Message> {
        val sql =
            " SELECT * from collectdb where  ( msgtype in ( 2 , 10 ) ) order by collectionTime desc"

        Log.d("sdas", sql)

        val resultSet = LitePal.findBySQL(
            sql
        )
        val haveList: ArrayList<Message> = ArrayList()
        try {
            if (resultSet.moveToFirst()) {
                do {
                    val minePet = CollectBean1()
                    minePet.groupName =
                        resultSet.getString(resultSet.getColumnIndex("groupname"))
                    minePet.reqId = resultSet.getString(resultSet.getColumnIndex("reqid"))
                    minePet.collectionTime =
                        resultSet.getString(resultSet.getColumnIndex("collectiontime"))
                    minePet.targetType = resultSet.getInt(resultSet.getColumnIndex("targettype"))
                    minePet.targetId = resultSet.getString(resultSet.getColumnIndex("targetid"))
                    minePet.fromType = resultSet.getInt(resultSet.getColumnIndex("fromtype"))
                    minePet.fromId = resultSet.getString(resultSet.getColumnIndex("fromid"))
                    minePet.msgType = resultSet.getInt(resultSet.getColumnIndex("msgtype"))
                    minePet.msgId = resultSet.getLong(resultSet.getColumnIndex("msgid"))
                    minePet.msgOrder = resultSet.getLong(resultSet.getColumnIndex("msgorder"))
                    minePet.uniqueCode =
                        resultSet.getString(resultSet.getColumnIndex("uniquecode"))
                    minePet.name = resultSet.getString(resultSet.getColumnIndex("name"))
                    val msgbbody = resultSet.getString(resultSet.getColumnIndex("msgbody"))
                    val refmsgbody = resultSet.getString(resultSet.getColumnIndex("refmsgbody"))
                    minePet.msgBody =
                        Gson().fromJson(msgbbody, MessageResponse.MsgBodyBean::class.java)
                    minePet.refMsgBody =
                        Gson().fromJson(refmsgbody, MessageResponse.RefMsgBodyBean::class.java)
                    minePet.num = resultSet.getLong(resultSet.getColumnIndex("num"))
                    val buildMessageForCollect =
                        ChatHistoryTable.getInstance(MainApp.context)
                            .buildMessageForCollect(minePet)
                    haveList.add(buildMessageForCollect)

                } while (resultSet.moveToNext())
            }
        } finally {
            resultSet.close()
        }
        return haveList
    }


    /**
     * Returns the num of every favourite, newest first.
     */
    fun getCollectsNum(): List<Long> {
        val sql =
            " SELECT * from collectdb order by collectionTime desc"
        val resultSet = LitePal.findBySQL(
            sql
        )
        val haveList: MutableList<Long> = ArrayList()
        try {
            if (resultSet.moveToFirst()) {
                do {
                    val aLong = resultSet.getLong(resultSet.getColumnIndex("num"))
                    haveList.add(aLong)
                } while (resultSet.moveToNext())
            }
        } finally {
            resultSet.close()
        }
        return haveList
    }

    /**
     * One delete per num; a failure is swallowed and the remaining numbers are still processed.
     */
    fun removeCollectNums(cc: List<Long>) {
        for (item in cc) {
            try {
                LitePal.deleteAll(
                    CollectDB::class.java,
                    "num=? ",
                    "" + item.toLong()
                )
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Saving the same key again only refreshes updateTime, which moves it to the front of
     * getSessionKey.
     */
    fun saveGlobalSessionKeyBD(searchKey: String) {
        val globalSessionScoreBD = GlobalSessionKeyBD()
        globalSessionScoreBD.searchKey = searchKey
        globalSessionScoreBD.updateTime = "" + nowMillis
        globalSessionScoreBD.saveOrUpdate("searchKey=?", globalSessionScoreBD.searchKey)
    }

    /**
     * Keyed on sessionId; saving an existing session refreshes its time so getSessionMeb lists it
     * first.
     */
    fun saveGlobalSessionIDBD(userId: String) {
        val globalSessionScoreBD = GlobalSessionMebBD()
        globalSessionScoreBD.sessionId = userId
        globalSessionScoreBD.updateTime = "" + nowMillis
        globalSessionScoreBD.saveOrUpdate("sessionId=?", globalSessionScoreBD.sessionId)
    }

    /**
     * updateTime is stored as text, so the descending order is by text, which matches time order
     * while timestamps have the same number of digits. At most 16 keys are returned.
     */
    fun getSessionKey(): List<GlobalSessionKeyBD> {
        val sql =
            " SELECT * from GlobalSessionKeyBD order by updateTime desc limit 16"
        val resultSet = LitePal.findBySQL(
            sql
        )
        val haveList: MutableList<GlobalSessionKeyBD> = ArrayList()
        try {
            if (resultSet.moveToFirst()) {
                do {
                    val minePet = GlobalSessionKeyBD()
                    minePet.searchKey = resultSet.getString(resultSet.getColumnIndex("searchkey"))
                    haveList.add(minePet)
                } while (resultSet.moveToNext())
            }
        } finally {
            resultSet.close()
        }
        return haveList
    }

    /**
     * Takes the name and icon from the contact if there is one, otherwise from an enabled group
     * with groupStatus 1. Sessions with neither name are skipped, and reading stops once 6 have
     * been kept.
     */
    fun getSessionMeb(): List<GlobalSession> {
        val sql =
            " SELECT " +
                    " gs.sessionid as sessionid " +
                    ", gs.updatetime as updatetime" +
                    ",   " +
                    "ifnull(c.friendnickname, g.groupname) sessionName, " +
                    "ifnull(c.friendheadimg, g.groupavatar) sessionIcon," +
                    "c.usertype,  g.grouptype as grouptype " +
                    "from GlobalSessionMebBD gs LEFT JOIN ContactFriendsDB c on c.friendId = gs.sessionId " +
                    "LEFT JOIN GroupChatDB g on g.ids = gs.sessionId and g.groupStatus = 1 and g.enabled = 1 " +
                    "order by updateTime desc "
        val resultSet = LitePal.findBySQL(
            sql
        )
        val haveList: MutableList<GlobalSession> = ArrayList()
        try {
            if (resultSet.moveToFirst()) {
                do {
                    val minePet = GlobalSession()
                    minePet.sessionId = resultSet.getString(resultSet.getColumnIndex("sessionid"))
                    minePet.sessionName =
                        resultSet.getString(resultSet.getColumnIndex("sessionName"))
                    minePet.updateTime = resultSet.getString(resultSet.getColumnIndex("updatetime"))
                    minePet.sessionIcon = resultSet.getString(resultSet.getColumnIndex("sessionIcon"))


                    minePet.usertype = resultSet.getString(resultSet.getColumnIndex("usertype"))
                    minePet.grouptype = resultSet.getString(resultSet.getColumnIndex("grouptype"))

                    if (StringUtil.isNotEmptyOrNull(minePet.sessionName)){
                        haveList.add(minePet)
                    }
                    if (haveList.size==6){
                        break
                    }
                } while (resultSet.moveToNext())
            }
        } finally {
            resultSet.close()
        }


        return haveList
    }

    /**
     * Removes all search history, both sessions and keywords, for every account.
     */
    fun clearSearchHisAll() {
        LitePal.deleteAll(GlobalSessionMebBD::class.java)
        LitePal.deleteAll(GlobalSessionKeyBD::class.java)
    }

    /**
     * Runs only while SpUtil reports indexes are needed, and clears that flag only after all five
     * statements have run. The last_msg index uses the current account id, so the account must be
     * set first.
     */
    fun createIndex1() {
        if (!SpUtil.isNeedIndex()) {
            return
        }
        val sql = "CREATE INDEX groupchatdb_ids  on groupchatdb (ids) "
        Log.d("createIndex", sql)
        ChatHistoryTable.getInstance(MainApp.context).execSQL(sql)
        val sql2 = "CREATE INDEX ContactFriendsDB_friendid on ContactFriendsDB (friendid) "
        Log.d("createIndex", sql2)
        ChatHistoryTable.getInstance(MainApp.context).execSQL(sql2)
        val sql3 =
            "CREATE INDEX last_msg" + "${SpUtil.getUserId()}" + "_target_id on last_msg${SpUtil.getUserId()} (target_id) "
        Log.d("createIndex", sql3)
        ChatHistoryTable.getInstance(MainApp.context).execSQL(sql3)
        val sql5 = "CREATE INDEX groupmemberdb_ids on groupmemberdb (ids) "
        Log.d("createIndex", sql5)
        ChatHistoryTable.getInstance(MainApp.context).execSQL(sql5)

        val sql7 = "CREATE INDEX groupmemberdb_groupid on groupmemberdb (groupid) "
        Log.d("createIndex", sql7)
        ChatHistoryTable.getInstance(MainApp.context).execSQL(sql7)

        SpUtil.setIsNeedIndex(false)


    }


    /**
     * Fetches the task on an io thread. Only a response with code "20000" and data is stored,
     * keyed on taskid, with followUserList saved as JSON. Event 898 is posted 100 ms later through
     * ChatManager's workHandler7; errors are only logged.
     */
    fun saveTaskMsgBD(taskId: String) {
        RetrofitClient1.get().retrofit.create(ApiService::class.java)
            .shareTask(taskId)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({ response: BaseResponse<ShareTaskBean>? ->
                if (response != null && response.code == "20000" && response.data != null) {
                    val taskMsgBD = TaskMsgBD()
                    val data = response.data as ShareTaskBean
                    taskMsgBD.taskName = data.taskName
                    taskMsgBD.taskId = data.taskId
                    taskMsgBD.taskCreatorId = data.creatorId
                    taskMsgBD.taskHeadId = data.headId
                    taskMsgBD.creatorHeadImg = data.creatorHeadImg
                    taskMsgBD.taskHeadName = data.taskHeadName
                    taskMsgBD.headHeadImg = data.headHeadImg
                    taskMsgBD.appId = data.appId
                    taskMsgBD.taskCreatorName = data.creatorName
                    taskMsgBD.type = data.type
                    val gson = Gson()
                    val followUserList: String = gson.toJson(data.followUserList)
                    taskMsgBD.followUserList = followUserList
                    taskMsgBD.saveOrUpdate("taskid = ?", taskMsgBD.taskId)
                    val workHandler7 = ChatManager.Instance().workHandler7
                    workHandler7.postDelayed({
                        EventBus.getDefault()
                            .post(EventBusBean(898, response.data as ShareTaskBean))
                    }, 100)

                }
            }, { e: Throwable ->
                Log.e("saveTaskMsgBD", "" + e.message)
            })


    }

    /**
     * 保存BotVersion
     */
    fun saveBotVersion(userId: String, btn: String) {
        // Sets only btn on the account's TotalVersionDB row, creating the row if it is missing.
        val totalVersionDB =
            LitePal.where("userId=?", userId).findFirst(TotalVersionDB::class.java)
        if (totalVersionDB != null) {
            totalVersionDB.btn = btn
            totalVersionDB.save()
        } else {
            val totalVersionDB2 = TotalVersionDB()
            totalVersionDB2.userId = userId
            totalVersionDB2.btn = btn
            totalVersionDB2.save()
        }
    }

    /**
     * 保存ProVersion
     */
    fun saveProVersion(userId: String, btn: String) {
        // The btn argument is written to the ga field, not to btn.
        val totalVersionDB =
            LitePal.where("userId=?", userId).findFirst(TotalVersionDB::class.java)
        if (totalVersionDB != null) {
            totalVersionDB.ga = btn
            totalVersionDB.save()
        } else {
            val totalVersionDB2 = TotalVersionDB()
            totalVersionDB2.userId = userId
            totalVersionDB2.ga = btn
            totalVersionDB2.save()
        }
    }

    /**
     * 保存机器人信息
     */
    fun saveBotDB(collectDBs: List<BotDetailDB>) {
        // Upsert keyed on botid together with groupid, so the same bot in two groups is stored as
        // two rows; groupId is turned into text for the key.
        if (collectDBs.isNotEmpty()) {
            for (f in collectDBs) {
                f.saveOrUpdate("botid=? and groupid =?",f.botId,""+f.groupId)
            }
        }
    }

    /**
     * 获取机器人信息
     */
    fun getBotsDB(groupId: String): List<BotDetailDB> {
        // Returns only bots with state 0 in the group; an empty list on SQLException.
        try {
            val botsDB = LitePal.where("state = 0 and groupId = ?", groupId)
                .find(BotDetailDB::class.java)
            return botsDB
        } catch (e: SQLException) {
            return ArrayList()
        }
    }

    /**
     * 获取机器人信息
     */
    fun getBotsById(botId: String): List<BotDetailDB> {
        // Returns the bot's state-0 rows across all groups.
        try {
            val botsDB = LitePal.where("state = 0 and botid = ?", botId)
                .find(BotDetailDB::class.java)
            return botsDB
        } catch (e: SQLException) {
            return ArrayList()
        }
    }

    /**
     * Ignores state, so a bot that getBotsDB leaves out can still be found here.
     */
    fun getBotsByIdAndGroupId(botId: String,groupId: String): BotDetailDB? {
        try {
            val botsDB = LitePal.where(" botid = ? and groupId = ?", botId,groupId)
                .findFirst(BotDetailDB::class.java)
            return botsDB
        } catch (e: SQLException) {
            return null
        }
    }


    /**
     * 保存机器人信息
     */
    fun saveBotDB(collectDB: WebHookBean) {
        // Updates icon and name on every row for that bot id, across all groups.
        val contentValues = ContentValues()
        contentValues.put("boticon",collectDB.botIcon)
        contentValues.put("botname",collectDB.botName)
        LitePal.updateAll(BotDetailDB::class.java, contentValues, "botid = ?", collectDB.id)
    }

}
