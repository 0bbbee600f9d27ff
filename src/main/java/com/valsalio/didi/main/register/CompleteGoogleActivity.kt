/*
 * Offers skip, submit and a bind row. Skip and submit move on to CompleteDealPwdActivity and
 * finish this screen. The bind row opens GoogleBeforeVerActivity marked from=register and keeps
 * this screen underneath. It stores 4 through SpUtil.setRegisterTab on data init and again before
 * that launch, and, like the email step, needs two back presses within 2000 ms to finish.
 */
package com.valsalio.didi.main.register

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.main.me.safeSet.GoogleBeforeVerActivity
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ToastUtil
import com.gyf.immersionbar.ImmersionBar

class CompleteGoogleActivity : BaseActivity(), View.OnClickListener {
    override fun getLayoutResId(): Int {
        return R.layout.activity_complete_information_3
    }

    override fun initView() {
        ImmersionBar.with(this).statusBarView(findViewById(R.id.status_bar_view1)).init()
        findViewById<TextView>(R.id.tv_jump).setOnClickListener(this)
        setShowFloat(false)
        findViewById<LinearLayout>(R.id.ll_bind_google).setOnClickListener(this)
        findViewById<Button>(R.id.btn_submit).setOnClickListener(this)
    }

    override fun initData() {
        super.initData()
        SpUtil.setRegisterTab(4)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.vonechain.zhiyun.R.id.tv_jump,
            com.vonechain.zhiyun.R.id.btn_submit -> {
                startActivity(Intent(mContext, CompleteDealPwdActivity::class.java))
                finish()
            }
            com.vonechain.zhiyun.R.id.ll_bind_google -> {
                // Written again even though initData already stored 4, so the value is 4 at the
                // moment GoogleBeforeVerActivity starts.
                SpUtil.setRegisterTab(4)
                var intent = Intent(mContext,GoogleBeforeVerActivity::class.java)
                // Marks the launch with from=register; this activity is not finished, so returning
                // from that screen lands here.
                intent.putExtra("from","register")
                startActivity(intent)

            }
        }
    }

    private var firstClick: Long = 0
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onAppExit()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun onAppExit() {
        // A press more than 2000 ms after the last recorded one only records the time and shows
        // the toast; a press within 2000 ms finishes.
        if (System.currentTimeMillis() - firstClick > 2000) {
            firstClick = System.currentTimeMillis()
            ToastUtil.showToast(
                getResourcesString(
                    R.string.exit
                )
            )
        } else {
            finish()
        }
    }
}
