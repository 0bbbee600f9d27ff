/*
 * Shows the third identity-verification step: initView sets the toolbar and opens a
 * WebViewAlertDialog on "/#/staticpage/example3" when tv_view_sample is tapped. initData fills the
 * auth state label from the cached user's status and sets the reward tip.
 */
package com.valsalio.didi.main.me.safeSet

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.model.UserBean
import com.valsalio.didi.utils.AuthLevelUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.view.DividerView
import com.valsalio.didi.view.LoadingDialog
import com.valsalio.didi.view.WebViewAlertDialog

class AuthActivity3 : BaseActivity() {
    private var status = 0
    private var loadingDialog: LoadingDialog? = null
    private lateinit var userBean: UserBean


    override fun getLayoutResId(): Int {
        return R.layout.activity_auth_3
    }

    override fun initView() {

        initToolbar(false, R.string.id_authenticated_3, R.drawable.ic_back)

        (findViewById<TextView>(R.id.tv_view_sample))?.setOnClickListener {
            WebViewAlertDialog(this@AuthActivity3, "/#/staticpage/example3").show()
        }

    }

    override fun initData() {
        super.initData()

        // Must be read before the label below is set, since it supplies the status; userBean is
        // lateinit.
        userBean = SpUtil.readUserBean()

        loadingDialog = LoadingDialog(this)

        // Here the status comes only from the cached user; no server query refreshes it.
        AuthLevelUtil.getAuthLevelString(this, findViewById(R.id.tv_auth_state), userBean.status)
        findViewById<TextView>(R.id.tv_finish_auth_reward).text = getString(R.string.tip_finish_3_auth_reward)
    }

    /**
     * Marks completed steps cumulatively, with each level above 0, 1 and 2 swapping that step's
     * circle for its pass icon. Nothing in this class reassigns status from 0, so the connectors
     * show the DividerView and the next circles are set gray. Example: authLevel 3 shows all three
     * pass icons and hides every step circle.
     */
    private fun setLevelImg(authLevel: Int) {
        val defaultCircularId = R.drawable.circular_gray

        if (authLevel > 0) {
            findViewById<View>(R.id.view_circular_first).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_first_pass).visibility = View.VISIBLE
            findViewById<View>(R.id.v_line_first).visibility = if (status == 0) View.GONE else View.VISIBLE
            findViewById<DividerView>(R.id.dv_first).visibility = if (status == 0) View.VISIBLE else View.GONE
            findViewById<View>(R.id.view_circular_second).setBackgroundResource(
                    if (status == 0) defaultCircularId else R.drawable.circular_blue
            )
        }

        if (authLevel > 1) {
            findViewById<View>(R.id.view_circular_second).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_second_pass).visibility = View.VISIBLE
            findViewById<View>(R.id.v_line_second).visibility = if (status == 0) View.GONE else View.VISIBLE
            findViewById<DividerView>(R.id.dv_second).visibility = if (status == 0) View.VISIBLE else View.GONE
            findViewById<View>(R.id.view_circular_third).setBackgroundResource(
                    if (status == 0) defaultCircularId else R.drawable.circular_blue
            )
        }

        if (authLevel > 2) {
            findViewById<ImageView>(R.id.iv_third_pass).visibility = View.VISIBLE
            findViewById<View>(R.id.view_circular_third).visibility = View.GONE
        }
    }
}
