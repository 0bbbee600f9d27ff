/*
 * Shows a user's profile card as a bottom popup, with avatar, name, follower counters and a grid
 * of actions that depends on the viewer's group role and on whether the user is a friend. onCreate
 * reads the stored account, starts the friend-info, follow-count and silence-status requests,
 * wires the three header buttons, and then builds the action grid from the local database and
 * friend cache. The grid keeps a label list and an icon list filled in step, and a click is
 * dispatched by matching the label text. pos remembers where the silence entry sits, so the later
 * silence response can relabel it. Most actions call a service, post EventBus or RxBus updates and
 * dismiss the card.
 */
package com.valsalio.didi.view.dialog

import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.db.ContactFriendsDB
import com.valsalio.didi.db.GroupMemberDB
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.MainActivity
import com.valsalio.didi.main.contact.AddContactFriendsActivity
import com.valsalio.didi.main.contact.GroupMembersSearchListActivity
import com.valsalio.didi.main.im.ConversationActivity
import com.valsalio.didi.main.contact.friends.FriendDetailActivity
import com.valsalio.didi.main.im.adapter.UserCardGridViewAdapter
import com.valsalio.didi.main.im.groupchat.ChangeRemarkNameActivity
import com.valsalio.didi.main.im.groupchat.GroupChatContactFriendsListActivity
import com.valsalio.didi.main.im.groupchat.GroupChatReportActivity
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.im.message.MessageSettingViewModel
import com.valsalio.didi.main.opinion.NewBlogUserDetailActivity
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.FollowCount
import com.valsalio.didi.model.FriendInfoBean
import com.valsalio.didi.model.GroupDataBean
import com.valsalio.didi.model.UserBean
import com.valsalio.didi.utils.ActivityUtil
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.utils.UserInfoSetUtil
import com.valsalio.didi.view.CircleImageView
import com.valsalio.didi.view.CustomGridView
import com.valsalio.didi.view.LightningView
import com.lxj.xpopup.core.BottomPopupView
import com.luck.picture.lib.rxbus2.RxBus
import com.qmuiteam.qmui.span.QMUIMarginImageSpan
import com.qmuiteam.qmui.util.QMUIDisplayHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

/**
 * authStatus is the viewer's own role in the group as setGrideView reads it: 1 gets owner actions,
 * 2 gets admin actions, and the default 3 gets no group actions. groupType 2 hides the chat
 * button, 1 selects the group grid and 0 the discussion-group grid. greenUserId is stored as
 * addtype, and id becomes recordId.
 */
class UserCardDialog(context: Context, userId: String, private var groupType: Int = 3, var friendType: Int = 0, var groupName: String = "", id: String = "", active: Int = 2, greenUserId: Int = 0, var authStatus: Int = 3, var groupId: String = "") : BottomPopupView(context) {
    /**
     * Has no initializer. It is assigned in the init block at the bottom, which runs after the
     * property initializers declared above it.
     */
    private var userId: String
    private var applyType: Int
    var recordId: String = id
    /**
     * Created on first use, which is in setGrideView during onCreate or in a network callback.
     */
    private val messageDBDao: MessageDBDao by lazy {
        MessageDBDao()
    }
    var isFr = false
    /**
     * When this is 1, getFriendsInfo never writes the friend row to the local contact table.
     */
    var addtype: Int
    /**
     * Stays false until getFriendsInfo succeeds. Until then the chat button opens the add-friend
     * screen and Delete Friend does nothing.
     */
    var isFriend = false

    /*
    群禁言0：未禁言, 1：禁言
     */
    var silentType = 0
    /**
     * Index in iconNameMy of the silence entry, or -1 when the grid has none.
     * queryPersonalDataGroup uses it to relabel that entry after the grid exists.
     */
    var pos = -1
    /**
     * Parallel to iconMy: entry i of each is the label and the icon of grid cell i, so every add
     * must happen on both lists in the same order.
     */
    lateinit var iconNameMy: MutableList<String>
    lateinit var iconMy: MutableList<Int>
    var msAdapter: UserCardGridViewAdapter? = null

