/*
 * Shows another user's profile: it reads from the launching intent which user and which group
 * context to show, fetches that user's details from the server, caches them in the local friend
 * and group-member tables, and fills the name, ID, signature, remark and action views. The fetch
 * runs from initView when a friendId is present and again on every onResume, so remarks edited in
 * other screens show when the user comes back. The fields friendIcon, friendName, inviteCode and
 * isFriend are filled only by a successful fetch. The click handlers, the bottom sheet and the
 * share, chat and blog launches then read them. Deleting a friend or removing a group member calls
 * the server and then leaves this screen.
 */
package com.valsalio.didi.main.im

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.ContactFriendsDB
import com.valsalio.didi.db.GroupMemberDB
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.MainActivity
import com.valsalio.didi.main.contact.AddContactFriendsActivity
import com.valsalio.didi.main.im.media.MMPreviewActivity
import com.valsalio.didi.main.im.media.MediaEntry
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.im.message.MessageSettingViewModel
import com.valsalio.didi.main.opinion.NewBlogUserDetailActivity
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.FriendInfoBean
import com.valsalio.didi.utils.DialogUtil
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.MyToast
import com.valsalio.didi.utils.QMUIDialogUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.view.CircleImageView
import com.luck.picture.lib.rxbus2.RxBus
import com.qmuiteam.qmui.span.QMUIMarginImageSpan
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

/**
 *
 * 好友详情
 */
class FriendsInfoActivity : BaseActivity(), View.OnClickListener {
    /**
     * Loading tip, lateinit and assigned in initView. Both the success and error callbacks of
     * getFriendsInfo dismiss it, so it must exist before any fetch completes.
     */
    private lateinit var dialog: QMUITipDialog
    /**
     * Taken from the "type" extra, default 3. Value 3 sends the title button to the share/report
     * sheet and keeps the group remark row out of view logic. Value 1 together with groupType 0
     * adds the remove-from-group item to that sheet.
     */
    var authStatus = 3
    /**
     * The user whose profile is shown. When it is empty, initView skips the first fetch. It is
     * converted with toLong() for the official-account check and the chat intent, so it must hold
     * a number when those paths run.
     */
    var friendId = ""
    /**
     * From the "userId" extra and kept apart from friendId. It is passed to the member settings
     * screen, and it is the member that quitPersonGroup removes.
     */
    var userId = ""
    /**
     * Set only when the intent carries a "groupId" extra. When it is non-empty, the fetch also
     * writes a GroupMemberDB row and the group remark row can open the remark editor.
     */
    var groupId = ""
    /**
     * Mirrors data.isFriend from the last successful fetch. It stays false until then, so taps
     * before the response arrives take the not-a-friend paths.
     */
    var isFriend = false
    /**
     * Profile values from the last fetch, with null turned into an empty string. The preview,
     * share, chat, blog and member settings launches reuse them as extras.
     */
    private var friendIcon = ""
    private var friendName = ""
    private var inviteCode = ""
    /**
     * Falls back to the no_sign text when the server sends a null signature.
     */
    private var personalSign = ""

    /**
     * Friend remark and group-member remark from the last fetch. They are shown after their labels
     * and handed to the remark editor as the starting text.
     */
    private var friendMarkName = ""
    private var groupMarkName = ""

    /**
     * Read from "groupType" only when a groupId extra is present, otherwise it stays 1. Value 0
     * hides the group remark row, sends the title button to the sheet and allows the remove item.
     */
    private var groupType: Int = 1
    /**
     * From the "friendType" extra. Value 6 hides the title-bar button and, for friends, the delete
     * button.
     */
    var friendType: Int = 0
    /**
     * Created through ViewModelProvider in initView. deleteFriend uses it to clear the stored
     * messages with this user.
     */
    lateinit var messageSettingViewModel: MessageSettingViewModel
    var id: String = ""

