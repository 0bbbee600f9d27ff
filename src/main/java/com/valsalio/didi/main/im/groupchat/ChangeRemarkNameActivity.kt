/*
 * Edits one of two remarks through the same layout, chosen by whether a "groupId" extra is
 * present. With it, the screen edits the note shown for a member of that group; without it, the
 * user's remark name for the friend given by "friendId". The title button trims the input, shows
 * the loading dialog and calls updateGroupPersonalNotes or setRemarkName. Each of these calls the
 * server and, on success, dismisses the dialog, writes the value into the matching LitePal row,
 * posts EventBusBean(119) on EventBus and finishes.
 */
package com.valsalio.didi.main.im.groupchat

import android.annotation.SuppressLint
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.ContactFriendsDB
import com.valsalio.didi.db.GroupMemberDB
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ToastUtil
import com.luck.picture.lib.rxbus2.RxBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_change_group_name.*

import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

/**
 * 修改好友备注名
 */
class ChangeRemarkNameActivity : BaseActivity() {
    @SuppressLint("SetTextI18n")
    override fun initView() {
        val friendId = intent.getStringExtra("friendId") ?: ""
        // The current remark prefills the field, and a missing extra leaves it empty.
        val remarkName = intent.getStringExtra("remarkName") ?: ""
        val typedArray = theme.obtainStyledAttributes(intArrayOf(R.attr.ic_back_white))
        //获取资源ID
        val ic_back = typedArray.getResourceId(0, R.drawable.ic_back)
        typedArray.recycle()
        // Only the presence of "groupId" decides the mode, here and in the click handler, not its
        // value.
        if (intent.hasExtra("groupId")) {
            initToolbar(false, R.string.set_group_member_note, ic_back)
        } else {
            initToolbar(false, R.string.set_remark_name, ic_back)
        }

        tv_title_right.visibility = View.VISIBLE
        tv_title_right.setText(R.string.finish)
        tv_title_right.setTextColor(ContextCompat.getColor(this, R.color.btn_login_blue))

        if (!TextUtils.isEmpty(remarkName)) {
            et_group_name_or_sign.setText(remarkName)
        } else {
            et_group_name_or_sign.setText("")
        }

        // The filter allows 15 characters, while the group member path accepts at most 6 at submit
        // time. The counter label is hidden in both modes.
        et_group_name_or_sign.filters = arrayOf(InputFilter.LengthFilter(15))//限制最大输入
        tv_text_num.visibility = View.GONE
        et_group_name_or_sign.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        tv_title_right.setOnClickListener {
            val name = et_group_name_or_sign.text.toString().trim()
            if (intent.hasExtra("groupId")) {
                val groupId = intent.getStringExtra("groupId") ?: ""
                // The check uses the trimmed text, so "abcdefg" (7 characters) is refused with a
                // toast and no request is made. An empty name is not refused on either path and is
                // sent as is.
                if (name.length > 6) {
                    ToastUtil.showToast(getResourcesString(R.string.group_member_note_limit))
                } else {
                    showLoadingDialog()
                    updateGroupPersonalNotes(friendId, groupId, name)
                }
            } else {
                showLoadingDialog()
                setRemarkName(friendId, name)
            }
        }
    }

    /**
     * 设置好友备注名
     */
    private fun setRemarkName(id: String, name: String) {
        RetrofitClient.get().retrofit.create(ApiService::class.java)
                .setFriendRemarkName(id, name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<Any>() {
                    override fun onSuccess(t: Any?) {
                        dismissLoadingDialog()
                        // Finds the friend row by current user and friend id and stores the new
                        // remark locally.
                        val contactFriendsDBS = LitePal.where("userid = ? and friendid = ?", SpUtil.getUserId(), id).findFirst(ContactFriendsDB::class.java)
                        contactFriendsDBS.friendNotes = name
                        contactFriendsDBS.save()
                        // Sends 120 on RxBus as well as EventBusBean(119) on EventBus, so
                        // listeners on either bus learn that the remark changed. This path
                        // finishes without setting a result.
                        RxBus.getDefault().send(120)
                        EventBus.getDefault().post(
                                EventBusBean(119)
                        )
                        finish()
                    }

                    override fun onError(e: Throwable) {
                        // The base observer handles the error first, then the loading dialog is
                        // dismissed. The screen stays open.
                        super.onError(e)
                        dismissLoadingDialog()
                    }
                })
    }

    /**
     * 修改群成员备注
     */
    private fun updateGroupPersonalNotes(id: String, groupId: String, membernotes: String) {
        RetrofitClient.get().retrofit.create(ApiService::class.java)
                .updateGroupPersonalNotes(id, groupId, membernotes)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<Any>() {
                    override fun onSuccess(t: Any?) {
                        dismissLoadingDialog()
                        // The member row is matched by current user, group and member id
                        // (friendId), and its memberNotes field is updated.
                        val groupMemberDB = LitePal.where("userId=? and groupId=? and ids=?", SpUtil.getUserId(), groupId, id).findFirst(GroupMemberDB::class.java)
                        groupMemberDB.memberNotes = membernotes
                        groupMemberDB.save()
                        EventBus.getDefault().post(
                                EventBusBean(119)
                        )
                        // Result code 1000 tells the caller that the member note was saved.
                        setResult(1000)
                        finish()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        dismissLoadingDialog()
                    }
                })
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_change_group_name
    }
}