    /**
     * These four stay empty strings until the friend-info response fills them, so intents started
     * before that carry empty values.
     */
    private var friendIcon = ""
    private var friendName = ""
    private var inviteCode = ""
    private var friendMarkName = ""
    private var groupMarkName = ""
    lateinit var userBean: UserBean
    private lateinit var messageSettingViewModel: MessageSettingViewModel
    /**
     * Replaced by the server bean on success. Share, Remove and Transfer return early while
     * isEmptyOrNull(mData.id) is true, which keeps them inert until a bean with an id arrives.
     */
    private var mData = FriendInfoBean()
    override fun onCreate() {
        super.onCreate()
        userBean = SpUtil.readUserBean()
        // The cast requires the popup to be built with an AppCompatActivity context, or it throws
        // ClassCastException. The ViewModel is scoped to that activity, so clearMessages in
        // deleteFriend acts on the activity's shared instance.
        messageSettingViewModel = ViewModelProvider(context as AppCompatActivity).get(MessageSettingViewModel::class.java)
        // The three requests deliver on the main thread through observeOn, so their callbacks run
        // only after onCreate returns. By then setGrideView has set pos and msAdapter, which the
        // silence callback relies on.
        getFriendsInfo(userId, groupId)
        getFollowCount()
        // Runs before setGrideView, which later replaces the chat button's image according to the
        // friend cache.
        this.setOnClickListener()
        queryPersonalDataGroup(groupId, userId)
        this.setGrideView()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_user_card
    }

    /**
     * Wires the chat, home and share buttons. The chat button is hidden when groupType is 2.
     */
    fun setOnClickListener() {


        if (groupType == 2) { //讨论组、群组隐藏聊天按钮
            findViewById<View>(R.id.user_card_message).visibility = View.GONE
            // With the chat button gone, the home button is pinned to the parent's right edge so
            // no gap is left where the chat button was.
            val params = findViewById<ImageView>(R.id.user_card_home).layoutParams as RelativeLayout.LayoutParams
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            findViewById<View>(R.id.user_card_home).layoutParams = params
        } else {
            findViewById<View>(R.id.user_card_message).visibility = View.VISIBLE
        }

        findViewById<View>(R.id.user_card_message).setOnClickListener {

            // Uses the server's isFriend, not the local friend cache that chose the button icon in
            // setGrideView. userId must parse as a Long here, or toLong throws
            // NumberFormatException.
            if (isFriend) {
                val intent = ConversationActivity.buildConversationIntent(context,
                        Conversation.ConversationType.Single,
                        friendName,
                        userId.toLong(),
                        friendIcon)
                context.startActivity(intent)
            } else {
                val intent = Intent(context, AddContactFriendsActivity::class.java)
                intent.putExtra("friendId", userId)
                context.startActivity(intent)
            }
            dismiss()
        }

        findViewById<View>(R.id.user_card_home).setOnClickListener {
            //个人主页
            val intent = Intent(context, NewBlogUserDetailActivity::class.java)
            intent.putExtra("friendId", userId)
            intent.putExtra("userId", userId)
            intent.putExtra("extra_user_id", userId)
            // Group extras are added only for a non-empty groupId outside groupType 2. The type
            // extra carries the viewer's authStatus.
            if (StringUtil.isNotEmptyOrNull(groupId) && groupType != 2) {
                intent.putExtra("groupId", groupId)
                intent.putExtra("userId", userId)
                intent.putExtra("type", authStatus)
                intent.putExtra("groupType", groupType)
            }
            context.startActivity(intent)
            dismiss()
        }

        findViewById<View>(R.id.user_card_share).setOnClickListener {
            if(StringUtil.isEmptyOrNull(mData.id)){
                return@setOnClickListener
            }
            // The target activity is named by a string, so renaming or moving that class breaks
            // this only at run time.
            val intent = Intent().setClassName(context, "com.valsalio.didi.main.me.InvitationFriendActivity")
            intent.putExtra("nickName", friendName)
            intent.putExtra("userId", userId)
            intent.putExtra("inviteCode", inviteCode)
            intent.putExtra("avatar", friendIcon)
            intent.putExtra("inviteCodeType", mData.inviteCodeType);
            intent.putExtra("userRank", mData.userRank);
            intent.putExtra("vipType", mData.vipType);
            context.startActivity(intent)
            dismiss()
        }
    }

