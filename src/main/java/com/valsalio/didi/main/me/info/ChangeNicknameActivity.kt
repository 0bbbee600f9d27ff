/*
 * Lets the user edit one profile field, either the nickname or the personal signature, chosen by a
 * string extra read once in initView. initView sets up the toolbar and the single EditText for
 * that field. The title-bar button validates the text and then calls one of two network methods.
 * Both methods show the shared loading dialog and send the trimmed text. On success they write the
 * text into the cached user object, save it, set a result code for the caller and finish. The
 * dialog is created first in initView because both requests and onDestroy dismiss it.
 */
package com.valsalio.didi.main.me.info

import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.login.LoginBean
import com.valsalio.didi.model.EventNickName
import com.valsalio.didi.model.UserBean
import com.valsalio.didi.utils.DeviceUtil
import com.valsalio.didi.utils.MyToast
import com.valsalio.didi.utils.QMUIDialogUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * Describe: 个人信息里单个信息修改(包括昵称 和 个性签名)
 * 修改时会判断title是修改什么的
 */
class ChangeNicknameActivity : BaseActivity() {

    /**
     * Intent extra key and its two values. Any value other than the nickname one, including a
     * missing extra, opens signature mode.
     */
    companion object {
        const val CHANGE_NICKNAME_KEY = "nickNameOrSign"
        const val CHANGE_NICKNAME_VALUE_NICKNAME = "nickName"
        const val CHANGE_NICKNAME_VALUE_SIGN = "sign"
    }


    private lateinit var etNicknameOrSign: EditText
    private lateinit var userBean: UserBean
    private lateinit var dialog: QMUITipDialog

    /**
     * Set in initView from the extra. The click handler reads it to pick the stored value, the
     * validation and the request.
     */
    private var isNickname = true

    override fun getLayoutResId(): Int {
        return R.layout.activity_change_nickname
    }

    override fun initView() {
        dialog = QMUIDialogUtil.getTipLoading(this, getString(R.string.saveing))
        val nickNameOrSign = intent.getStringExtra(CHANGE_NICKNAME_KEY)
        // The title uses the same test as the branch below, so a missing or unknown extra also
        // shows the signature title.
        initToolbar(
            false,
            if (TextUtils.equals(
                    CHANGE_NICKNAME_VALUE_NICKNAME,
                    nickNameOrSign
                )
            ) R.string.change_nickname else R.string.personal_signature,
            backIconRes()
        )
        findViewById<TextView>(R.id.tv_title_right).run {
            visibility = View.VISIBLE
            setText(R.string.finish)
            setTextColor(ContextCompat.getColor(this@ChangeNicknameActivity, R.color.btn_login_blue))
        }
        // Holds the nickname as loaded, for the duplicate check in the click handler. It stays
        // empty in signature mode.
        var nickTemp = ""
        // Read from storage here. The success callbacks change it and write it back.
        userBean = SpUtil.readUserBean()
        etNicknameOrSign = findViewById(R.id.et_nickname_or_sign)

        findViewById<TextView>(com.vonechain.zhiyun.R.id.tv_text_num).visibility = View.GONE

        // 根据业务修改昵称还是 个性签名
        if (TextUtils.equals(CHANGE_NICKNAME_VALUE_NICKNAME, nickNameOrSign)) {
            nickTemp = userBean.nickName ?: ""
            isNickname = true
            etNicknameOrSign.setText(nickTemp)
            etNicknameOrSign.setHint(R.string.write_nickname)
            etNicknameOrSign.gravity = Gravity.CENTER_VERTICAL
            etNicknameOrSign.inputType = InputType.TYPE_CLASS_TEXT
            etNicknameOrSign.maxLines = 1
        } else {
            val signTemp = userBean.personalSign
            isNickname = false
            etNicknameOrSign.setText(signTemp)
            etNicknameOrSign.setHint(R.string.write_personal_signature)
            // 改变输入框高度
            val layoutParams = etNicknameOrSign.layoutParams
            // Signature mode gets a box 172 dp tall, converted to pixels, and a 50-character input
            // filter. Nickname mode is a single line with no filter and relies on the length check
            // at submit.
            layoutParams.height = DeviceUtil.dip2px(this, 172f)
            etNicknameOrSign.layoutParams = layoutParams

            etNicknameOrSign.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(50))

        }

