/*
 * Shows one contact's profile screen: it takes the friend id from the launch intent, fetches the
 * friend's details from the server, saves them into the local friend table, then fills the views
 * from that saved row. A successful response also updates the colleague and contact flags, the
 * working-status badge and the workstation row before the save. On failure, queryUser renders
 * whatever row is already stored. EventBus subscriptions, registered in initView and released in
 * onDestroy, keep the contact flag current and close the screen when matching events arrive for
 * this user.
 */
package com.valsalio.didi.main.contact.friends

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.ContactFriendsDB
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.MyWebViewActivity
import com.valsalio.didi.main.im.ConversationActivity
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.im.message.MessageSettingViewModel
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.FriendInfoBean
import com.valsalio.didi.model.MessageResponse
import com.valsalio.didi.model.event.EventContact
import com.valsalio.didi.model.event.EventDeleteFriend
import com.valsalio.didi.utils.ActivityUtil
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.view.helper.UserCenterPopHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_friend_detail_layout.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FriendDetailActivity : BaseActivity() {

    /**
     * Both flags are handed to the popup menu; they are overwritten by the server response, and
     * isContact also by EventContact posts.
     */
    private var isColleague = false
    private var isContact = false

    private var userId: String? = null
    private var userName = ""
    private var avatar: String? = null
    /**
     * Read from the launch intent and only forwarded to the popup menu.
     */
    private var from = false
    private lateinit var messageSettingViewModel: MessageSettingViewModel

    /**
     * Holds the last successful server response; it starts empty, so the workstation click handler
     * does nothing until a station arrives.
     */
    private var mData = FriendInfoBean()

    companion object {
        // Puts the friend id under "id" and the flag under "from", the two extras initData reads
        // back; from defaults to false.
        fun start(context: Context, id: String,from :Boolean = false) {
            val intent = Intent(context, FriendDetailActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("from", from)
            context.startActivity(intent)
        }
    }

    override fun initView() {
        // Guarded because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

        initToolbar(
            false, R.string.contact_person_info,
            backIconRes()
        )
        iv_title_right.setImageResource(R.drawable.ic_more_horiz_white_24dp)
        iv_title_right.visibility = View.VISIBLE

        iv_title_right.setOnClickListener {
            // The menu gets the values current at click time, so it reflects whatever
            // getFriendsInfo or the events have set by then.
            UserCenterPopHelper().showPopupWindow(
                iv_title_right, isColleague, messageSettingViewModel, "${userId}",
                userName, this, true ,isContact,from
            )
        }

        // Opens a single chat with this user; userName and avatar are only filled by queryUser, so
        // before that they are the empty name and a null avatar, and userId must parse as a Long.
        btn_add_friend.setOnClickListener {
            startActivity(
                ConversationActivity.buildConversationIntent(
                    this,
                    Conversation.ConversationType.Single,
                    userName,
                    userId!!.toLong(),
                    avatar
                )
            )
        }

        ll_gognwei.setOnClickListener {
            // The page URL carries the station's floor and coordinates, plus the current time in
            // milliseconds as t.
            if (mData.station != null) {
                val intent = Intent(this, MyWebViewActivity::class.java)
                intent.putExtra("url",
                    "https://www.app-host.example/seatH5.html?t=${System.currentTimeMillis()}&floor=${mData.station.floor}&coordinateX=${mData.station.coordinateX}&coordinateY=${mData.station.coordinateY}")
                startActivity(intent)

            }
        }
    }

    override fun initData() {
        super.initData()
        userId = intent.getStringExtra("id")
        from = intent.getBooleanExtra("from",false)
        // A non-null top-contact row counts as a contact; this seed is later replaced by the
        // server's contact flag.
        isContact = MessageDBDao().queryTopContact(userId.toString()) != null

        messageSettingViewModel =
            ViewModelProvider(this).get(MessageSettingViewModel::class.java)
        // The request is sent with an empty group id.
        getFriendsInfo(userId!!, "")
    }

    /**
     * Renders only from the locally stored row, so the same path serves freshly saved server data
     * and the offline fallback; with no stored row nothing on screen changes.
     */
    private fun queryUser() {
        val friendsDB = MessageDBDao().queryFriend(userId.toString())
        if (friendsDB != null) {
            avatar = friendsDB.friendHeadImg
            isColleague = friendsDB.isColleague == 1
            userName = friendsDB.friendNickName
            name.text = userName
            user_id.setText("ID: ${friendsDB.inviteCode}")
            // Gender "0" uses the generic placeholder and sets no gender icon, "1" uses tx_b with
            // icon_nan, and any other value, including the text "null", falls through to tx_b with
            // icon_nv.
            if (friendsDB.gender == "0") {
                GlideUtils.loadCircle(
                    avatar_src,
                    friendsDB.friendHeadImg,
                    R.mipmap.icon_image_placeholder
                )
            } else if (friendsDB.gender == "1") {
                GlideUtils.loadCircle(
                    avatar_src,
                    friendsDB.friendHeadImg,
                    R.mipmap.tx_b
                )
                iv_xb.setBackgroundResource(R.mipmap.icon_nan)
            } else {
                GlideUtils.loadCircle(
                    avatar_src,
                    friendsDB.friendHeadImg,
                    R.mipmap.tx_b
                )
                iv_xb.setBackgroundResource(R.mipmap.icon_nv)
            }
            operatingPost.setText(friendsDB.operatingPost)
            departmentName.setText(friendsDB.departmentName)
            number.setText(friendsDB.userUserName)
            email.setText(friendsDB.email)
        }

    }


    private fun getFriendsInfo(id: String, groupId: String) {
        // The request runs on the IO scheduler and results are delivered on the main thread, so
        // the callbacks can touch views directly.
        RetrofitClient.get().retrofit.create(ApiService::class.java)
            .getFriendInfo(id, groupId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<FriendInfoBean>() {
                override fun onSuccess(data: FriendInfoBean?) {
                    if (data != null) {
                        // The cached entry is read before the new row is saved, so its avatar can
                        // be compared and its t and status carried over.
                        val parseTargetId = ChatManager.Instance().getFriendCache(userId)
                        mData = data
                        isContact = data.contact
                        isColleague = data.isColleague

                        // Status 0 hides the badge; 1 to 5 each set a background, text colour and
                        // label; any other nonzero value shows the badge without changing its
                        // look.
                        if (data.workingStatus == 0) {
                            tv_zt.visibility = View.GONE
                        } else {
                            tv_zt.visibility = View.VISIBLE
                            if (data.workingStatus == 1) {
//                            【1】会议中 【2】休假中 【3】出差中 【4】外出中 【5】忙碌中
                                tv_zt.setBackgroundResource(R.drawable.bg_huiyizhong_5dp)
                                tv_zt.text = "会议中"
                                tv_zt.setTextColor(mContext.getColor(R.color.color_FF7200))
                            }
                            if (data.workingStatus == 2) {
                                tv_zt.setBackgroundResource(R.drawable.bg_xiujiazhong_5dp)
                                tv_zt.setTextColor(mContext.getColor(R.color.color_30BE76))
                                tv_zt.text = "休假中"
                            }
                            if (data.workingStatus == 3) {
                                tv_zt.setBackgroundResource(R.drawable.bg_waichuzhong_5dp)
                                tv_zt.setTextColor(mContext.getColor(R.color.color_0086FF))
                                tv_zt.text = "出差中"
                            }
                            if (data.workingStatus == 4) {
                                tv_zt.setBackgroundResource(R.drawable.bg_waichuzhong_5dp)
                                tv_zt.setTextColor(mContext.getColor(R.color.color_0086FF))
                                tv_zt.text = "外出中"
                            }
                            if (data.workingStatus == 5) {
                                tv_zt.setBackgroundResource(R.drawable.bg_huiyizhong_5dp)
                                tv_zt.setTextColor(mContext.getColor(R.color.color_FF7200))
                                tv_zt.text = "忙碌中"
                            }
                        }

                        // Shows the workstation row with its name only when the response includes
                        // a station.
                        if (data.station != null) {

                            ll_gognwei.visibility = View.VISIBLE
                            gognwei.text = data.station.station
                        } else {
                            ll_gognwei.visibility = View.GONE
                        }
                        // Builds a fresh row owned by the current user, so every field not set
                        // here is left at its default when saved.
                        val friendsDB = ContactFriendsDB()
                        friendsDB.userId = SpUtil.getUserId()
                        friendsDB.friendId = userId
                        friendsDB.friendNickName = data.userNickName
                        friendsDB.friendHeadImg = data.userHeadImg

                        // A changed avatar posts event 814 with the new icon and id for other
                        // listeners. This also fires when nothing is cached and the response has
                        // an avatar.
                        if (parseTargetId?.friendHeadImg != data.userHeadImg) {
                            //刷新头像
                            var messageResponse = MessageResponse()
                            messageResponse.targetIcon = data.userHeadImg
                            messageResponse.targetId = data.id.toLong()
                            EventBus.getDefault()
                                .post(EventBusBean(814, messageResponse))
                        }
                        friendsDB.friendNotes = data.friendNotes
                        friendsDB.inviteCode = data.inviteCode
                        // String templates turn a null value into the text "null".
                        friendsDB.vipType = "${data.vipType}"
                        friendsDB.vipExpireTime = data.vipExpireTime
                        friendsDB.inviteCodeType = "${data.inviteCodeType}"
                        friendsDB.userRank = "${data.userRank}"
                        friendsDB.operatingPost = data.operatingPost
                        friendsDB.userUserName = data.userUsername
                        friendsDB.departmentName = data.departmentName
                        friendsDB.companyName = data.companyName
                        friendsDB.pingyinName = data.pingyinName
                        friendsDB.gender = "${data.gender}"
                        friendsDB.personalSign = "${data.personalSign}"
                        // t and status are not in the response, so the cached values are kept,
                        // falling back to 0.
                        friendsDB.t = parseTargetId?.t ?: 0
                        friendsDB.isFriend = if (data.isFriend) 1 else 0
                        friendsDB.isColleague = if (data.isColleague) 1 else 0
                        friendsDB.status = parseTargetId?.status ?: 0
                        // Updates the rows whose friendId matches, or inserts a new row when none
                        // does.
                        friendsDB.saveOrUpdate("friendId = ?", friendsDB.friendId)
                        // Reads back the row just written, so the views show the saved data.
                        queryUser()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // The error is still passed to the base observer first, then the screen falls
                    // back to the stored row.
                    queryUser()
                }
            })
    }

    /**
     * Keeps isContact in step with EventContact posts, so the next menu open shows the current
     * state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateContact(event: EventContact) {
        isContact = event.isContact
    }


    override fun getLayoutResId() = R.layout.activity_friend_detail_layout

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteFriend(eventDeleteFriend: EventDeleteFriend) {

    }

    /**
     * Both handled codes close the screen only when the event concerns the user shown here; other
     * codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMembers(message: EventBusBean) {
        when (message.code) {
            // Matches when the id parsed from uniqueCode equals userId; the toast is skipped when
            // the current user sent the event.
            807 -> {
                var response = message.getmValue()
                if ("${SpUtil.parseTargetId(response.uniqueCode)}" == userId) {
                    if (SpUtil.getUserId() != "${response.fromId}") {
                        ToastUtil.showToast(R.string.string_friend_0001)
                    }

                    finish()
                }
            }

            998 -> {
                var response = message.getmValue()
                // Acts only while this activity is the current one and the event's targetId equals
                // userId read as a Long.
                if (ActivityUtil.getInstance().currentActivity is FriendDetailActivity) {
                    if (userId != null && userId!!.toLong().equals(response.targetId)) {

                        finish()

                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView, so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this)
    }
}