    /**
     * Builds the action grid. A group (type 1) adds entries by the viewer's role and the viewed
     * member's role, a discussion group (type 0) adds Remove for its owner, and every card then
     * gets Transfer, friend entries when cached, and Report. Example: an owner viewing an ordinary
     * member who is a cached friend gets Set as Administrator, Group Note, Keep Silent (pos 2),
     * Remove, Transfer, Friend Note, Delete Friend and Report, which is eight cells.
     */
    private fun setGrideView() {
        iconNameMy = ArrayList()
        iconMy = ArrayList()
        if (groupType == 1 && StringUtil.isNotEmptyOrNull(groupId)) {  //类型 组
            val loadGroupMemberByUserId = messageDBDao.loadGroupMemberByUserId(groupId, userId)
            messageDBDao.loadGroupMemberPermission(groupId, userId)
            // The viewed member's role from the local member table, or null when no row is stored
            // for this user in the group.
            val memberAuthStatus = loadGroupMemberByUserId?.authStatus
            if (authStatus != 3){
                //是群主
                if (authStatus == 1) {
                    // Only role 3 offers promotion. Any other value, including null, offers
                    // cancelling the admin role instead.
                    if (memberAuthStatus != null && memberAuthStatus == 3) {
                        iconNameMy.add(resources.getString(R.string.group_to_set_manage))
                        iconMy.add(context.theme.obtainStyledAttributes(intArrayOf(R.attr.icon_card_manage)).getResourceId(0, R.mipmap.icon_card_manage))
                    } else {
                        iconNameMy.add(resources.getString(R.string.cancel_administrator))
                        iconMy.add(context.theme.obtainStyledAttributes(intArrayOf(R.attr.icon_card_manage)).getResourceId(0, R.mipmap.icon_card_manage))
                    }
                    iconNameMy.add(resources.getString(R.string.group_note))
                    iconMy.add(context.theme.obtainStyledAttributes(intArrayOf(R.attr.icon_card_qzybz)).getResourceId(0, R.mipmap.icon_card_edit))
                    if (memberAuthStatus != null && memberAuthStatus == 3) { //禁言
                        // pos is read before the add, so it equals the index the silence label is
                        // about to take.
                        pos = iconNameMy.size
                        iconNameMy.add(resources.getString(R.string.keep_silent))
                        iconMy.add(context.theme.obtainStyledAttributes(intArrayOf(R.attr.icon_card_jy)).getResourceId(0, R.mipmap.icon_card_jy))
                    }
                    iconNameMy.add(resources.getString(R.string.group_set_out))
                    iconMy.add(context.theme.obtainStyledAttributes(intArrayOf(R.attr.icon_card_ycql)).getResourceId(0, R.mipmap.icon_card_remove))
                }

                //是管理员
                if (authStatus ==2) {
                    // An admin gets actions only over ordinary members (role 3). Over the owner or
                    // another admin, the group part of the grid stays empty.
                    if (memberAuthStatus != null && memberAuthStatus == 3) {
                        iconNameMy.add(resources.getString(R.string.group_note))
                        iconMy.add(context.theme.obtainStyledAttributes(intArrayOf(R.attr.icon_card_qzybz)).getResourceId(0, R.mipmap.icon_card_edit))
                        pos = iconNameMy.size
                        iconNameMy.add(resources.getString(R.string.keep_silent))
                        iconMy.add(context.theme.obtainStyledAttributes(intArrayOf(R.attr.icon_card_jy)).getResourceId(0, R.mipmap.icon_card_jy))
                        iconNameMy.add(resources.getString(R.string.group_set_out))
                        iconMy.add(context.theme.obtainStyledAttributes(intArrayOf(R.attr.icon_card_ycql)).getResourceId(0, R.mipmap.icon_card_remove))
                    }
                }
            }
        } else if (groupType == 0 && StringUtil.isNotEmptyOrNull(groupId) && authStatus == 1) { //类型 讨论组
            iconNameMy.add(resources.getString(R.string.discussion_group_set_out))
            iconMy.add(context.theme.obtainStyledAttributes(intArrayOf(R.attr.icon_card_ycql)).getResourceId(0, R.mipmap.icon_card_remove))
        }
        iconNameMy.add(resources.getString(R.string.holder_transfer))
        iconMy.add(context.theme.obtainStyledAttributes(intArrayOf(R.attr.icon_card_zzhang)).getResourceId(0, R.mipmap.icon_card_zzhang))

        // The local friend cache, not the server's isFriend, decides the friend entries and the
        // chat button's icon, because the grid is built before the friend-info response arrives.
        val friendCache = ChatManager.Instance().getFriendInfo(userId)
        if (friendCache != null) {
            iconNameMy.add(resources.getString(R.string.friend_note))
            iconMy.add(context.theme.obtainStyledAttributes(intArrayOf(R.attr.icon_card_hybz)).getResourceId(0, R.mipmap.icon_card_hybz))
            iconNameMy.add(resources.getString(R.string.contact_delete_friend))
            iconMy.add(context.theme.obtainStyledAttributes(intArrayOf(R.attr.icon_card_schy)).getResourceId(0, R.mipmap.icon_card_schy))
            findViewById<ImageView>(R.id.user_card_message).setImageResource(R.mipmap.user_message)
        } else {
            findViewById<ImageView>(R.id.user_card_message).setImageResource(R.mipmap.user_card_add)
        }
        iconNameMy.add(resources.getString(R.string.contact_report))
        iconMy.add(context.theme.obtainStyledAttributes(intArrayOf(R.attr.icon_card_jb)).getResourceId(0, R.mipmap.icon_card_report))

        msAdapter = UserCardGridViewAdapter(context, iconMy, iconNameMy)
        findViewById<CustomGridView>(R.id.user_card_gv).setAdapter(msAdapter)

        // Matching is by the displayed label, so each case lists the literal text of its string
        // resource in several languages. A label in any other language matches no case and the
        // click does nothing. Adding a locale means adding its text here.
        findViewById<CustomGridView>(R.id.user_card_gv).setOnItemClickListener { parent, view, position, id ->
            when (iconNameMy[position]) {
                "Delete Friend", "删除好友", "Удалить друга", "친구 삭제" -> if (isFriend) MaterialDialog.Builder(context).content(context.resources.getString(R.string.contact_delete_tips, mData.userNickName)).negativeText(context.resources.getString(R.string.cancel)).positiveText(context.resources.getString(R.string.make_contact_delete)).onPositive { dialog: MaterialDialog, which: DialogAction -> deleteFriend(userId) }.build().show()
                "친구 메모", "Friend Note", "Примечание друга", "好友备注" -> {
                    val intent = Intent(context, ChangeRemarkNameActivity::class.java)
                    intent.putExtra("friendId", userId)
                    intent.putExtra("remarkName", friendMarkName)
                    context.startActivity(intent)
                    dismiss()
                }
                "Group Note", "그룹 노트", "Группа Примечание", "群成员备注" -> if (!TextUtils.isEmpty(groupId)) {
                    val intent = Intent(context, ChangeRemarkNameActivity::class.java)
                    intent.putExtra("friendId", userId)
                    intent.putExtra("groupId", groupId)
                    intent.putExtra("remarkName", groupMarkName)
                    context.startActivity(intent)
                    dismiss()
                }
                "Set as Administrator", "관리자 지정", "设为管理员", "Назначить администратором" -> {
                    // The label is swapped and the card dismissed without waiting for the request.
                    // The request's result only triggers the EventBus refreshes.
                    updateGroupPersonalauthStatus(userId, groupId, "2")
                    iconNameMy[position] = resources.getString(R.string.cancel_administrator)
                    msAdapter?.notifyDataSetChanged()
                    this.dismiss()
                }
                "관리자 취소", "取消管理员", "Cancel administrator", "Отменить администратора" -> {
                    updateGroupPersonalauthStatus(userId, groupId, "3") // 正常成员
                    iconNameMy[position] = resources.getString(R.string.group_to_set_manage)
                    msAdapter?.notifyDataSetChanged()
                    this.dismiss()
                }
                "Keep Silent", "침묵 유지", "Соблюдай тишину", "禁言" -> {
                    // The card stays open here. updateGroupPersonalforbidden dismisses it once the
                    // server answers with a body. The label flips right away to the unsilence
                    // text, which the next case matches.
                    updateGroupPersonalforbidden(userId, groupId, "1")
                    iconNameMy[position] = resources.getString(R.string.keep_silent1) //禁言状态

                    msAdapter?.notifyDataSetChanged()
                }
                "말하기 허용", "取消禁言", "Allow to speak", "Позвольте говорить" -> {
                    updateGroupPersonalforbidden(userId, groupId, "0")
                    iconNameMy[position] = resources.getString(R.string.keep_silent)


                    msAdapter?.notifyDataSetChanged()
                }
                "그룹에서 제거", "Remove from Group", "移出讨论组", "移出群聊", "Удалить из группы" -> {
                    // Requires the friend-info response to have loaded. The confirmation then
                    // calls quitPersonGroup with this group and the viewed user's id.
                    if (StringUtil.isEmptyOrNull(mData.id)) {
                        return@setOnItemClickListener
                    }
                    MaterialDialog.Builder(context).content(context.resources.getString(R.string.user_card1, mData.userNickName)).negativeText(context.resources.getString(R.string.cancel)).positiveText(context.resources.getString(R.string.make_contact_delete)).onPositive { dialog: MaterialDialog, which: DialogAction -> quitPersonGroup(groupId, userId) }.build().show()
                }
                "转账", "이전", "Перечислить", "Transfer" -> if (StringUtil.isEmptyOrNull(mData.id)) {
                    return@setOnItemClickListener
                } else {
                    dismiss()
                }
                "Report", "举报", "보고서", "Отчет" -> {
                    //举报用户
                    val intent = Intent(context, GroupChatReportActivity::class.java)
                    intent.putExtra("type", "1")
                    intent.putExtra("othersId", userId)
                    context.startActivity(intent)
                    dismiss()
                }
            }
        }
    }

