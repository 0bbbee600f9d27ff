/*
 * Shows a user's profile fetched from the server and lets the current user act on it, either on an
 * existing friendship or on a pending friend request or group join request. initView reads the ids
 * and applyType from the launching Intent and wires the click handlers, and getFriendsInfo, which
 * onResume also reruns, fills the views and the fields friendIcon, friendName, inviteCode,
 * isFriend and mData. onClick branches on applyType and isFriend: the two bottom buttons either
 * open a chat and delete the friend, or accept and reject the request through applyAddFriend or
 * groupApplyMemberDeal. Accepting writes a local contact or group-member row built from mData,
 * opens the conversation, posts RxBus events and finishes, so these actions rely on an earlier
 * successful profile load.
 */
package com.valsalio.didi.main.im

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.afollestad.materialdialogs.MaterialDialog
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.GroupMemberDB
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.im.media.MMPreviewActivity
import com.valsalio.didi.main.im.media.MediaEntry
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.im.message.MessageSettingViewModel
import com.valsalio.didi.main.opinion.NewBlogUserDetailActivity
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.FriendInfoBean
import com.valsalio.didi.db.ContactFriendsDB
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.view.CircleImageView
import com.luck.picture.lib.rxbus2.RxBus
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 新朋友详情
 *
 */

class NewFriendsInfoActivity : BaseActivity(), View.OnClickListener {
    /** 来源 0 好友申请，1 群申请消息 */
    private var applyType = 0
    /**
     * Copied from the last loaded profile; it picks the button labels, the click branch in onClick
     * and the entries of the more-menu, which starts false until the first load succeeds.
     */
    var isFriend = false
    /**
     * Set only in getFriendsInfo on a non-null response; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mData: FriendInfoBean
    private lateinit var messageSettingViewModel: MessageSettingViewModel
    /**
     * The profile being shown; it is sent to getFriendInfo, used as the chat id for an existing
     * friend, and passed to the remark, share, report and blog screens.
     */
    var friendId = ""
    /**
     * Id of the friend or group request; it is sent as requestId to both accept/reject calls.
     */
    var id = ""
    var userId = ""
    /**
     * Empty unless the Intent carries it; the group accept path converts it with toLong, so it
     * must then be numeric.
     */
    var groupId = ""
    var groupName = ""
    /**
     * Cached from the profile so the chat, share and avatar preview screens can use them after the
     * response has been handled.
     */
    var friendIcon = ""
    var friendName = ""
    /**
     * Both are filled by getFriendsInfo; inviteCode goes to the share screen, while personalSign
     * is stored but not read elsewhere in this class.
     */
    private var inviteCode = ""
    private var personalSign = ""

    override fun getLayoutResId(): Int = R.layout.activity_new_friend_info

    /**
     * Reads the Intent extras before anything else, because the toolbar visibility and the first
     * request depend on them.
     */
    override fun initView() {
        friendId = intent.getStringExtra("friendId") ?: ""
        userId = intent.getStringExtra("userId") ?: ""
        id = intent.getStringExtra("id") ?: ""
        applyType = intent.getIntExtra("applyType", 0)
        // groupId and groupName keep their empty defaults when absent, which is the case for
        // friend requests.
        if (intent.hasExtra("groupId")){
            groupId = intent.getStringExtra("groupId") ?: ""
        }
        if (intent.hasExtra("groupName")){
            groupName = intent.getStringExtra("groupName") ?: ""
        }
        initToolbar(
            false,
            R.string.contact_person_info,
            backIconRes())
        // The more-menu is hidden when the profile is the current user's own, so remark, share and
        // report are never offered for oneself.
        if (friendId == SpUtil.getUserId()){
            this@NewFriendsInfoActivity.findViewById<ImageView>(R.id.iv_title_right).visibility = View.GONE
        }else{
            this@NewFriendsInfoActivity.findViewById<ImageView>(R.id.iv_title_right).visibility = View.VISIBLE
        }
        this@NewFriendsInfoActivity.findViewById<ImageView>(R.id.iv_title_right).setOnClickListener {
            showTips()
        }
        // Scoped to this activity; deleteFriend uses it to clear the chat history after a
        // successful delete.
        messageSettingViewModel = ViewModelProvider(this).get(MessageSettingViewModel::class.java)
        this@NewFriendsInfoActivity.findViewById<CircleImageView>(R.id.iv_friend_avater).setOnClickListener(this)
        this@NewFriendsInfoActivity.findViewById<TextView>(R.id.tv_friend_sendmsg).setOnClickListener(this)
        this@NewFriendsInfoActivity.findViewById<TextView>(R.id.tv_friend_delete).setOnClickListener(this)
        this@NewFriendsInfoActivity.findViewById<ImageView>(R.id.iv_friend_qr).setOnClickListener(this)
        this@NewFriendsInfoActivity.findViewById<LinearLayout>(R.id.ll_blog_list).setOnClickListener(this)
        // Only this first load shows a loading dialog, and only when an id was given;
        // getFriendsInfo closes it when a response arrives.
        if (!TextUtils.isEmpty(friendId)) {
            showLoadingDialog(getResourcesString(R.string.loading_tips))
            getFriendsInfo(friendId)
        }
    }

