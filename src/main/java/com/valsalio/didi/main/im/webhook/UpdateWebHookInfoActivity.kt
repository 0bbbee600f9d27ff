/*
 * Edits one field of a bot, chosen by the type extra. Type 1 edits the name, any value other than
 * 0 or 1 edits the intro, and type 0 shows the first form without changing any field before
 * saving. The bot arrives as a serialized WebHookBean extra. The confirm button writes the edited
 * text into that bean, and archivalUpdate then posts every field of the bean to botEdit, closing
 * the screen on success.
 */
package com.valsalio.didi.main.im.webhook

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.update_web_hook_info.*

class UpdateWebHookInfoActivity : BaseActivity() {
    var id: String = ""
    var mWebHookBean: WebHookBean? = WebHookBean()
    var type: Int = 0

    override fun getLayoutResId(): Int {
        return R.layout.update_web_hook_info
    }

    override fun initView() {
        id = intent.getStringExtra("id") ?: ""
        type = intent.getIntExtra("type", 0)
        // The cast yields null when the extra is missing; the !! uses below then throw for types 1
        // and above, and archivalUpdate throws for every type.
        mWebHookBean = intent.getSerializableExtra("mWebHookBean") as WebHookBean?
        var title = "机器人名字"
        if (type == 0) {
            // Type 0 leaves ll_sa1 at its layout visibility, unlike type 1, which hides it.
            ll_sa.visibility = View.VISIBLE

        } else if (type == 1) {
            ll_sa.visibility = View.VISIBLE
            ll_sa1.visibility = View.GONE
            tv_pass.setText("${mWebHookBean!!.botName}")
        } else {
            ll_sa1.visibility = View.VISIBLE
            if (StringUtil.isEmptyOrNull(mWebHookBean!!.botIntro)) {
                tv_pass1.hint = "请输入机器人简介"
            } else {
                tv_pass1.setText("${mWebHookBean!!.botIntro}")
                tv_text_num.text = "${mWebHookBean!!.botIntro.toString().length}/50"
                // The 50-character limit is applied here only when an intro exists; otherwise the
                // watcher below applies it on the first edit.
                tv_pass1.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(50))
            }
            title = "机器人简介"
        }
        initToolbar(
            false,
            title,
            backIconRes()
        )
        confirm_text.visibility=View.VISIBLE
        confirm_text.text="确定"
        confirm_text.setTextColor(getColor(R.color.color_FF5000))
        confirm_text.setOnClickListener {
            // The name box is read for every type, but only type 1 uses it.
            val p = tv_pass.text.toString().trim()
            if (type == 0) {
                archivalUpdate()
            } else if (type == 1) {
                if (StringUtil.isEmptyOrNull(p)) {
                    ToastUtil.showToast("机器人名称不能为空")
                    return@setOnClickListener
                }
                // The check runs on the trimmed text, so " ab " passes with length 2 and "a" is
                // rejected with length 1.
                if (p.length < 2 || p.length > 20) {
                    ToastUtil.showToast("机器人名称2-20字符")
                    return@setOnClickListener
                }
                mWebHookBean?.run {
                    botName = p
                }
                archivalUpdate()
            } else {
                // The intro is trimmed, but apart from the input filter no length or emptiness
                // check runs, so an empty intro is saved.
                val p1 = tv_pass1.text.toString().trim()
                mWebHookBean?.run {
                    botIntro = p1
                }
                archivalUpdate()
            }
        }

        tv_pass1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Counts the untrimmed text, so leading and trailing spaces add to the count.
                tv_text_num.text = "${s.toString().length}/50"
                tv_pass1.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(50))
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    private fun archivalUpdate() {
        showLoadingDialog()
        // All five fields are sent, so fields not edited are sent back with their received values;
        // Kotlin's "" + null turns a null field into the text "null".
        val map = LinkedHashMap<String, String>()
        map["botIcon"] = "" + mWebHookBean!!.botIcon
        map["botId"] = "" + mWebHookBean!!.id
        map["botIntro"] = "" + mWebHookBean!!.botIntro
        map["botIpWhite"] = "" + mWebHookBean!!.botIpWhite
        map["botName"] = "" + mWebHookBean!!.botName
        RetrofitClient.get().retrofit.create(ApiService::class.java).botEdit(map)
            .subscribeOn(Schedulers.io())
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribeWith(object : BaseObserver<Any>() {
                // Finishes on any success callback, whether or not the body is null.
                override fun onSuccess(t: Any?) {
                    ToastUtil.showToast("修改成功")
                    dismissLoadingDialog()
                    finish()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            })
    }

}