        // 完成修改
        findViewById<TextView>(R.id.tv_title_right).setOnClickListener {

            // Trimming means text that differs only by surrounding spaces counts as unchanged.
            val content = etNicknameOrSign.text.toString().trim()

            // 判断是否和之前一样
            val previous = if (isNickname) userBean.nickName else userBean.personalSign
            // Unchanged text just closes the screen without a request. A null stored value never
            // equals the string, so an unset signature with empty input still sends an empty
            // signature.
            if (previous == content) {
                finish()
                return@setOnClickListener
            }

            // A nickname must be non-empty and pass StringUtil's length check. A signature is sent
            // with no checks beyond the input filter.
            if (isNickname) {
                if (TextUtils.isEmpty(content)) {
                    MyToast.showToast(getString(R.string.input_content_no_empty))
                    return@setOnClickListener
                }
                if (TextUtils.equals(content, nickTemp)) {
                    MyToast.showToast(getString(R.string.nickname_have_please_again_input))
                    return@setOnClickListener
                }

                if (StringUtil.isNotNickNameLength(content)) {
                    MyToast.showToast(getString(R.string.nickname_length_hint))
                    return@setOnClickListener
                }
                sendSetNickname(content)
            } else {

                sendSetSign(content)
            }
        }
    }


    /**
     * 网络请求 : 设置 昵称
     */
    private fun sendSetNickname(content: String) {
        dialog.show()
        RetrofitClient.get().retrofit.create(ApiService::class.java)
            .sendReqSetNickName(content)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<LoginBean>() {
                override fun onSuccess(data: LoginBean?) {
                    // A returned access token replaces the stored one. A null body skips this
                    // step, but the rest of the callback still runs.
                    data?.run {
                        SpUtil.setAccessToken(data.accessToken)
                    }
                    // 去掉loading
                    QMUIDialogUtil.tipDialogDismiss(dialog)
                    // The cached user is updated only after the server accepts the change, so a
                    // failed request leaves it untouched.
                    userBean.nickName = content
                    SpUtil.writeUserBean(userBean)
                    setResult(InfoActivity.CHANGE_NICKNAME_RESULT_CODE)
                    finish()
                    // The event is posted after finish is called. finish does not end this
                    // callback, so listeners still receive it.
                    EventBus.getDefault().post(EventNickName())

                }

                // Dismiss the dialog first, then let BaseObserver handle the error. The screen
                // stays open so the user can retry.
                override fun onError(e: Throwable) {
                    QMUIDialogUtil.tipDialogDismiss(dialog)
                    super.onError(e)
                }

            })
    }


    /**
     * 网络请求 : 设置 个性签名
     */
    private fun sendSetSign(content: String) {
        dialog.show()
        RetrofitClient.get().retrofit.create(ApiService::class.java)
            .sendReqSetPersonalSign(content)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                // The response body is ignored; reaching this callback is enough to save the new
                // signature.
                override fun onSuccess(data: Any?) {

                    QMUIDialogUtil.tipDialogDismiss(dialog)
                    userBean.personalSign = content
                    SpUtil.writeUserBean(userBean)
                    setResult(InfoActivity.CHANGE_SIGN_RESULT_CODE)
                    finish()
                }

                override fun onError(e: Throwable) {
                    QMUIDialogUtil.tipDialogDismiss(dialog)
                    super.onError(e)
                }

            })
    }

    /**
     * Closes the loading dialog if the activity is destroyed while a request is still running.
     */
    override fun onDestroy() {
        QMUIDialogUtil.tipDialogDismiss(dialog)
        super.onDestroy()
    }
}
