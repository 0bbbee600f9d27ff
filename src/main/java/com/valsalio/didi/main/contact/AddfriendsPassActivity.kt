/*
 * Lets the user accept a friend request, with an optional remark, and then opens a chat with the
 * new friend. initView reads the requester's id, the request id and the serialized friend profile
 * from the intent, and wires the toolbar's finish button to applyAddFriend. When the server call
 * succeeds, the friend is written to the local contact table, a single conversation is opened,
 * RxBus events 101 and 105 are sent and the screen closes. mData must be set in initView before
 * applyAddFriend runs, because onSuccess reads the friend's name, avatar and rank fields from it.
 */
package com.valsalio.didi.main.contact

import android.annotation.SuppressLint
import android.view.View
import androidx.core.content.ContextCompat
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.ContactFriendsDB
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.im.ConversationActivity
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.FriendInfoBean
import com.valsalio.didi.utils.MyToast
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.luck.picture.lib.rxbus2.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_addfriends_pass.*

@SuppressLint("NonConstantResourceId")
class AddfriendsPassActivity : BaseActivity() {
    // The requesting friend's user id, taken from the "extra_user_id" extra and sent as friendId
    // in the request; it is an empty string when the extra is absent.
    private var userId: String = ""
    // Request id sent to the server; it stays empty unless the intent carries an "id" extra.
    var id: String = ""
    lateinit var mData: FriendInfoBean

    override fun getLayoutResId(): Int = R.layout.activity_addfriends_pass

    override fun initView() {
        userId = intent.getStringExtra("extra_user_id") ?: ""
        if (intent.hasExtra("id")) {
            id = intent.getStringExtra("id") ?: ""
        }
        val serializableExtra = intent.getSerializableExtra("mdata")
        mData = serializableExtra as FriendInfoBean
        initToolbar(false, R.string.friend_verification,
                backIconRes())
        tv_title_right.visibility = View.VISIBLE
        tv_title_right.setText(R.string.finish)
        tv_title_right.setTextColor(ContextCompat.getColor(this,R.color.btn_login_blue))
        // The remark is rejected only when it is non-empty and StringUtil.isNotNickNameLength
        // flags it. An empty remark always passes and is sent as "".
        tv_title_right.setOnClickListener {
            if (StringUtil.isNotNickNameLength(et_set_remark.text.toString()) && !(StringUtil.isEmptyOrNull(et_set_remark.text.toString()))) {
                MyToast.showToast(getString(R.string.nickname_length_hint))
            } else{
                // Status 1 is the only value this screen passes, so the success branch that checks
                // status == 1 always runs from here.
                applyAddFriend(id, SpUtil.getUserId(), userId, 1, et_set_remark.text.toString())
            }

        }
    }

    @SuppressLint("CheckResult")
    private fun applyAddFriend(id: String, userId: String, friendId: String, status: Int, remark: String) {
        // The request runs on the IO scheduler, and its result is handled on the main thread so
        // the callbacks can touch views and start activities.
        RetrofitClient.get().retrofit.create(ApiService::class.java).applyAddFriend(id,userId, friendId, status, remark)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<Any>() {

                    // Nothing is saved, sent or finished when the response body is null, but the
                    // loading dialog is dismissed in either case.
                    override fun onSuccess(t: Any?) {
                        if (t != null) {
                            if (status == 1) {
                                ChatManager.Instance().getFriendCache(friendId)
                                // The local contact row is built from the profile passed in plus
                                // the typed remark, and numeric profile fields are stored as
                                // strings.
                                val contactFriendsDB = ContactFriendsDB()
                                contactFriendsDB.userId =SpUtil.getUserId()
                                contactFriendsDB.friendId = friendId
                                contactFriendsDB.friendNickName = mData.userNickName
                                contactFriendsDB.friendHeadImg = mData.userHeadImg
                                contactFriendsDB.friendNotes = remark
                                contactFriendsDB.inviteCode = mData.inviteCode
                                contactFriendsDB.vipType = mData.vipType.toString()
                                contactFriendsDB.vipExpireTime = mData.vipExpireTime
                                contactFriendsDB.inviteCodeType = mData.inviteCodeType.toString()
                                contactFriendsDB.userRank = mData.userRank.toString()
                                // When a current user id is stored, the row is saved only if the
                                // friend is not the user themselves. With no stored id, it is
                                // saved unconditionally. The row is keyed by friendId, so
                                // accepting the same friend twice updates the row instead of
                                // adding a duplicate.
                                if(StringUtil.isNotEmptyOrNull(SpUtil.getUserId())) {

                                    if(contactFriendsDB.friendId!=SpUtil.getUserId()){
                                        contactFriendsDB.saveOrUpdate("friendId = ?", contactFriendsDB.friendId)

                                    }

                                }else{
                                    contactFriendsDB.saveOrUpdate("friendId = ?", contactFriendsDB.friendId)
                                }
                                // Opens the chat marked with from=newFriend. friendId must parse
                                // as a Long here.
                                startActivity(ConversationActivity
                                        .buildConversationIntent(mContext,
                                                Conversation.ConversationType.Single,
                                                mData.userNickName ?: "", ( friendId).toLong(),
                                                mData.userHeadImg
                                                        ?: "").apply { putExtra("from", "newFriend") })
                            }
                            // Both events are sent after every non-null success, then this screen
                            // closes.
                            RxBus.getDefault().send(101)
                            RxBus.getDefault().send(105)
                            finish()
                        }
                        dismissLoadingDialog()
                    }

                })
    }
}
