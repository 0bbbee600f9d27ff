/*
 * Settings screen for a one-to-one chat. It reads the peer's id, invite code, name, avatar and
 * friendship flag from the launching intent, then fetches friend details from the server. That
 * fetch fills the remark row and the vip, rank and invite-code-type values that the share screen
 * receives. The share, report and remark rows open other screens by class name; the remark screen
 * is started for a result, and its return repeats the fetch. Deleting a friend is offered only
 * when isFriend is true, and it runs only after a confirmed dialog and a successful server call.
 */
package com.valsalio.didi.main.im

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.ContactFriendsDB
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.MainActivity
import com.valsalio.didi.main.im.message.MessageSettingViewModel
import com.valsalio.didi.model.FriendInfoBean
import com.valsalio.didi.utils.ActivityUtil
import com.valsalio.didi.utils.AppLanguageUtils
import com.valsalio.didi.utils.SpUtil
import com.luck.picture.lib.rxbus2.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.litepal.LitePal

/**
 * 单聊设置
 */
class FriendChatPersonSettingActivity : BaseActivity() {

    private lateinit var messageSettingViewModel:MessageSettingViewModel
    var setManger = 0
    var silentType = 0
    private var vipType = 0
    var groupId = ""
    var userId = ""
    var inviteCode = ""
    var nickName = ""
    var avatar = ""
    /**
     * These defaults stay in place unless changed below; authStatus is overwritten in initView
     * from the "type" extra, which itself defaults to 1.
     */
    var personAuthStatus = 3
    var authStatus = 3
    /**
     * userRank, vipType and inviteCodeType keep their defaults (1, 0, 0) until getFriendsInfo
     * succeeds, so a share tapped before that forwards these values.
     */
    var userRank = 1
    var isFriend: Boolean = false

    var inviteCodeType = 0
    private val messageDBDao: MessageDBDao by lazy {
        MessageDBDao()
    }

    /**
     * On success the steps run in order: remove the local contact row, post 101 on RxBus, and
     * clear the stored messages for this friend. It then reuses this activity's own intent, extras
     * included, to return to MainActivity with CLEAR_TOP. Finally it closes ConversationActivity
     * and this screen.
     */
    private fun deleteFriend(friendId: String) {
        // This local shadows the userId field: it is the signed-in user's id, while friendId is
        // the peer being removed.
        val userId = SpUtil.getUserId()
        val apiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        apiService.deleteFriend(friendId,userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        LitePal.deleteAll(ContactFriendsDB::class.java, "friendId = ?", friendId)
                        RxBus.getDefault().send(101)
                        messageSettingViewModel.clearMessages(friendId)
                        intent.setClass(this@FriendChatPersonSettingActivity, MainActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(intent)
                        ActivityUtil.getInstance().finishActivity(ConversationActivity::class.java)
                        finish()
                    }
                })
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_friend_chat_person_setting
    }

    override fun initView() {
        initToolbar(false, R.string.set, backIconRes())
        messageSettingViewModel = ViewModelProvider(this).get(MessageSettingViewModel::class.java)
        authStatus = intent.getIntExtra("type", 1)
        inviteCode = intent.getStringExtra("inviteCode") ?: ""
        userId = intent.getStringExtra("userId") ?: ""
        // Each hasExtra check leaves the field default in place when the extra is absent, and the
        // ?: "" also covers an extra that is present but null.
        if (intent.hasExtra("groupId")) {
            groupId = intent.getStringExtra("groupId") ?: ""
        }

        if (intent.hasExtra("nickName")) {
            nickName = intent.getStringExtra("nickName") ?: ""
        }
        if (intent.hasExtra("isFriend")) {
            isFriend = intent.getBooleanExtra("isFriend", false)
        }
        if (intent.hasExtra("avatar")) {
            avatar = intent.getStringExtra("avatar") ?: ""
        }
        val showURL = "/#/invite/personal?inviteCode=$inviteCode&userId=$userId&language=${AppLanguageUtils.getHttpHeardLanguage()}&category=fgg"
        // The remark row and the delete button are both shown only for friends; non-friends can
        // still share and report.
        if (isFriend){
            findViewById<LinearLayout>(R.id.ll_member_notes).visibility = View.VISIBLE
        }else{
            findViewById<LinearLayout>(R.id.ll_member_notes).visibility = View.GONE
        }
        // The request is asynchronous, so the listeners below are attached before any server data
        // arrives.
        getFriendsInfo(userId,groupId)


        findViewById<TextView>(R.id.tv_share).setOnClickListener {
            val intent = Intent().setClassName(mContext, "com.valsalio.didi.main.me.InvitationFriendActivity")
            intent.putExtra("nickName", nickName)
            intent.putExtra("userId", userId)
            intent.putExtra("inviteCode", inviteCode)
            intent.putExtra("avatar", avatar)
            intent.putExtra("inviteCodeType", inviteCodeType)
            intent.putExtra("userRank", userRank)
            intent.putExtra("vipType", vipType)
            startActivity(intent)
        }
        findViewById<TextView>(R.id.tv_report).setOnClickListener {
            val intent = Intent().setClassName(mContext, "com.valsalio.didi.main.im.groupchat.GroupChatReportActivity")
            intent.putExtra("type","1")
            intent.putExtra("othersId",userId)
            startActivity(intent)
        }
        if (isFriend){
            findViewById<TextView>(R.id.tv_delete_friend).visibility = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.tv_delete_friend).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tv_delete_friend).setOnClickListener {
            // The guard repeats the visibility rule, so a hidden or non-friend button never opens
            // the dialog.
            if (isFriend){
                val builder = MaterialDialog.Builder(mContext)
                builder.content(mContext.resources.getString(R.string.contact_delete_tips,nickName))
                        .negativeText(mContext.resources.getString(R.string.cancel))
                        .positiveText(mContext.resources.getString(R.string.make_contact_delete))
                        .onPositive { _, _ ->
                            deleteFriend(userId)
                        }
                        .build().show()
            }

        }

        // The remark row passes the text currently shown, which is an empty string when the server
        // returned no notes.
        findViewById<LinearLayout>(R.id.ll_member_notes).setOnClickListener {
            val intent = Intent().setClassName(mContext, "com.valsalio.didi.main.im.groupchat.ChangeRemarkNameActivity")
            intent.putExtra("friendId", userId)
            intent.putExtra("remarkName", findViewById<TextView>(R.id.tv_member_notes).text.toString())
            startActivityForResult(intent,10001)
        }


    }

    /**
     * The refetch runs for every result, whatever the requestCode or resultCode, so a cancelled
     * remark edit also reloads the data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        getFriendsInfo(userId,groupId)
    }

    private fun getFriendsInfo(userId: String, groupId: String) {
        val apiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        apiService.getFriendInfo(userId, groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<FriendInfoBean>() {
                    override fun onSuccess(data: FriendInfoBean?) {
                        if (data != null) {
                            // A null or empty friendNotes is shown as an empty string rather than
                            // left unchanged.
                            findViewById<TextView>(R.id.tv_member_notes).text = if(TextUtils.isEmpty(data.friendNotes)) "" else data.friendNotes
                            vipType = data.vipType
                            userRank = data.userRank
                            inviteCodeType = data.inviteCodeType
                        }
                    }

                    // Only the BaseObserver handling runs here, so on failure the remark text and
                    // stored values keep whatever they held before.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
    }
}
