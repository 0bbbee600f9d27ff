/*
 * Screen where the user types a key phrase, imports it and goes on to the main screen, or is
 * offered to create a new key instead. initView binds the two views, shows the key input row,
 * hides the Google validation row and then wires the listeners in initEvent. A text watcher keeps
 * the confirm button enabled only while the field holds text. Confirming saves the trimmed phrase
 * and a user id through SpUtil before MainActivity starts and this screen finishes.
 */
package com.valsalio.didi.main.login

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.main.MainActivity
import com.valsalio.didi.main.register.CreateKeyActivity
import com.valsalio.didi.utils.DialogUtil
import com.valsalio.didi.utils.SpUtil

class ImportKeyActivity : BaseActivity() {

    private lateinit var etKey: EditText
    private lateinit var btnSureImport: Button

    override fun getLayoutResId(): Int {
        return R.layout.activity_import_key
    }

    override fun initView() {
        etKey = findViewById(R.id.et_key)
        btnSureImport = findViewById(R.id.btn_sure_import)
        //显示助记词输入框
        findViewById<LinearLayout>(R.id.ll_key).visibility = View.VISIBLE
        //隐藏谷歌验证栏
        findViewById<FrameLayout>(R.id.fl_google_validation).visibility = View.GONE

        // Must run after both findViewById calls, because the listeners use the lateinit fields
        // and would throw if these were unset.
        initEvent()
    }

    private fun initEvent() {
        etKey.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Runs after every edit; null or empty text disables the button and returns, so the
            // check below only sees non-empty text.
            override fun afterTextChanged(s: Editable?) {
                if (s == null || s.isEmpty()) {
                    btnSureImport.isEnabled = false
                    return
                }

                //输入不为空时激活确定按钮
                if (s.isNotEmpty()) {
                    btnSureImport.isEnabled = true
                }
            }
        })
        //重新创建
        findViewById<TextView>(R.id.tv_recreate_key).setOnClickListener {
            // Asks for confirmation first; confirm replaces this screen with CreateKeyActivity,
            // while cancel leaves the entered phrase and this screen as they are.
            DialogUtil.showDialog(this, getString(R.string.system_hint), getString(R.string.system_hint_create_key_msg), true, getString(R.string.cancel), getString(R.string.sure), false, object : DialogUtil.OnBtnListener {
                override fun onBtnConfirm(obj: Any?) {
                    startActivity(CreateKeyActivity::class.java)
                    finish()
                }

                override fun onBtnCancel(obj: Any?) {

                }
            })
        }
        //导入密钥
        btnSureImport.setOnClickListener {
            // The enabling check uses the untrimmed text, but the stored phrase is trimmed, so
            // input of only spaces is saved as an empty string.
            SpUtil.setCreateKey(etKey.text.toString().trim())
            // Copies the user id from the stored user bean into its own preference before the main
            // screen reads it.
            SpUtil.setUserId(SpUtil.readUserBean().userId)
            startActivity(MainActivity::class.java)
            finish()
        }

    }
}