    /**
     * Success updates local copies of this user: the contact row when it qualifies, and the member
     * row in every locally stored group containing them. It then fills the header and keeps the
     * name, avatar, invite code and notes for the buttons. On failure the header falls back to the
     * member row for this group.
     */
    private fun getFriendsInfo(userId: String, groupId: String) {
        RetrofitClient.get().retrofit.create(ApiService::class.java).getFriendInfo(userId, groupId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : BaseObserver<FriendInfoBean>() {
            override fun onSuccess(data: FriendInfoBean?) {
                if (data != null) {
                    isFriend = data.isFriend
                    val friendCache = ChatManager.Instance().getFriendCache(userId)
                    mData = data
                    // The contact row is refreshed only for a user already in the friend cache,
                    // when addtype is not 1 and the server confirms friendship. The cached t value
                    // is carried over.
                    if (friendCache != null && addtype != 1 && data.isFriend) {
                        val db = ContactFriendsDB()
                        db.userId = SpUtil.getUserId()
                        db.friendId = userId
                        db.friendNickName = data.userNickName
                        db.friendHeadImg = data.userHeadImg
                        db.friendNotes = data.friendNotes
                        db.inviteCode = data.inviteCode
                        db.vipType =  mData.vipType?.toString()
                        db.vipExpireTime =  mData.vipExpireTime
                        db.inviteCodeType = mData.inviteCodeType?.toString()
                        db.userRank = mData.userRank?.toString()
                        db.t =  friendCache.t
                            // When the own id is known, the viewer's own id is never saved as a
                            // friend. When it is empty, the row is saved without that check.
                            if(StringUtil.isNotEmptyOrNull(SpUtil.getUserId())){
                                if(db.friendId!=SpUtil.getUserId()){
                                    // LitePal's saveOrUpdate updates rows matching friendId, or
                                    // inserts when none match.
                                    db.saveOrUpdate("friendId = ?", db.friendId)
                                }
                            }else{
                                db.saveOrUpdate("friendId = ?", db.friendId)
                            }

                    }

                    //循环群更新成员信息
                    val loadGroup = messageDBDao.getAllGroup()
                    val size = loadGroup.size
                    for (i in 0 until size) {
                        // Integer.MAX_VALUE as the limit loads every member of each group. This
                        // scan costs groups times members on each card opening.
                        val loadGroupMember = messageDBDao.loadGroupMember(loadGroup[i].ids, Integer.MAX_VALUE)
                        if (loadGroupMember != null) {
                            val removeDBSize = loadGroupMember.size
                            for (j in 0 until removeDBSize) {
                                if (loadGroupMember[j].ids == userId) {
                                    // The role is taken from the row owned by the current account.
                                    // When no such row exists, the member is treated as an
                                    // ordinary member (3).
                                    val db = LitePal.where("userId=? and groupId=? and ids=?", SpUtil.getUserId(), loadGroupMember[j].groupId, userId).findFirst(GroupMemberDB::class.java)
                                    if (db!=null){
                                        loadGroupMember[j].authStatus = db.authStatus
                                        db.authStatus
                                    }else{
                                        loadGroupMember[j].authStatus = 3
                                    }
                                    loadGroupMember[j].userHeadImg = data.userHeadImg
                                    loadGroupMember[j].memberNotes = data.memberNotes
                                    loadGroupMember[j].vipType = data.vipType.toString()
                                    loadGroupMember[j].vipExpireTime = data.vipExpireTime
                                    loadGroupMember[j].inviteCodeType = data.inviteCodeType.toString()
                                    loadGroupMember[j].inviteCode = data.inviteCode
                                    loadGroupMember[j].userRank = data.userRank.toString()
                                    loadGroupMember[j].saveOrUpdate("groupId=? and ids=?", loadGroupMember[j].groupId, userId)
                                }
                            }
                        }
                    }
                    GlideUtils.loadCircle(findViewById<View>(R.id.ci_user_header) as CircleImageView, data.userHeadImg, R.drawable.ic_def_currency)
                    val nickName = data.userNickName
                    var officialName: SpannableString? = null
                    // For an official account the name gets a trailing image. The placeholder text
                    // is "[icon]", six characters, so the span covers nickName.length to
                    // nickName.length + 6. For example, "Ann" becomes "Ann[icon]" and the span
                    // covers 3..9.
                    if (ChatManager.Instance().isOfficialAccount(userId.toLong())) {
                        val spannableString = SpannableString(nickName + "[icon]")
                        val drawable = MainApp.context.resources.getDrawable(R.mipmap.icon_official)
                        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                        // The margin argument is 10 dp converted to pixels for the current screen
                        // density.
                        val imageSpan = QMUIMarginImageSpan(drawable, -100, QMUIDisplayHelper.dp2px(MainApp.context, 10), 0)
                        spannableString.setSpan(imageSpan, nickName.length, nickName.length + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        officialName = spannableString
                    }
                    // A null userHeadImg, inviteCode or userNickName is passed here as an empty
                    // string.
                    UserInfoSetUtil.setInfo(context, findViewById<CircleImageView>(R.id.ci_user_header), findViewById<ImageView>(R.id.touxikuang),
                            findViewById<ImageView>(R.id.iv_vip_logo), findViewById<TextView>(R.id.tv_level),
                            findViewById<TextView>(R.id.tv_user_id), findViewById<View>(R.id.lightingview) as LightningView,
                            data.vipType, data.userHeadImg ?: "", data.userRank,
                            data.inviteCode ?: "", data.inviteCodeType, findViewById<TextView>(R.id.tv_user_name),
                            data.userNickName ?: ""
                    )
                    // Applied after setInfo, so the official-name text overrides the plain name
                    // setInfo wrote.
                    officialName?.let { findViewById<TextView>(R.id.tv_user_name).text = it }
                    friendIcon = if (data.userHeadImg == null) "" else data.userHeadImg

                    friendName = if (data.userNickName == null) "" else data.userNickName

                    inviteCode = if (data.inviteCode == null) "" else data.inviteCode
                    // Notes are copied as returned, unlike the three fields above, which are
                    // mapped from null to an empty string.
                    friendMarkName = data.friendNotes
                    groupMarkName = data.memberNotes
                }

                data?.let { isFriend = it.isFriend }
            }

            // After the base observer's handling, only the avatar and the frame are restored from
            // the local member row. The name and counters stay as the layout left them.
            override fun onError(e: Throwable) {
                super.onError(e)

                val data = messageDBDao.loadGroupMemberByUserId(groupId, userId)
                if (data != null) {
                    GlideUtils.loadCircle(findViewById<View>(R.id.ci_user_header) as CircleImageView, data.userHeadImg, R.drawable.ic_def_currency)
                    if (!TextUtils.isEmpty(data.memberNotes)) {
                        data.authStatus
                    }
                    if (data.userRank.toDouble() > 30.0) {
                        findViewById<View>(R.id.touxikuang).setBackground(resources.getDrawable(R.mipmap.icon_me_touxiangkuang))

                    } else {

                        findViewById<View>(R.id.touxikuang).setBackground(resources.getDrawable(R.mipmap.touxiangk1))
                    }
                }
            }
        })
    }

    /**
     * Fills the fans, follow and third counter from the server using the stored sub-company id.
     * There is no error override, so failures leave the layout's defaults.
     */
    private fun getFollowCount() {
        val apiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        val subCompanyId = SpUtil.getSubCompanyId()
        apiService.getFollowCount(userId, subCompanyId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : BaseObserver<FollowCount>() {
            override fun onSuccess(data: FollowCount?) {
                findViewById<TextView>(R.id.my_fans).setText(data!!.beAttention)
                findViewById<TextView>(R.id.my_follow).setText(data.attention)
                findViewById<TextView>(R.id.my_kandian).setText(data.invitationCount)
            }

        })
    }

    /**
     * The request carries the viewed friend's id and the account's own id. On success the local
     * contact row is deleted, RxBus 101 tells listeners to refresh the contact list, and the chat
     * history is cleared.
     */
    private fun deleteFriend(friendId: String) {
        val userId = SpUtil.getUserId()
        val apiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        apiService.deleteFriend(friendId, userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : BaseObserver<Any>() {
            override fun onSuccess(data: Any?) {
                //更新关系表
                LitePal.deleteAll(ContactFriendsDB::class.java, "friendId = ?", friendId)

                //更新联系人列表
                RxBus.getDefault().send(101)
                messageSettingViewModel.clearMessages(friendId)
                // With groupType 2 the card sits over a chat with this friend, so that chat is
                // closed and the app returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
                if (groupType == 2) {
                    val intent = Intent(context, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    context.startActivity(intent)
                    ActivityUtil.getInstance().finishActivity(ConversationActivity::class.java)
                }
                dismiss()
            }
        })
    }

    /**
     * 更新设置的群权限
     */
    private fun updateGroupPersonalauthStatus(userId: String, groupId: String, authStatus: String) {
        val apiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        // Called with "2" to promote or "3" to demote. The card is already dismissed by the
        // caller, so success only posts the conversation and member-list refresh events, and only
        // when the body is non-null.
        apiService.updateGroupPersonalauthStatus(userId, groupId, authStatus).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : BaseObserver<Any>() {
            override fun onSuccess(data: Any?) {
                if (data != null) {
                    EventBus.getDefault().post(EventBusBean(EventBusBean.CONVERSATIONFRAGMENT_UPDATING))
                    EventBus.getDefault().post(EventBusBean(EventBusBean.UPDATE_GROUP_MEMBERS))
                }
            }
        })
    }

    /**
     * 禁言接口
     */
    private fun updateGroupPersonalforbidden(userId: String, groupId: String, status: String) {
        val apiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        // status "1" silences and "0" lifts it. Unlike the role change, the card is dismissed here
        // and only on a non-null success body.
        apiService.updateGroupPersonalforbidden(userId, groupId, status).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : BaseObserver<Any>() {
            override fun onSuccess(data: Any?) {
                if (data != null) {
                    EventBus.getDefault().post(EventBusBean(EventBusBean.UPDATE_GROUP_MEMBERS))
                    EventBus.getDefault().post(EventBusBean(EventBusBean.CONVERSATIONFRAGMENT_UPDATING))
                    dismiss()
                }
            }
        })
    }