    /**
     * Reads every extra before touching views, because later steps depend on them. friendId
     * decides the first fetch, groupId, groupType and authStatus set the group remark row, and
     * friendType with the own user ID sets the title button. The dialog and the view model are
     * created before the fetch so its callbacks can use them.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initView() {
        val background = backIconRes()
        initToolbar(false, R.string.contact_person_info, background)
        authStatus = intent.getIntExtra("type", 3)
        intent.getIntExtra("from", 0)

        friendId = intent.getStringExtra("friendId") ?: ""
        userId = intent.getStringExtra("userId") ?: ""

        id = intent.getStringExtra("id") ?: ""

        // Example: groupId "g1" with type 1 and groupType 0 hides the group remark row, groupType
        // 2 shows it, and type 3 leaves it as the layout defines.
        if (intent.hasExtra("groupId")) {
            groupType = intent.getIntExtra("groupType", 1)
            groupId = intent.getStringExtra("groupId") ?: ""
            if (authStatus != 3) {
                if (groupType == 0) {
                    findViewById<TextView>(R.id.tv_group_name_remark).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_group_name_remark).visibility = View.VISIBLE
                }
            }
        }

        friendType = intent.getIntExtra("friendType", 0)

        dialog = QMUIDialogUtil.getTipLoading(this, mContext.resources.getString(R.string.loading_tips))
        //实例化viewModel
        messageSettingViewModel = ViewModelProvider(this).get(MessageSettingViewModel::class.java)

        //别人头像设置右按钮
        if (SpUtil.getUserId() != friendId && friendType != 6) {
            // Shown only when viewing someone other than oneself who is not friendType 6. One's
            // own profile, or type 6, hides it.
            findViewById<ImageView>(R.id.iv_title_right).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_title_right).visibility = View.GONE
        }

        // The loading tip is shown only here. onResume repeats the fetch without showing it,
        // though the callbacks still dismiss it.
        if (!TextUtils.isEmpty(friendId)) {
            dialog.show()
            getFriendsInfo(friendId, groupId)
        }

        findViewById<CircleImageView>(R.id.iv_friend_avater).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_friend_sendmsg).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_friend_delete).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_friend_qr).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_blog_list).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_friend_name_remark).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_group_name_remark).setOnClickListener(this)

        // With authStatus 3 or a discussion-type group (groupType 0), the button opens the
        // share/report sheet. Otherwise it opens the member settings screen by class name with the
        // invite code, name and avatar from the last fetch, which stay empty until a fetch
        // succeeds.
        findViewById<ImageView>(R.id.iv_title_right).setOnClickListener {
            // 群成员信息设置
            if (authStatus == 3) {
                showTips()
            }
            else if (groupType == 0) {
                showTips()
            }
            else {
                val intent = Intent().setClassName(mContext, "com.valsalio.didi.main.im.groupchat.GroupChatPersonSettingActivity")
                intent.putExtra("type", authStatus)
                intent.putExtra("groupId", groupId)
                intent.putExtra("userId", userId)
                intent.putExtra("inviteCode", inviteCode)
                intent.putExtra("nickName", friendName)
                intent.putExtra("avatar", friendIcon)
                startActivity(intent)
            }
        }
    }

    /**
     * Refetches each time the screen comes back to the front, so remarks changed in
     * ChangeRemarkNameActivity or the member settings appear without reopening it.
     */
    override fun onResume() {
        super.onResume()
        getFriendsInfo(friendId, groupId)
    }

