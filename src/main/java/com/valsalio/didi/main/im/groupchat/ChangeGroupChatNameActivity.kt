/*
 * Lets the user edit a group chat's name or its announcement, chosen by the "type" extra:
 * "nickName" selects name mode with a 30-character cap, and any other value selects announcement
 * mode with a 500-character cap. initView sets up the shared edit box, counter and toolbar for
 * that mode and wires the title button, which trims the input and calls sendSetNickname or
 * sendSetContent. Each sender shows the loading tip and calls the server. On success it writes the
 * value into the local GroupChatDB row, posts 103 on EventBus, returns the value with a
 * mode-specific result code and finishes.
 */
package com.valsalio.didi.main.im.groupchat

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View

import androidx.core.content.ContextCompat

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.GroupChatDB
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.utils.DeviceUtil
import com.valsalio.didi.utils.QMUIDialogUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ToastUtil
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_change_group_name.*

import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

/**
 * 修改群名称或者群公告
 */
class ChangeGroupChatNameActivity : BaseActivity() {
    /**
     * Loading tip created at the start of initView. Both senders show it and dismiss it on success
     * or error.
     */
    private lateinit var dialog: QMUITipDialog

    @SuppressLint("SetTextI18n")
    override fun initView() {
        dialog = QMUIDialogUtil.getTipLoading(this@ChangeGroupChatNameActivity, getString(R.string.saveing))
        // Missing extras become empty strings, so an absent type falls into announcement mode and
        // an absent content leaves the field empty.
        val content = intent.getStringExtra("content") ?: ""
        val type = intent.getStringExtra("type") ?: ""
        val groupId = intent.getStringExtra("groupId") ?: ""
        // Reads the theme's back-icon attribute, falling back to R.drawable.ic_back when the theme
        // does not define it.
        val typedArray = theme.obtainStyledAttributes(intArrayOf(R.attr.ic_back_white))
        //获取资源ID
        val ic_back = typedArray.getResourceId(0, R.drawable.ic_back)
        typedArray.recycle()
        if (TextUtils.equals(type, "nickName")) {
            // The counter starts from the incoming text, e.g. content "Team A" gives "6/30".
            tv_text_num.text = "${content.length}/30"
            et_group_name_or_sign.setSingleLine()
            et_group_name_or_sign.maxLines = 1

            // The filter caps typed or pasted text at 30 characters, so the counter never shows
            // more than 30/30.
            et_group_name_or_sign.filters = arrayOf(InputFilter.LengthFilter(30))//限制最大输入
            initToolbar(false, R.string.group_name, ic_back)
        } else {
            tv_text_num.text = "${content.length}/500"
            et_group_name_or_sign.filters = arrayOf(InputFilter.LengthFilter(500))//限制最大输入
            initToolbar(false, R.string.group_to_sign, ic_back)
        }
        tv_title_right.visibility = View.VISIBLE
        tv_title_right.setText(R.string.finish)
        tv_title_right.setTextColor(ContextCompat.getColor(this@ChangeGroupChatNameActivity, R.color.btn_login_blue))


        et_group_name_or_sign.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Refreshes the counter from the current text length on every edit and reassigns the
            // same cap that was set above.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.equals(type, "nickName")) {
                    tv_text_num.text = "${s?.length}/30"
                    et_group_name_or_sign.filters = arrayOf(InputFilter.LengthFilter(30))//限制最大输入
                } else {
                    tv_text_num.text = "${s?.length}/500"
                    et_group_name_or_sign.filters = arrayOf(InputFilter.LengthFilter(500))//限制最大输入
                }
            }

        })

        // This setText runs after the watcher is attached, so the counter is recomputed from the
        // prefilled text.
        if (!TextUtils.isEmpty(content)) {
            et_group_name_or_sign.setText(content)
        } else {
            // Only the "sign" type gets the placeholder hint. An empty name, or an empty
            // announcement of any other type, just leaves the field blank.
            if (TextUtils.equals(type, "sign")) {
                et_group_name_or_sign.hint = "这个群主很懒，什么都没留下…"
            } else
                et_group_name_or_sign.setText("")
        }

        et_group_name_or_sign.requestFocus()
        et_group_name_or_sign.isFocusableInTouchMode = true
        // Puts the cursor after any prefilled text.
        et_group_name_or_sign.setSelection(et_group_name_or_sign.text.length)


        tv_title_right.setOnClickListener {
            // Input is trimmed before the check, so "  abc " is sent as "abc". A whitespace-only
            // entry is refused with the empty-field toast instead of being sent.
            val nameSign = et_group_name_or_sign.text.toString().trim()
            if (TextUtils.equals(type, "nickName")) {
                if (!TextUtils.isEmpty(nameSign)) {
                    sendSetNickname(groupId, nameSign)
                } else {
                    ToastUtil.showToast("名字不能为空")
                }
            } else {
                if (!TextUtils.isEmpty(nameSign)) {
                    sendSetContent(groupId, nameSign)
                } else {
                    ToastUtil.showToast("公告不能为空")
                }
            }
        }

        //样式修改
        if (TextUtils.equals(type, "nickName")) {
            et_group_name_or_sign.gravity = Gravity.CENTER_VERTICAL
            et_group_name_or_sign.inputType = InputType.TYPE_CLASS_TEXT
            et_group_name_or_sign.maxLines = 1
        } else {
            // Announcement mode enlarges the edit box to 154dp and its container llds to 160dp,
            // converted to pixels for the device density.
            val lp = et_group_name_or_sign.layoutParams
            lp.height = DeviceUtil.dip2px(this@ChangeGroupChatNameActivity, 154f)
            et_group_name_or_sign.layoutParams = lp


            val layoutParams = llds.layoutParams
            layoutParams.height = DeviceUtil.dip2px(this@ChangeGroupChatNameActivity, 160f)
            llds.layoutParams = layoutParams

        }

    }

    /**
     * 修改群名称
     */
    private fun sendSetNickname(groupId: String, name: String) {
        dialog.show()
        RetrofitClient.get().retrofit.create(ApiService::class.java)
                .setGroupChangeNickname(groupId, name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<Any>() {
                    override fun onSuccess(t: Any?) {
                        QMUIDialogUtil.tipDialogDismiss(dialog)
                        // Updates the cached row for the current user and this group, so local
                        // screens see the new name without refetching.
                        val groupChatDB = LitePal.where("userId=? and ids=?", SpUtil.getUserId(), groupId).findFirst(GroupChatDB::class.java)
                        groupChatDB.groupName = name
                        groupChatDB.save()
                        // Posts the integer 103 so EventBus subscribers can react to the changed
                        // group info.
                        EventBus.getDefault().post(103)
                        val intent = Intent()
                        val bundle = Bundle()
                        bundle.putString("nickName", name)
                        intent.putExtras(bundle)
                        // Result code 400 with the "nickName" extra tells the caller that a new
                        // name was saved. The announcement path uses 401 and "content" instead.
                        setResult(400, intent)
                        finish()
                    }

                    override fun onError(e: Throwable) {
                        QMUIDialogUtil.tipDialogDismiss(dialog)
                        // The tip is dismissed first, then the base observer's error handling
                        // runs. No local data changes, and the screen stays open for another try.
                        super.onError(e)
                    }
                })
    }

    /**
     * 修改群公告
     */
    private fun sendSetContent(groupId: String, content: String) {
        dialog.show()
        RetrofitClient.get().retrofit.create(ApiService::class.java)
                .setGroupChangeContent(groupId, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<Any>() {
                    override fun onSuccess(t: Any?) {
                        QMUIDialogUtil.tipDialogDismiss(dialog)
                        val groupChatDB = LitePal.where("userId=? and ids=?", SpUtil.getUserId(), groupId).findFirst(GroupChatDB::class.java)
                        // Same local update as for the name, but the text goes into groupProfile.
                        groupChatDB.groupProfile = content
                        groupChatDB.save()
                        EventBus.getDefault().post(103)
                        val intent = Intent()
                        val bundle = Bundle()
                        bundle.putString("content", content)
                        intent.putExtras(bundle)
                        setResult(401, intent)
                        finish()
                    }

                    override fun onError(e: Throwable) {
                        QMUIDialogUtil.tipDialogDismiss(dialog)
                        super.onError(e)
                    }
                })
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_change_group_name
    }

    override fun onDestroy() {
        // Dismisses the loading tip if the activity is destroyed while a request is still pending.
        QMUIDialogUtil.tipDialogDismiss(dialog)
        super.onDestroy()
    }

}