    /**
     * 个人退群
     */
    private fun quitPersonGroup(groupId: String, userId: String) {
        val apiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        // Used by the Remove confirmation with the viewed user's id. On a non-null body it
        // refreshes member lists, shows a toast, closes related screens and dismisses the card.
        apiService.quitPersonGroup(groupId, userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : BaseObserver<Any>() {
            override fun onSuccess(data: Any?) {
                if (data != null) {
                    EventBus.getDefault().post(EventBusBean(EventBusBean.UPDATE_GROUP_MEMBERS))
                    ToastUtil.showToast(context.getResources().getString(R.string.group_set_out))


                    // The member-search and contact-list screens are closed only if open. The
                    // FriendDetailActivity lookup is passed on whatever it returns.
                    val acti = ActivityUtil.getInstance().getActivity(FriendDetailActivity::class.java)
                    val act1 = ActivityUtil.getInstance().getActivity(GroupMembersSearchListActivity::class.java)
                    val act2 = ActivityUtil.getInstance().getActivity(GroupChatContactFriendsListActivity::class.java)
                    if (act1 != null) {
                        ActivityUtil.getInstance().finishActivity(act1)
                    }
                    if (act2 != null) {
                        ActivityUtil.getInstance().finishActivity(act2)
                    }
                    ActivityUtil.getInstance().finishActivity(acti)

                    dismiss()
                }
            }
        })
    }

    /**
     * 获取禁言状态
     * @param groupId
     * @param id
     */
    private fun queryPersonalDataGroup(groupId: String, id: String) {
        val apiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        // Reads the viewed member's forbiddenWordsStatus into silentType. When the grid has a
        // silence entry, it relabels that entry: 0 shows Keep Silent, and any other value shows
        // the unsilence text.
        apiService.queryPersonalOfGroup(groupId, id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : BaseObserver<GroupDataBean>() {
            override fun onSuccess(data: GroupDataBean?) {
                if (data != null) {
                    silentType = data.forbiddenWordsStatus
                    // pos is -1 unless setGrideView added the silence entry. The status is then
                    // stored but nothing in the grid changes.
                    if (pos != -1) {
                        if (silentType == 0) {
                            iconNameMy[pos] = resources.getString(R.string.keep_silent)
                        } else {
                            iconNameMy[pos] = resources.getString(R.string.keep_silent1)
                        }
                        msAdapter?.notifyDataSetChanged()
                    }
                }
            }
        })
    }

    /**
     * Runs after the property initializers above it and assigns the fields that have none.
     */
    init {
        applyType = active
        this.userId = userId
        addtype = greenUserId
    }
}
