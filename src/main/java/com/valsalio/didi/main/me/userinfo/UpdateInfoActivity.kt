/*
 * Lets the user edit one profile field, chosen by the int extra "type" (0 emergency contact, 1
 * contact phone, any other value current residence), and send it to the server. initView picks the
 * title and which input row is shown, and pre-fills both inputs with the "id" extra. Tapping the
 * toolbar confirm text reads the field that matches the type and passes one key and its trimmed
 * value to archivalUpdate. A success toast closes the screen; an error leaves it open for another
 * try.
 */
package com.valsalio.didi.main.me.userinfo

import android.text.Editable
import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.text.InputType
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

import kotlinx.android.synthetic.main.activity_update_info.*

class UpdateInfoActivity : BaseActivity() {
    // Read once in initView and again in the confirm click, so both must use the same branches to
    // keep the title, the visible row and the server key in step; it is 0 when the extra is
    // missing.
    var type = 0
    // Holds the "id" extra, used only as the starting text of the inputs, and is "" when the extra
    // is absent.
    var id = ""
    override fun getLayoutResId(): Int {
        return R.layout.activity_update_info
    }

    override fun initView() {
        id = if (intent.getStringExtra("id") != null) {
            intent.getStringExtra("id")!!
        } else {
            ""
        }
        type = intent.getIntExtra("type", 0)
        val title: String
        if (type == 0) {
            title = "修改紧急联系人"
            ll_sa.visibility = View.VISIBLE
        } else if (type == 1) {
            title = "修改联系人电话"
            ll_sa.visibility = View.VISIBLE
            // Only type 1 switches tv_pass to phone input; type 0 shares the same field with the
            // layout's own input type.
            tv_pass.inputType = InputType.TYPE_CLASS_PHONE
        } else {
            title = "修改现居住地"
            ll_sa1.visibility = View.VISIBLE
        }
        initToolbar(
            false,
            title,
            backIconRes()
        )
        confirm_text.visibility = View.VISIBLE
        // The key follows type: for example, type 1 sends {"emergencyContactPhone": tv_pass text},
        // and any type above 1 sends tv_pass1 under "currentResidence". Empty trimmed text is sent
        // as is.
        confirm_text.setOnClickListener {
            val name = tv_pass.text.toString().trim()
            if (type == 0) {
                archivalUpdate("emergencyContact", name);
            } else if (type == 1) {
                archivalUpdate("emergencyContactPhone", name);
            } else {
                archivalUpdate("currentResidence", tv_pass1.text.toString().trim());
            }
        }
        //编辑框监听
        tv_pass1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // With 12 characters typed the counter shows "12/260"; the LengthFilter set next
                // caps tv_pass1 at 260 characters.
                tv_text_num.text = "${s.toString().length}/${260}"
                tv_pass1.filters = arrayOf<InputFilter>(LengthFilter(260))
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // Both inputs get the same starting text whatever the type; the residence hint shows only
        // when that text is empty or null.
        tv_pass.setText(id)
        if (StringUtil.isNotEmptyOrNull(id)) {
            tv_pass1.setText(id)
        } else {
            tv_pass1.hint = "请输入现居住地"
        }
    }

    //修改用户档案
    private fun archivalUpdate(key: String, ds: String) {
        showLoadingDialog()
        // A one-entry map sends only the chosen field.
        val map: MutableMap<String, String> = mutableMapOf()
        map.put(key, ds);
        RetrofitClient.get()
            .retrofit
            .create(ApiService::class.java)
            .archivalUpdate(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object :
                BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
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