    /**
     * Reloads on every resume without a loading dialog, so values changed on screens launched from
     * here, such as the remark name, show when the user returns. It runs even when friendId is
     * empty.
     */
    override fun onResume() {
        super.onResume()
        getFriendsInfo(friendId)
    }


    /**
     * Fetches the profile on the io scheduler and handles it on the main thread. All view and
     * field updates happen only when the response body is non-null.
     */
    private fun getFriendsInfo(friendId: String) {
        RetrofitClient.get().retrofit.create(ApiService::class.java)
            .getFriendInfo(friendId, "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<FriendInfoBean>() {
                // A null body leaves every view and field unchanged but still dismisses the
                // loading dialog.
                override fun onSuccess(data: FriendInfoBean?) {
                    data?.let {
                        mData = it
                        GlideUtils.load(this@NewFriendsInfoActivity.findViewById<CircleImageView>(R.id.iv_friend_avater), data.userHeadImg)
                        this@NewFriendsInfoActivity.findViewById<TextView>(R.id.tv_friend_name).text = data.userNickName
                        this@NewFriendsInfoActivity.findViewById<TextView>(R.id.tv_friend_id).text = "ID:" + data.inviteCode
                        if (TextUtils.isEmpty(data.personalSign)){
                            this@NewFriendsInfoActivity.findViewById<TextView>(R.id.tv_friend_sign).text = resources.getString(
                                R.string.contact_def_sign)
                        }else{
                            this@NewFriendsInfoActivity.findViewById<TextView>(R.id.tv_friend_sign).text = resources.getString(
                                R.string.contact_sign) + data.personalSign
                        }

                        // An empty value shows "0" rather than a blank field.
                        this@NewFriendsInfoActivity.findViewById<TextView>(R.id.tv_level).text = if (TextUtils.isEmpty(data.computingPower))"0" else data.computingPower
                        // The unit suffix is appended only in the else branch: "12" becomes "12"
                        // plus the contact_page text, while an empty count shows a bare "0".
                        this@NewFriendsInfoActivity.findViewById<TextView>(R.id.tv_page_num).text =
                            if (TextUtils.isEmpty(data.invitationCount))"0" else data.invitationCount + resources.getString(R.string.contact_page)
                        // With no level the TextView keeps the text it had, which on a reload is
                        // the previous level.
                        if (!TextUtils.isEmpty(data.level)){
                            this@NewFriendsInfoActivity.findViewById<TextView>(R.id.tv_friend_level).text = "LV" + data.level
                        }
                        // Both colors are read from theme attributes, with fixed colors as
                        // fallback, and each TypedArray is recycled right after use.
                        val color1 = theme.obtainStyledAttributes(intArrayOf(R.attr.custom_white_1A1A1A)).let { val c = it.getColor(0, resources.getColor(R.color.main_text_color)); it.recycle(); c }
                        val color2 = theme.obtainStyledAttributes(intArrayOf(R.attr.custom_999999_808080)).let { val c = it.getColor(0, resources.getColor(R.color.gray7)); it.recycle(); c }
                        // Without a remark the nickname is shown alone in the primary color. With
                        // one, the remark takes the primary color and the nickname is dimmed in
                        // parentheses: nickname Ann with remark Boss shows "Boss" over "(Ann)".
                        if (TextUtils.isEmpty(data.friendNotes)){
                            this@NewFriendsInfoActivity.findViewById<TextView>(R.id.tv_friend_name_remark).visibility = View.GONE
                            this@NewFriendsInfoActivity.findViewById<TextView>(R.id.tv_friend_name).setTextColor(color1)
                            this@NewFriendsInfoActivity.findViewById<TextView>(R.id.tv_friend_name).text = data.userNickName
                        }else{
                            this@NewFriendsInfoActivity.findViewById<TextView>(R.id.tv_friend_name_remark).visibility = View.VISIBLE
                            this@NewFriendsInfoActivity.findViewById<TextView>(R.id.tv_friend_name_remark).text = data.friendNotes
                            this@NewFriendsInfoActivity.findViewById<TextView>(R.id.tv_friend_name_remark).setTextColor(color1)
                            this@NewFriendsInfoActivity.findViewById<TextView>(R.id.tv_friend_name).setTextColor(color2)
                            this@NewFriendsInfoActivity.findViewById<TextView>(R.id.tv_friend_name).text = "(" + data.userNickName + ")"
                        }
                        // Cached after the views are filled; the click handlers read these fields
                        // instead of mData.
                        friendIcon = data.userHeadImg
                        friendName = data.userNickName
                        inviteCode = data.inviteCode
                        // Only null falls back to the no_sign text; an empty string is kept as it
                        // is.
                        personalSign = data.personalSign ?: resources.getString(R.string.no_sign)
                        isFriend = data.isFriend
                        // Friend requests get chat/delete labels for existing friends and
                        // accept/reject labels otherwise. Group requests always get accept/reject
                        // labels.
                        if (applyType == 0){
                            if (data.isFriend){
                                this@NewFriendsInfoActivity.findViewById<TextView>(R.id.tv_friend_sendmsg).visibility = View.VISIBLE
                                this@NewFriendsInfoActivity.findViewById<TextView>(R.id.tv_friend_delete).visibility = View.VISIBLE
                                this@NewFriendsInfoActivity.findViewById<TextView>(R.id.tv_friend_sendmsg).text = getResourcesString(R.string.contact_send_message)
                                this@NewFriendsInfoActivity.findViewById<TextView>(R.id.tv_friend_delete).text = getResourcesString(R.string.contact_delete_friend)
                            }else{
                                this@NewFriendsInfoActivity.findViewById<TextView>(R.id.tv_friend_sendmsg).visibility = View.VISIBLE
                                this@NewFriendsInfoActivity.findViewById<TextView>(R.id.tv_friend_delete).visibility = View.VISIBLE
                                this@NewFriendsInfoActivity.findViewById<TextView>(R.id.tv_friend_sendmsg).text = getResourcesString(R.string.add_friends_pass)
                                this@NewFriendsInfoActivity.findViewById<TextView>(R.id.tv_friend_delete).text = getResourcesString(R.string.add_friends_no)
                            }
                        }else{
                            this@NewFriendsInfoActivity.findViewById<TextView>(R.id.tv_friend_sendmsg).visibility = View.VISIBLE
                            this@NewFriendsInfoActivity.findViewById<TextView>(R.id.tv_friend_delete).visibility = View.VISIBLE
                            this@NewFriendsInfoActivity.findViewById<TextView>(R.id.tv_friend_sendmsg).text = getResourcesString(R.string.add_friends_pass)
                            this@NewFriendsInfoActivity.findViewById<TextView>(R.id.tv_friend_delete).text = getResourcesString(R.string.add_friends_no)
                        }
                    }
                    // Runs whether or not the body was null.
                    dismissLoadingDialog()
                }
            })
    }

    /**
     * On success it posts event 101 on RxBus, clears the local messages for the field friendId,
     * and finishes the activity.
     */
    private fun deleteFriend(friendId: String) {
        val mUserId = SpUtil.getUserId()
        RetrofitClient.get().retrofit.create(ApiService::class.java).deleteFriend(friendId, mUserId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    dismissLoadingDialog()
                    RxBus.getDefault().send(101)
                    // Uses the activity's friendId field rather than the parameter; both hold the
                    // same value at the only call site.
                    messageSettingViewModel.clearMessages(this@NewFriendsInfoActivity.friendId)
                    finish()
                }
            })
    }

    /**
     * Sends an accept (status 1) or reject (status 0) for a friend request. Both results post
     * events 101 and 105 and finish the activity, but only an accept stores the contact and opens
     * a chat.
     */
    private fun applyAddFriend(requestId: String, userId: String, friendId: String, status: Int) {
        RetrofitClient.get().retrofit.create(ApiService::class.java).applyAddFriend(requestId, userId, friendId, status, "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    data?.let {
                        // The rest of the accept path runs only with a non-null body; a null body
                        // just dismisses the loading dialog.
                        if (status == 1){
                            // 添加好友请求
                            val friendsList = ChatManager.Instance().getFriendCache(friendId)
                            // the friend info must already be loaded here
                            mData
                            // The contact row is written only when ChatManager already holds a
                            // cache entry for the friendId parameter; otherwise nothing is stored
                            // and the chat still opens.
                            if (friendsList != null) {
                                val contactsEntity = ContactFriendsDB()
                                contactsEntity.userId = SpUtil.getUserId()
                                contactsEntity.friendId = friendId
                                contactsEntity.friendNickName = mData.userNickName
                                contactsEntity.friendHeadImg = mData.userHeadImg
                                contactsEntity.friendNotes = mData.friendNotes
                                contactsEntity.inviteCode = mData.inviteCode
                                contactsEntity.vipType = "${mData.vipType}"
                                contactsEntity.vipExpireTime = mData.vipExpireTime
                                contactsEntity.inviteCodeType = "${mData.inviteCodeType}"
                                contactsEntity.inviteCode = mData.inviteCode
                                contactsEntity.userRank = "${mData.userRank}"
                                // With a known user id the row is skipped if it would point at the
                                // current user; with an empty user id it is always written.
                                // friendId is the match condition in both cases.
                                if (StringUtil.isNotEmptyOrNull(SpUtil.getUserId())) {
                                    if (contactsEntity.friendId != SpUtil.getUserId()) {
                                        contactsEntity.saveOrUpdate(
                                            "friendId = ?",
                                            contactsEntity.friendId
                                        )
                                    }
                                } else {
                                    contactsEntity.saveOrUpdate(
                                        "friendId = ?",
                                        contactsEntity.friendId
                                    )
                                }
                            }

                            // The chat id is the userId parameter, which the accept click fills
                            // with the profile's friendId, so it must parse as a Long. The title
                            // and avatar come from the cached fields.
                            val intent = ConversationActivity.buildConversationIntent(mContext, Conversation.ConversationType.Single, friendName, userId.toLong(),friendIcon)
                            intent.putExtra("from","newFriend")
                            startActivity(intent)
                        }

                        // Sent for both accept and reject, after any chat has been started and
                        // before finishing.
                        RxBus.getDefault().send(101)
                        RxBus.getDefault().send(105)
                        finish()
                    }
                    // Also reached when the body is null, so the dialog shown by the click handler
                    // is always closed once a response arrives.
                    dismissLoadingDialog()
                }
            })
    }

    /**
     * Accepts (state 1) or rejects (state 0) a request to join groupId. Everything below,
     * including finish, runs only with a non-null body.
     */
    private fun groupApplyMemberDeal(groupId: String, requestId: String, state: Int) {
        RetrofitClient.get().retrofit.create(ApiService::class.java).groupApplyMemberDeal(groupId, requestId, state)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    data?.let {
                        // Only an accept shows a toast; both outcomes post event 105.
                        if (state == 1) ToastUtil.show(mContext, getResourcesString(R.string.accept_enter_group))
                        RxBus.getDefault().send(105)
                        dismissLoadingDialog()
                        // the member info must already be loaded here
                        mData

                        // The member row is written only for an accept with a known group. It is
                        // built from mData, so it describes the shown profile.
                        if (groupId.isNotEmpty() && state == 1) {
                            // 群成员请求
                            val groupMemberDB = GroupMemberDB()
                            // The shown profile's id goes into ids, and the current user's id into
                            // userId.
                            groupMemberDB.ids = mData.id
                            groupMemberDB.userId = SpUtil.getUserId()
                            groupMemberDB.groupId = groupId
                            groupMemberDB.userHeadImg = mData.userHeadImg
                            groupMemberDB.memberNotes = mData.memberNotes
                            groupMemberDB.vipType = "${mData.vipType}"
                            groupMemberDB.vipExpireTime = mData.vipExpireTime
                            groupMemberDB.inviteCodeType = "${mData.inviteCodeType}"
                            groupMemberDB.inviteCode = mData.inviteCode
                            groupMemberDB.userRank = "${mData.userRank}"
                            // Matches on userId, groupId and ids together, so that one combination
                            // identifies the row.
                            groupMemberDB.saveOrUpdate(
                                "userId=? and groupId=? and ids=?",
                                SpUtil.getUserId(),
                                groupMemberDB.groupId,
                                groupMemberDB.ids
                            )
                        }
                        // Opens the group chat with groupId converted by toLong, so an empty
                        // groupId on accept throws NumberFormatException even though the database
                        // write above was skipped.
                        if (state == 1){
                            val intent = ConversationActivity.buildConversationIntent(mContext, Conversation.ConversationType.Group, groupName, groupId.toLong(),groupId)
                            startActivity(intent)
                        }
                        // Finishes after either outcome; with a null body the activity stays open.
                        finish()
                    }
                }
            })
    }

    /**
     * The sheet's entries depend on isFriend, and chooseType reads isFriend again to map the
     * clicked position, so the two must agree when an item is tapped.
     */
    private fun showTips() {
        val builder = QMUIBottomSheet.BottomListSheetBuilder(mContext)
        builder
            .setGravityCenter(true)
            .setTitle("")
            .setAllowDrag(false)
            .setNeedRightMark(false)
            .setOnSheetItemClickListener { dialog, itemView, position, tag ->
                dialog.dismiss()
                chooseType(position)

            }
        // The remark entry is added only for friends, which shifts share and report down by one
        // position.
        if (isFriend){
            builder.addItem(getResourcesString(R.string.set_remark_name))
        }
        builder.addItem(mContext.resources.getString(R.string.share))
        builder.addItem(mContext.resources.getString(R.string.contact_report))
        builder.build().show()
    }

    private fun chooseType(position: Int) {
        // Friends see remark (0), share (1) and report (2); others see share (0) and report (1).
        if (isFriend){
            when(position){
                0 -> {
                    // The remark screen gets the text currently shown in the remark view, which is
                    // empty when no remark was loaded.
                    val intent = Intent().setClassName(mContext, "com.valsalio.didi.main.im.groupchat.ChangeRemarkNameActivity")
                    intent.putExtra("friendId", friendId)
                    intent.putExtra("remarkName",findViewById<TextView>(R.id.tv_friend_name_remark).text.toString())
                    startActivity(intent)
                }
                1 -> {
                    val intent = Intent().setClassName(mContext, "com.valsalio.didi.main.me.InvitationFriendActivity")
                    intent.putExtra("nickName",friendName)
                    intent.putExtra("userId", friendId)
                    intent.putExtra("inviteCode", inviteCode)
                    intent.putExtra("avatar", friendIcon)
                    startActivity(intent)
                }
                2 -> {
                    val intent = Intent().setClassName(mContext, "com.valsalio.didi.main.im.groupchat.GroupChatReportActivity")
                    intent.putExtra("type","1")
                    intent.putExtra("othersId",friendId)
                    startActivity(intent)
                }
            }
        }else{
            // Same share and report actions as above, at positions shifted by one because there is
            // no remark entry.
            when(position){
                0 -> {
                    val intent = Intent().setClassName(mContext, "com.valsalio.didi.main.me.InvitationFriendActivity")
                    intent.putExtra("nickName",friendName)
                    intent.putExtra("userId", friendId)
                    intent.putExtra("inviteCode", inviteCode)
                    intent.putExtra("avatar", friendIcon)
                    startActivity(intent)
                }
                1 -> {
                    val intent = Intent().setClassName(mContext, "com.valsalio.didi.main.im.groupchat.GroupChatReportActivity")
                    intent.putExtra("type","1")
                    intent.putExtra("othersId",friendId)
                    startActivity(intent)
                }
            }
        }

    }

    /**
     * Dispatches taps on the avatar, QR icon, the two bottom buttons and the blog row. The bottom
     * buttons act on applyType and isFriend as set by the last profile load.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            com.vonechain.zhiyun.R.id.iv_friend_avater -> {

                // The preview gets a single entry whose thumbnail is the cached avatar URL, opened
                // at index 0.
                var medias = ArrayList<MediaEntry>()
                medias.add(MediaEntry().apply {
                    thumbnailUrl = friendIcon
                })
                MMPreviewActivity.startActivity(mContext, medias, 0)
            }
            com.vonechain.zhiyun.R.id.iv_friend_qr -> {
                val intent = Intent().setClassName(mContext, "com.valsalio.didi.main.me.InvitationFriendActivity")
                intent.putExtra("nickName",friendName)
                intent.putExtra("userId", friendId)
                intent.putExtra("inviteCode", inviteCode)
                intent.putExtra("avatar", friendIcon)
                startActivity(intent)
            }
            // For friend requests, an existing friend opens a chat directly and anyone else is
            // accepted with status 1. For group requests the join is accepted with state 1.
            com.vonechain.zhiyun.R.id.tv_friend_sendmsg -> {
                if (applyType == 0){
                    if (isFriend){
                        // friendId must be numeric here, because toLong throws
                        // NumberFormatException otherwise.
                        startActivity(ConversationActivity.buildConversationIntent(this, Conversation.ConversationType.Single, friendName, friendId.toLong(),friendIcon))
                    }else{
                        showLoadingDialog(getResourcesString(R.string.loading_tips))
                        // Arguments go as requestId, then the field friendId as the userId
                        // parameter, then the field userId as the friendId parameter; the chat id
                        // and the cache lookup inside applyAddFriend follow that mapping.
                        applyAddFriend(id, friendId, userId, 1)
                    }
                }else{
                    // No loading dialog is shown on the group path.
                    groupApplyMemberDeal(groupId, id, 1)
                }

            }
            // Deletes an existing friend after confirmation, or rejects a friend or group request.
            com.vonechain.zhiyun.R.id.tv_friend_delete -> {
                if (applyType == 0){
                    // The unread marker is removed before the action runs, so it is gone even if
                    // the dialog is cancelled or the request fails.
                    ChatManager.Instance().removeRequestUnreadId(friendId)
                    if (isFriend){
                        // Deletion needs confirmation; only the positive button calls
                        // deleteFriend, and cancelling changes nothing else.
                        val builder = MaterialDialog.Builder(mContext)
                        val tips = mContext.resources.getString(R.string.contact_delete_tips, friendName)
                        val string = tips
                        builder
                            .content(string)
                            .negativeText(mContext.resources.getString(R.string.cancel))
                            .positiveText(mContext.resources.getString(R.string.make_contact_delete))
                            .onPositive { dialog, which -> deleteFriend(friendId) }
                            .build()
                            .show()
                    }else{
                        showLoadingDialog(getResourcesString(R.string.loading_tips))
                        // Same argument mapping as the accept call, with status 0, so no contact
                        // is stored and no chat opens.
                        applyAddFriend(id, friendId, userId, 0)
                    }
                }else{
                    // Group request markers are keyed by groupId and friendId joined with no
                    // separator, for example "12" and "34" give "1234".
                    ChatManager.Instance().removeRequestUnreadId(groupId+friendId)
                    groupApplyMemberDeal(groupId, id, 0)
                }
            }
            // Opens the blog list for the shown profile using the cached name and avatar, which
            // stay empty until the first profile load succeeds.
            com.vonechain.zhiyun.R.id.ll_blog_list -> {
                val intent = Intent(mContext, NewBlogUserDetailActivity::class.java)
                intent.putExtra("extra_user_id", friendId)
                intent.putExtra("extra_user_img", friendIcon)
                intent.putExtra("extra_user_name", friendName)
                startActivity(intent)
            }
        }
    }

}