    /**
     * Sends the request on the IO scheduler with a null groupId sent as empty, and handles the
     * result on the main thread. On success it caches first, then renders, then stores the fields
     * the click handlers read. A null body renders nothing but still dismisses the loading tip.
     */
    private fun getFriendsInfo(friendId: String, groupId: String?) {
        val service: ApiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        service.getFriendInfo(friendId, groupId ?: "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<FriendInfoBean>() {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(data: FriendInfoBean?) {
                    if (null != data) {
                        // Only a user already in ChatManager's friend cache gets its
                        // ContactFriendsDB row refreshed. saveOrUpdate keyed on friendId updates
                        // the matching row or inserts a new one.
                        if (ChatManager.Instance().getFriendCache(this@FriendsInfoActivity.friendId) != null) {
                            val db = ContactFriendsDB()
                            db.userId = SpUtil.getUserId()
                            db.friendId = this@FriendsInfoActivity.friendId
                            db.friendNickName = data.userNickName
                            db.friendHeadImg = data.userHeadImg
                            db.friendNotes = data.friendNotes
                            db.inviteCode = data.inviteCode
                            // Numeric server fields such as vipType, inviteCodeType and userRank
                            // are stored in the row as strings.
                            db.vipType = data.vipType.toString()
                            db.vipExpireTime = data.vipExpireTime
                            db.inviteCodeType = data.inviteCodeType.toString()
                            db.inviteCode = data.inviteCode
                            db.userRank = data.userRank.toString()

                            // With a stored login ID, the row is skipped when the viewed user is
                            // oneself, so one's own profile is not written to the friend table.
                            // With no stored ID, the row is written anyway.
                            if(StringUtil.isNotEmptyOrNull(SpUtil.getUserId())){
                                if(!db.friendId.equals(SpUtil.getUserId())){
                                    db.saveOrUpdate("friendId = ?", db.friendId)
                                }
                            }else{
                                db.saveOrUpdate("friendId = ?", db.friendId)
                            }


                        }


                        // Uses the groupId parameter. The member row is keyed by the current user,
                        // the group and the server's member id.
                        if (groupId != null && groupId.isNotEmpty()) {
                            val db = GroupMemberDB()
                            db.ids = data.id
                            db.userId = SpUtil.getUserId()
                            db.groupId = groupId
                            db.userHeadImg = data.userHeadImg
                            db.nickName = data.userNickName
                            db.memberNotes = data.memberNotes

                            db.vipType = data.vipType.toString()
                            db.vipExpireTime = data.vipExpireTime
                            db.inviteCodeType = data.inviteCodeType.toString()
                            db.inviteCode = data.inviteCode
                            db.userRank = data.userRank.toString()
                            // authStatus is taken from the stored row rather than from the
                            // response, so an existing role survives the rewrite. A row seen for
                            // the first time gets 3.
                            var groupDb = LitePal.where(
                                "userId=? and groupId=? and ids=?",
                                SpUtil.getUserId(),
                                db.groupId,
                                db.ids
                            )
                                .findFirst(GroupMemberDB::class.java)
                            db.authStatus = groupDb?.authStatus ?: 3
                            db.saveOrUpdate("userId=? and groupId=? and ids=?", SpUtil.getUserId(), db.groupId, db.ids)
                        }

                        // Loads the avatar as a circle, passing ic_def_currency as the default
                        // drawable.
                        GlideUtils.loadCircle(
                            findViewById<CircleImageView>(R.id.iv_friend_avater),
                            data.userHeadImg,
                            R.drawable.ic_def_currency
                        )
                        // friendNameText holds the plain nickname unless the user is an official
                        // account. In that case it becomes a SpannableString whose "[icon]"
                        // placeholder is drawn as the official badge. Example: nickname "Ann" (3
                        // chars) gives "Ann[icon]", with the image span over 3 to 9.
                        val userNickName = data.userNickName
                        var friendNameText: CharSequence? = userNickName
                        // isOfficialAccount needs friendId as a Long, so a non-numeric ID throws
                        // NumberFormatException at this point.
                        if(ChatManager.Instance().isOfficialAccount(this@FriendsInfoActivity.friendId.toLong())){
                            val spannableStringBuilder = SpannableString("$userNickName[icon]")
                            val drawable: Drawable = MainApp.getContext().resources.getDrawable(R.mipmap.icon_official)
                            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                            spannableStringBuilder.setSpan(
                                QMUIMarginImageSpan(
                                    drawable,
                                    -100,
                                    QMUIDisplayHelper.dp2px(MainApp.getContext(), 10),
                                    0
                                ),
                                userNickName!!.length,
                                userNickName!!.length + "[icon]".length,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                            findViewById<TextView>(R.id.tv_friend_name).text = spannableStringBuilder
                            friendNameText = spannableStringBuilder
                        }
                        findViewById<TextView>(R.id.tv_friend_id).text = "ID:" + data.inviteCode
                        // TextUtils.isEmpty is true for null and "", so in this branch only the
                        // default-sign label appears and the appended part is empty.
                        if(TextUtils.isEmpty(data.personalSign)){
                            findViewById<TextView>(R.id.tv_friend_sign).text = resources.getString(R.string.contact_def_sign) + (data.personalSign ?: "")
                        }
                        else{
                            findViewById<TextView>(R.id.tv_friend_sign).text = resources.getString(R.string.contact_sign) + data.personalSign
                        }

                        // A missing computing-power value shows as "0".
                        findViewById<TextView>(R.id.tv_level).text = if (TextUtils.isEmpty(data.computingPower)) "0" else data.computingPower
                        // An empty-string count shows "0" followed by the contact_page text. A
                        // count of "12" shows "12" followed by it.
                        findViewById<TextView>(R.id.tv_page_num).text =
                            if (TextUtils.isEmpty(data.invitationCount)) "0${data.invitationCount}${this@FriendsInfoActivity.mContext.resources.getString(R.string.contact_page)}" else  "${data.invitationCount}${this@FriendsInfoActivity.mContext.resources.getString(R.string.contact_page)}"

                        // With no level in the response, the level view keeps whatever text it had
                        // before.
                        if (!TextUtils.isEmpty(data.level))
                            findViewById<TextView>(R.id.tv_friend_level).text = "LV" + data.level

                        // Both remark labels are reset to their bare text first, so a remark
                        // removed since an earlier fetch does not stay on screen. The branches
                        // below append a remark only where one exists.
                        friendMarkName = data.friendNotes
                        groupMarkName = data.memberNotes
                        findViewById<TextView>(R.id.tv_friend_name_remark).text =
                            this@FriendsInfoActivity.getResourcesString(
                                R.string.friend_to_mark
                            )
                        findViewById<TextView>(R.id.tv_group_name_remark).text =
                            this@FriendsInfoActivity.getResourcesString(
                                R.string.group_member_to_mark
                            )
                        // Branches on whether a friend remark exists. In both branches the group
                        // remark row gets its remark only when a member remark exists, authStatus
                        // is not 3 and groupType is not 0, while groupType 0 hides it. The main
                        // name line always shows the nickname, with the badge when applicable,
                        // never the remark.
                        if (TextUtils.isEmpty(data.friendNotes)) {
                            findViewById<TextView>(R.id.tv_friend_name).text = friendNameText
                            if (!TextUtils.isEmpty(data.memberNotes) && authStatus != 3) {
                                if (groupType == 0) {
                                    findViewById<TextView>(R.id.tv_group_name_remark).visibility = View.GONE
                                } else {
                                    findViewById<TextView>(R.id.tv_group_name_remark).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tv_group_name_remark).text =
                                        this@FriendsInfoActivity.getResourcesString(R.string.group_member_to_mark) + groupMarkName
                                    findViewById<TextView>(R.id.tv_friend_name).text = friendNameText
                                }
                            }


                        } else {
                            // Example: remark "Bob" shows the friend_to_mark label followed by
                            // "Bob".
                            findViewById<TextView>(R.id.tv_friend_name_remark).text =
                                this@FriendsInfoActivity.getResourcesString(
                                    R.string.friend_to_mark
                                ) + friendMarkName
                            if (!TextUtils.isEmpty(data.memberNotes) && authStatus != 3) {
                                if (groupType == 0) {
                                    findViewById<TextView>(R.id.tv_group_name_remark).visibility = View.GONE
                                } else {
                                    findViewById<TextView>(R.id.tv_friend_name_remark).text =
                                        this@FriendsInfoActivity.getResourcesString(
                                            R.string.friend_to_mark
                                        ) + friendMarkName
                                    findViewById<TextView>(R.id.tv_group_name_remark).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tv_group_name_remark).text =
                                        this@FriendsInfoActivity.getResourcesString(R.string.group_member_to_mark) + groupMarkName
                                }

                            }
                            findViewById<TextView>(R.id.tv_friend_name).text = friendNameText
                        }

                        // Stored after rendering, with null turned into empty text. These copies
                        // feed the share, preview, chat, blog and member settings launches.
                        friendIcon = if (data.userHeadImg == null) "" else data.userHeadImg
                        friendName = if (data.userNickName == null) "" else data.userNickName
                        inviteCode = if (data.inviteCode == null) "" else data.inviteCode
                        personalSign = if (data.personalSign == null) this@FriendsInfoActivity.resources.getString(R.string.no_sign) else data.personalSign

                        // Friends get chat, delete (hidden for friendType 6) and the friend remark
                        // row. Anyone else gets an add-friend button, with delete and the friend
                        // remark row hidden.
                        isFriend = data.isFriend
                        if (data.isFriend) {
                            findViewById<TextView>(R.id.tv_friend_sendmsg).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_friend_delete).visibility = View.VISIBLE
                            // 此类型不能删除好友
                            if (friendType == 6) {
                                findViewById<TextView>(R.id.tv_friend_delete).visibility = View.GONE
                            }
                            findViewById<TextView>(R.id.tv_friend_sendmsg).text =
                                mContext.resources.getString(R.string.contact_send_message)
                            findViewById<TextView>(R.id.tv_friend_delete).text =
                                mContext.resources.getString(R.string.contact_delete_friend)
                            findViewById<TextView>(R.id.tv_friend_name_remark).visibility = View.VISIBLE
                        } else {
                            findViewById<TextView>(R.id.tv_friend_name_remark).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_friend_sendmsg).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_friend_delete).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_friend_sendmsg).text =
                                mContext.resources.getString(R.string.add_friends)

                            // The add button is disabled and greyed out when friendApplyStatus is
                            // anything but "1", or when the profile is one's own. With "1" it
                            // stays enabled and its tap opens AddContactFriendsActivity.
                            if ("1" != data.friendApplyStatus || this@FriendsInfoActivity.friendId == SpUtil.getUserId()) {
                                //禁用 
                                findViewById<TextView>(R.id.tv_friend_sendmsg).isEnabled = false
                                findViewById<TextView>(R.id.tv_friend_sendmsg).setBackgroundResource(R.drawable.btn_gray_radius_5)
                                findViewById<TextView>(R.id.tv_friend_sendmsg).setText(R.string.add_friend)
                            }
                        }
                    }
                    // Also reached for a null body, so the loading tip closes whenever onSuccess
                    // is called.
                    QMUIDialogUtil.tipDialogDismiss(dialog)
                }

                // Lets the base observer handle the error, then closes the loading tip. The views
                // keep their previous content.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    QMUIDialogUtil.tipDialogDismiss(dialog)
                }

            })
    }


    /**
     * 删除好友
     */
    private fun deleteFriend(friendId: String) {
        // Sends the friend ID together with the current user's ID. On success it removes the local
        // friend row, sends 101 on RxBus and clears the stored messages through the view model. It
        // then retargets this activity's own intent to MainActivity with CLEAR_TOP, so the screens
        // above MainActivity close, and finishes this one.
        val userId = SpUtil.getUserId()
        val service: ApiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        service.deleteFriend(friendId, userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    LitePal.deleteAll(ContactFriendsDB::class.java, "friendId = ?", friendId)
                    RxBus.getDefault().send(101)
                    // 清除数据库
                    messageSettingViewModel.clearMessages(this@FriendsInfoActivity.friendId)

                    intent.setClass(this@FriendsInfoActivity, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                    finish()
                }
            })
    }

    /**
     * Builds a centred, non-draggable bottom sheet whose item positions drive chooseType: 0 share,
     * 1 report and 2 remove from group. Item 2 is added only when groupType is 0 and authStatus is
     * 1. The sheet is dismissed before the chosen action runs.
     */
    @SuppressLint("CheckResult")
    private fun showTips() {
        val builder = QMUIBottomSheet.BottomListSheetBuilder(mContext)
        builder.setGravityCenter(true)
            .setTitle("")
            .setAllowDrag(false)
            .setNeedRightMark(false)
            .setOnSheetItemClickListener { dialog, itemView, position, tag ->
                dialog.dismiss()
                chooseType(position)
            }

        builder.addItem(mContext.resources.getString(R.string.share))
        builder.addItem(mContext.resources.getString(R.string.contact_report))
        if (groupType == 0 && authStatus == 1) {
            builder.addItem(mContext.resources.getString(R.string.discussion_group_set_out))
        }
        builder.build().show()
    }


    /**
     * Position 0 opens the invitation screen with this user's name, ID, invite code and avatar.
     * Position 1 opens the report screen with type "1" and this user as othersId. Position 2 asks
     * for confirmation first. Targets are named by class-name strings, so renaming those classes
     * requires updating the strings here.
     */
    private fun chooseType(position: Int) {
        when (position) {
            0 -> {
                val intent = Intent().setClassName(mContext, "com.valsalio.didi.main.me.InvitationFriendActivity")
                intent.putExtra("nickName", friendName)
                intent.putExtra("userId", friendId)
                intent.putExtra("inviteCode", inviteCode)
                intent.putExtra("avatar", friendIcon)
                startActivity(intent)
            }
            1 -> {
                val intent = Intent().setClassName(mContext, "com.valsalio.didi.main.im.groupchat.GroupChatReportActivity")
                intent.putExtra("type", "1")
                intent.putExtra("othersId", friendId)
                startActivity(intent)
            }
            2 -> {
                DialogUtil.showDialog(
                    mContext,
                    getResourcesString(R.string.dailog_tip),
                    String.format(
                        mContext.resources.getString(R.string.discussion_group_delete_ifuser),
                        friendName
                    ),
                    true,
                    getResourcesString(R.string.cancel),
                    getResourcesString(R.string.sure),
                    false,
                    object : DialogUtil.OnBtnListener {
                        override fun onBtnConfirm(value: Any?) {
                            // Removes userId, taken from the "userId" extra, from groupId.
                            // friendId is not used for this.
                            quitPersonGroup(groupId, userId)
                        }

                        override fun onBtnCancel(value: Any?) {
                        }
                    })

            }

        }
    }

    /**
     * 群踢人
     */
    private fun quitPersonGroup(groupId: String, userId: String) {
        // Only a non-null response counts as success. It posts EventBusBean(100) on EventBus,
        // shows the success toast and closes this screen. A null body leaves everything as it is.
        val service: ApiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        service.quitPersonGroup(groupId, userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    if (null != data) {
                        EventBus.getDefault().post(EventBusBean(100))
                        ToastUtil.showToast(mContext.resources.getString(R.string.discussion_group_set_out_ok))
                        this@FriendsInfoActivity.finish()

                    }
                }
            }
            )
    }

    /**
     * Dispatches the click listeners that initView registers, matching on view id.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            com.vonechain.zhiyun.R.id.iv_friend_avater -> {
                // Opens the avatar in the media previewer as a one-item list at index 0, using the
                // last fetched avatar URL.
                val medias = arrayListOf<MediaEntry>()
                val mediaEntry = MediaEntry()
                mediaEntry.thumbnailUrl = friendIcon
                medias.add(mediaEntry)
                MMPreviewActivity.startActivity(mContext, medias, 0)
            }
            com.vonechain.zhiyun.R.id.iv_friend_qr -> {
                val intent = Intent().setClassName(mContext, "com.valsalio.didi.main.me.InvitationFriendActivity")
                intent.putExtra("nickName", friendName)
                intent.putExtra("userId", friendId)
                intent.putExtra("inviteCode", inviteCode)
                intent.putExtra("avatar", friendIcon)
                startActivity(intent)
            }
            // A friend opens a single chat, with friendId converted to a Long. Otherwise a refetch
            // is started and the branch then reads isFriend as it currently stands, opening
            // AddContactFriendsActivity when it is false.
            com.vonechain.zhiyun.R.id.tv_friend_sendmsg -> {
                if (isFriend) {
                    startActivity(ConversationActivity.buildConversationIntent(this,
                        Conversation.ConversationType.Single,
                        friendName, friendId.toLong(), friendIcon

                    ))
                } else {
                    getFriendsInfo(friendId, groupId)
                    if (isFriend) {
                        MyToast.showToast(R.string.is_friend)
                    } else {
                        val intent = Intent(mContext, AddContactFriendsActivity::class.java)
                        intent.putExtra("friendId", friendId)
                        startActivity(intent)
                    }
                }
            }
            // Asks for confirmation in a MaterialDialog that names the friend. Only the positive
            // button calls deleteFriend, and nothing happens for non-friends.
            com.vonechain.zhiyun.R.id.tv_friend_delete -> {
                if (isFriend) {
                    MaterialDialog.Builder(mContext).content(
                        mContext.resources.getString(
                            R.string.contact_delete_tips,
                            friendName
                        )
                    ).negativeText(mContext.resources.getString(R.string.cancel))
                        .positiveText(mContext.resources.getString(R.string.make_contact_delete))
                        .onPositive { dialog: MaterialDialog, which: DialogAction -> deleteFriend(friendId) }.build()

                        .show()
                }
            }
            // Opens the user's blog list with the ID, avatar and name from the last fetch.
            com.vonechain.zhiyun.R.id.ll_blog_list -> {
                val intent = Intent(mContext, NewBlogUserDetailActivity::class.java)
                intent.putExtra("extra_user_id", friendId)
                intent.putExtra("extra_user_img", friendIcon)
                intent.putExtra("extra_user_name", friendName)
                startActivity(intent)
            }
            // Opens the remark editor with the current friend remark. onResume shows the new value
            // after the user returns.
            com.vonechain.zhiyun.R.id.tv_friend_name_remark -> {
                val intent = Intent().setClassName(mContext, "com.valsalio.didi.main.im.groupchat.ChangeRemarkNameActivity")
                intent.putExtra("friendId", friendId)
                intent.putExtra("remarkName", friendMarkName)
                startActivity(intent)
            }
            // Opens the editor only in a group context. Without a groupId the tap does nothing.
            com.vonechain.zhiyun.R.id.tv_group_name_remark -> {
                if (!TextUtils.isEmpty(groupId)) {
                    val intent = Intent().setClassName(mContext, "com.valsalio.didi.main.im.groupchat.ChangeRemarkNameActivity")
                    intent.putExtra("friendId", friendId)
                    intent.putExtra("groupId", groupId)
                    intent.putExtra("remarkName", groupMarkName)
                    startActivity(intent)
                }
            }
        }
    }


    /**
     * Layout holding every view id this screen looks up.
     */
    override fun getLayoutResId(): Int = R.layout.activity_friend_info
}
