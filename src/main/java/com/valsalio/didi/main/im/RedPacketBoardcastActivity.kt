/*
 * Shows a full-screen notice with a transparent background for an incoming red packet rain
 * message, then either opens the rain screen or closes itself. initView reads the Message from the
 * intent, fills in the remark and sender info, and starts a countdown; when it ends,
 * RedPacketRainActivity opens with the same message and this page finishes. The close button and a
 * 15-second timer both try to close the page, and claimHandle lets only the first of them finish
 * it and post EventBusBean(202). onDestroy cancels the timer and removes the countdown listener so
 * that neither acts on a destroyed page.
 */
package com.valsalio.didi.main.im

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import cn.iwgang.countdownview.CountdownView

import com.valsalio.didi.R
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.main.MainActivity
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.Message
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.UserInfoSetUtil

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

/**
 * 红包雨广播页
 */
class RedPacketBoardcastActivity : BaseActivity() {
    /**
     * Guarded by claimHandle: once it is true, later close attempts do nothing, so the close
     * button and the timer together finish the page and post 202 at most once.
     */
    private var isHandle: Boolean = false

    /** Sets isHandle and returns true only for the first caller. */
    private fun claimHandle(): Boolean = synchronized(this) {
        if (isHandle) false else {
            isHandle = true
            true
        }
    }

    var message: Message? = null
    /**
     * Kept so that onDestroy can dispose the pending 15-second auto-close.
     */
    private var timer: Disposable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.transparent)))
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_full_red_packet_boardcast
    }

    override fun initView() {
        setShowFloat(false)
        // Null if the extra is missing; the safe calls below then give null, which leaves the
        // remark empty and skips the countdown.
        message = intent.getParcelableExtra(MainActivity.KEY_MESSAGE)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        if (!isHandle) {
            val delayTime = message?.response?.msgBody?.delayTime
            // If delayTime is empty or missing, the countdown never starts, so its end listener
            // never fires and only the close button or the timer can close the page.
            if (!TextUtils.isEmpty(delayTime)) {
                findViewById<CountdownView>(R.id.cv_time)?.start(if (delayTime != null) {
                    // The remaining time is the message's delayTime minus the app's server time:
                    // delayTime "5000" with serverTime 2000 starts the countdown at 3000. A
                    // non-numeric string makes toLong throw.
                    delayTime.toLong() - MainApp.instance.serverTime
                } else {
                    0L
                })
            }
            findViewById<TextView>(R.id.tv_remark)?.text = message?.response?.msgBody?.remark
            findViewById<CountdownView>(R.id.cv_time)?.setOnCountdownEndListener {
                // This path passes the same Message on to the rain screen and finishes without
                // going through claimHandle or posting 202.
                val intent = Intent(this, RedPacketRainActivity::class.java)
                intent.putExtra(MainActivity.KEY_MESSAGE, message)
                startActivity(intent)
                finish()
            }
            // A missing fromIcon, inviteCode or fromName is shown as an empty string.
            UserInfoSetUtil.setInfo(this, findViewById(R.id.ci_user_header), findViewById(R.id.touxikuang), findViewById(R.id.iv_vip_logo), findViewById(R.id.tv_level), findViewById(R.id.tv_user_id), findViewById(R.id.lightingview), StringUtil.stringToInt(message?.response?.refMsgBody?.vipType), message?.response?.refMsgBody?.fromIcon ?: "", StringUtil.stringToInt(message?.response?.refMsgBody?.userRank), message?.response?.refMsgBody?.inviteCode ?: "", StringUtil.stringToInt(message?.response?.refMsgBody?.inviteCodeType), findViewById(R.id.tv_user_name), message?.response?.refMsgBody?.fromName ?: "")
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            if (MyAppUtil.isDoubleClick()) {
                return@setOnClickListener
            } else {
                if (claimHandle()) {
                    finish()
                    EventBus.getDefault().post(EventBusBean(202))
                }
            }
        }
        // Close automatically after 15 seconds
        timer = Observable.timer(15L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe {
            // Runs on an io thread, so it can race the close button on the main thread;
            // claimHandle decides which of the two acts.
            if (claimHandle()) {
                finish()
                EventBus.getDefault().post(EventBusBean(202))
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Consumes the back key so it cannot close the page; other keys return false without
        // calling the default handler.
        return keyCode == KeyEvent.KEYCODE_BACK
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops the timer from finishing the page and posting 202 after it is gone;
        // clearing the listener stops a late countdown end from starting the rain screen.
        timer?.dispose()
        findViewById<CountdownView>(R.id.cv_time)?.setOnCountdownEndListener(null)
    }
}
