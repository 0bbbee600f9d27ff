/*
 * Shows an invite-event splash screen with the event's date range and closes it after about two
 * seconds unless the user acts. The countdown and the join button both lead to jumpActivity, which
 * reads isJump and isJumpInviteEventActivity to decide whether to finish with result code 11. The
 * skip button finishes the screen directly without setting a result. Joining while signed in first
 * opens NewInviteEventActivity and waits for it to return under request code 55.
 */
package com.valsalio.didi.main

import android.content.Intent
import android.os.CountDownTimer
import android.os.Handler
import android.widget.TextView
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.main.inviteEvent.NewInviteEventActivity
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.TimeUtils
import com.gyf.immersionbar.ImmersionBar
import com.vonechain.zhiyun.R

class NewInviteLauncherActivity : BaseActivity() {
    /**
     * Becomes true after a skip or the first jumpActivity call. After that, jumpActivity no longer
     * triggers the countdown's finish path.
     */
    private var isJump = false
    /**
     * True while NewInviteEventActivity is open. While it holds, jumpActivity leaves this screen
     * open.
     */
    private var isJumpInviteEventActivity = false
    private lateinit var launcherCountDown: LauncherCountDown

    override fun getLayoutResId(): Int {
        return com.valsalio.didi.R.layout.activity_friend_detail_top
    }

    override fun initView() {
        setShowFloat(false)
        ImmersionBar.with(this)
            .statusBarView(findViewById(R.id.status_bar_view))
            .init()
        val tvTime = findViewById<TextView>(R.id.tv_time)
        val newRedoubleInfoBean = SpUtil.readNewRedoubleInfoBean()
        // The date line is filled only when all three fields are non-empty, even though only the
        // two times appear in it; otherwise the layout's own text stays. A time that is not a
        // number makes toLong throw NumberFormatException.
        if (newRedoubleInfoBean != null && !newRedoubleInfoBean.startTime.isNullOrEmpty() && !newRedoubleInfoBean.endTime.isNullOrEmpty()
            && !newRedoubleInfoBean.currency.isNullOrEmpty()) {
            val startTimeYMD = TimeUtils.getDivideWithPointsYMD(newRedoubleInfoBean.startTime!!.toLong())
            val endTimeYMD = TimeUtils.getDivideWithPointsYMD(newRedoubleInfoBean.endTime!!.toLong())
            val format = String.format(getString(com.valsalio.didi.R.string.new_activity_time), startTimeYMD, endTimeYMD)
            tvTime.text = format
        }
        findViewById<TextView>(R.id.tv_jump).setOnClickListener {
            isJump = true
            launcherCountDown.cancel()
            finish()
        }
        findViewById<TextView>(com.valsalio.didi.R.id.tv_get_involved_now).setOnClickListener {
            if (!isJump) {
                launcherCountDown.cancel()
            }
            isJumpInviteEventActivity=true
            // With no stored user id, the event screen is not opened. The flag is cleared so that
            // jumpActivity finishes right away with result 11.
            if (SpUtil.getUserId().isEmpty()){
                isJumpInviteEventActivity=false
                jumpActivity()
            }else{
                startActivityForResult(NewInviteEventActivity::class.java,55)
            }
        }

        startCountDown()
    }

    private fun startCountDown() {
        // The timer runs 2000 ms with 1000 ms ticks. onTick is empty, so only the finish at two
        // seconds matters.
        launcherCountDown = LauncherCountDown(2000, 1000)
        launcherCountDown.start()
    }

    private fun jumpActivity() {
        if (!isJump) {
            isJump = true
            // Calling onFinish directly posts a second jumpActivity. That later call sees isJump
            // already true and only repeats the result-and-finish step.
            launcherCountDown.onFinish()
        }
        if (!isJumpInviteEventActivity) {
            setResult(11)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 55) {
            isJumpInviteEventActivity=false
            jumpActivity()
        }
    }

    private inner class LauncherCountDown(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {

        }

        /**
         * Handler() posts to the current thread's looper, so jumpActivity runs as a later message
         * instead of inside the timer callback.
         */
        override fun onFinish() {
            Handler().post {
                jumpActivity()
            }
        }
    }

}
