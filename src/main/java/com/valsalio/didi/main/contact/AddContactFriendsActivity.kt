/*
 * Sends either a friend request or a group-join application, chosen by the "type" extra: 0 is a
 * friend request and any other value is a group application. initView reads the extras, sets the
 * toolbar, tip text and default message, and wires the title button that builds the request.
 * addFriends posts the friend id, message and remark, while sendApply turns a list of
 * AddFriendGroupBean into a JSON body. Either call closes the screen on success. The list field
 * holds a JSON array from the "list" extra and decides whether one entry (flag "1") or one entry
 * per parsed item (flag "2") is sent.
 */
package com.valsalio.didi.main.contact

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.model.AddFriendGroupBean
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.MyToast
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.ToastUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_add_contact_friend.*

import okhttp3.MediaType
import okhttp3.RequestBody

class AddContactFriendsActivity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_add_contact_friend
    }

    /**
     * 入群申请列表（JSON）
     */
    var list: String = ""
    override fun initView() {
        tv_title_right.visibility = View.VISIBLE
        //发送
        tv_title_right.setText(R.string.add_friend_send)
        tv_title_right.setTextColor(ContextCompat.getColor(this, R.color.btn_login_blue))
        // A missing friendId becomes an empty string; the same id is the friend id for type 0 and
        // the group id in the single group entry.
        val id = intent.getStringExtra("friendId") ?: ""
        val type = intent.getIntExtra("type", 0)
        // list stays empty unless the extra exists, and its emptiness later picks both the
        // prefilled text and the one-entry or many-entry application.
        if (this.intent.hasExtra("list")) {
            list = intent.getStringExtra("list") ?: ""
        }
        if (type == 0) {//添加好友
            initToolbar(
                false, R.string.add_friend,
                backIconRes()
            )
            tv_tips.text = getResourcesString(R.string.add_friend_send_message)
        } else {//群聊邀请成员
            initToolbar(
                false, R.string.send_enter_group_apply,
                backIconRes()
            )
            tv_tips.text = getResourcesString(R.string.enter_group_add)
            // Group applications carry no remark, so the remark row is hidden and et_set_remark is
            // only read for type 0.
            remark_linear.visibility = View.GONE
        }
        et_send_message.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                tv_message_num.text = "${s?.length}/30"
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        if (type == 0) {
            et_send_message.setText("I am " + SpUtil.readUserBean().nickName)
        } else {
            if (TextUtils.isEmpty(list)) {
                et_send_message.setText("I am " + SpUtil.readUserBean().nickName)
            } else {
                et_send_message.setText("")
            }
        }
        tv_title_right.setOnClickListener {
            val content = et_send_message.text.toString()
            val setRemark = et_set_remark.text.toString()
            if (type == 0) {
                // The remark is optional: it is rejected only when non-empty and failing the
                // nickname length check, and the return leaves the screen and keyboard as they
                // are.
                if (StringUtil.isNotNickNameLength(setRemark)
                    && !StringUtil.isEmptyOrNull(setRemark)
                ) {
                    MyToast.showToast(getString(R.string.nickname_length_hint))
                    return@setOnClickListener
                }
                addFriends(id, content, setRemark)
            } else {
                if (TextUtils.isEmpty(list)) {
                    // Single application: the current user asks to join the group whose id came in
                    // as friendId, with flag "1".
                    val itemList = ArrayList<AddFriendGroupBean>()
                    itemList.add(
                        AddFriendGroupBean(
                            SpUtil.getUserId(),
                            id, content, "1"
                        )
                    )
                    sendApply(itemList)
                } else {
                    val itemList = ArrayList<AddFriendGroupBean>()
                    // This local list shadows the field, so the field is reached through the this@
                    // qualifier; each parsed entry keeps its own userId and groupId but gets the
                    // typed message and flag "2", so a two-item JSON posts two beans in one body.
                    val list: List<AddFriendGroupBean> = Gson().fromJson(
                        this@AddContactFriendsActivity.list,
                        object :
                            TypeToken<List<AddFriendGroupBean>>() {}.type
                    )
                    for (item in list) {
                        itemList.add(
                            AddFriendGroupBean(
                                item.userId,
                                item.groupId, content, "2"
                            )
                        )
                    }
                    sendApply(itemList)
                }
            }
            // Reached only after a request was dispatched, since failed remark validation returns
            // earlier.
            MyAppUtil.hideSoftInput(mContext, et_send_message)//隐藏软键盘
        }
        // Runs on every initView, so opening this screen clears the friend-request unread state in
        // ChatManager.
        ChatManager.Instance().clearFriendRequestUnread()
    }

    /**
     * 添加好友
     */
    private fun addFriends(friendId: String, content: String, setRemark: String) {
        // The request runs on the io scheduler and its result is delivered on the main thread; on
        // success a toast is shown and the screen finishes, and any other outcome is left to
        // BaseObserver with the screen still open.
        RetrofitClient.get().retrofit.create(ApiService::class.java)
            .addFriend(
                friendId,
                content,
                setRemark
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(t: Any?) {
                    MyToast.showToast(mContext.resources.getString(R.string.add_friend_send_message_success))
                    finish()
                }
            })
    }

    private fun sendApply(itemList: ArrayList<AddFriendGroupBean>) {
        // The whole list is sent as one JSON array with a UTF-8 JSON media type, and success shows
        // a toast and finishes the screen.
        val strEntity: String = Gson().toJson(itemList)
        val body =
            RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                strEntity
            )

        val apiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        apiService.sendApply(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(t: Any?) {
                    ToastUtil.showToast(getResourcesString(R.string.send_enter_group_successs))
                    finish()
                }
            })
    }
}
