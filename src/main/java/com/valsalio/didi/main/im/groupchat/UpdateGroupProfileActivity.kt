/*
 * Shows a group's profile text and, when the current member may edit, lets them publish new text
 * or clear it. The text, group id, auth status and group type arrive as intent extras, and these
 * decide the toolbar title and whether an editor or a read-only view appears. Publishing and
 * clearing each call the API, then update the local GroupChatDB row, post 103 on EventBus, return
 * result code 401 with a "content" extra and finish. initView must run before onDestroy, because
 * it is what assigns the lateinit dialog.
 */
package com.valsalio.didi.main.im.groupchat

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.GroupChatDB
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.utils.DeviceUtil
import com.valsalio.didi.utils.QMUIDialogUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.view.ConfirmDialog
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_change_group_pro.*

import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

class UpdateGroupProfileActivity : BaseActivity() {

    /**
     * Saving spinner used only by sendSetContent; the delete path uses the base class loading
     * dialog instead.
     */
    private lateinit var dialog: QMUITipDialog

    override fun initView() {
        dialog = QMUIDialogUtil.getTipLoading(this, getString(R.string.saveing))
        var content = intent.getStringExtra("content")
        val type = intent.getStringExtra("type")
        var groupId = intent.getStringExtra("groupId")
        // Missing extras default to 0, so an absent groupType picks the first toolbar title.
        var auth = intent.getIntExtra("authStatus", 0)
        var isPublic = intent.getIntExtra("groupType", 0)
        // Null extras become "" so later length and selection calls never see null.
        if (content == null) {
            content = ""
        }
        if (groupId == null) {
            groupId = ""
        }
        val ta = theme.obtainStyledAttributes(intArrayOf(R.attr.ic_back_white))
        val resId = ta.getResourceId(0, R.drawable.ic_back)
        ta.recycle()

        // The counter starts from the incoming text, so 12 characters show "12/500" before any
        // typing.
        tv_text_num.text = "${content.length}/500"
        et_group_name_or_sign.filters = arrayOf(InputFilter.LengthFilter(500))

        if (isPublic == 0) {
            initToolbar(false, "讨论组公告", resId)
        } else {
            initToolbar(false, R.string.group_to_sign, resId)
        }
        val dbDao = MessageDBDao()

        // A null result counts as "not allowed to edit" in the check below.
        var me = dbDao.loadGroupMemberByUserId("" + groupId)

        tv_title_right.text = "删除"
        tv_title_right.setTextColor(ContextCompat.getColor(this, R.color.color_2f54eb))
        tv_title_right.setOnClickListener {

            // The request is sent only when the dialog's callback reports true; any other answer
            // does nothing.
            ConfirmDialog.showConfirmDialog(this@UpdateGroupProfileActivity, "", "清空内容后群或讨论组内将不再置顶该公告内容", true) {
                if (it) {
                    setGroupProfileDel(groupId)
                }
            }
        }

        // Editing is allowed only when not auth status 3 and the current member is not muted
        if (auth == 3 || me == null || me.forbiddenWordsStatus != 0) {
            tv_title_right.visibility = View.GONE
            btn_push.visibility = View.GONE
            tv_pro_tps.visibility = View.VISIBLE
            et_group_name_or_sign.isFocusable = false
            tv_group_name_or_sign.visibility = View.VISIBLE
            et_group_name_or_sign.visibility = View.GONE
        } else {
            tv_title_right.visibility = View.VISIBLE
            btn_push.visibility = View.VISIBLE
            tv_pro_tps.visibility = View.GONE
            et_group_name_or_sign.isFocusable = true
            tv_group_name_or_sign.visibility = View.GONE
            et_group_name_or_sign.visibility = View.VISIBLE
        }
        et_group_name_or_sign.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // The counter follows every edit; the 500 length filter keeps the number at or
                // below 500.
                tv_text_num.text = "${p0?.length}/500"
                et_group_name_or_sign.filters = arrayOf(InputFilter.LengthFilter(500))
            }
        })
        if (!TextUtils.isEmpty(content)) {
            et_group_name_or_sign.setText(content)
            tv_group_name_or_sign.text = content
        } else {
            // The placeholder is shown only in auth status 3, where the read-only view is always
            // used; other empty cases leave both views blank.
            if (auth == 3) {
                et_group_name_or_sign.setText("暂无公告")
                tv_group_name_or_sign.text = "暂无公告"
            }
        }
        // This places the cursor after the original extra text, not after the placeholder, which
        // is set only in the read-only case where the cursor is not used.
        et_group_name_or_sign.setSelection(content.length)
        btn_push.setOnClickListener {
            // The text is trimmed, so input of only spaces becomes "" and gets the toast instead
            // of a request.
            val content = et_group_name_or_sign.text.toString().trim()
            if (!TextUtils.isEmpty(content)) {
                sendSetContent(groupId, content)
            } else {
                ToastUtil.showToast("请填写公告内容")
            }
        }

        var params = et_group_name_or_sign.layoutParams
        // Both the editor and the llds container are fixed at 500dp tall, whatever the text
        // length.
        params.height = DeviceUtil.dip2px(this, 500f)
        et_group_name_or_sign.setLayoutParams(params)

        var params2 = llds.layoutParams
        params2.height = DeviceUtil.dip2px(this, 500f)
        llds.setLayoutParams(params2)
    }

    /**
     * Writes the trimmed text to the server and, on success, mirrors it into the row whose userId
     * is the current user and whose ids is this group.
     */
    private fun sendSetContent(groupId: String, content: String) {
        dialog.show()
        RetrofitClient.get().retrofit
                .create(ApiService::class.java)
                .setGroupChangeContent(groupId, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<Any>() {
                    override fun onSuccess(entry: Any?) {
                        QMUIDialogUtil.tipDialogDismiss(dialog)
                        ToastUtil.showToast("发布成功")
                        val dbChat = LitePal.where("userId=? and ids=?", SpUtil.getUserId(), groupId)
                                .findFirst(GroupChatDB::class.java)
                        dbChat.groupProfile = content
                        dbChat.save()
                        // Other screens listening for 103 can reload group data; the caller also
                        // receives the new text through result 401.
                        EventBus.getDefault().post(103)
                        val intent = Intent()
                        val bundle = Bundle()
                        bundle.putString("content", content)
                        intent.putExtras(bundle)
                        setResult(401, intent)
                        finish()
                    }

                    override fun onError(e: Throwable) {
                        // The spinner is closed before the base observer handles the error, so a
                        // failed request leaves the screen open for another try.
                        QMUIDialogUtil.tipDialogDismiss(dialog)
                        super.onError(e)
                    }
                })
    }

    /**
     * Mirrors sendSetContent but stores "" locally and returns an empty "content" extra, so the
     * caller sees the text as cleared.
     */
    private fun setGroupProfileDel(groupId: String) {
        showLoadingDialog()
        RetrofitClient
                .get()
                .retrofit
                .create(ApiService::class.java)
                .setGroupProfileDel(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<Any>() {
                    override fun onSuccess(entry: Any?) {
                        dismissLoadingDialog()
                        val dbChat = LitePal.where("userId=? and ids=?", SpUtil.getUserId(), groupId)
                                .findFirst(GroupChatDB::class.java)
                        dbChat.groupProfile = ""
                        dbChat.save()
                        EventBus.getDefault().post(103)
                        val intent = Intent()
                        val bundle = Bundle()
                        bundle.putString("content", "")
                        intent.putExtras(bundle)
                        setResult(401, intent)
                        finish()
                    }

                    override fun onError(e: Throwable) {
                        dismissLoadingDialog()
                        super.onError(e)
                    }
                })
    }

    override fun getLayoutResId(): Int = R.layout.activity_change_group_pro
    override fun onDestroy() {
        // Closes the saving spinner if the activity is destroyed while a request is still running.
        QMUIDialogUtil.tipDialogDismiss(dialog)
        super.onDestroy()
    }
}
