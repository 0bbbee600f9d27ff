/*
 * Full-screen overlay for a received red-packet message. initView reads the Message from the
 * intent, fills the sender's avatar, level and name views, and sets up two exits. Tapping the rain
 * layout checks the packet status through MessageViewModel, then fetches the receive record inside
 * that success callback. Only when both return data does it pass the message, status and record to
 * RedPacketOpenActivity and finish. The close button instead marks the message Clicked, stores it
 * in FullRedHistoryTable and posts an EventBus event. The back key is swallowed, so those two
 * paths are the only ways out.
 */
package com.valsalio.didi.main.im

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.base.mvp.IView
import com.valsalio.didi.db.FullRedHistoryTable
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.main.MainActivity
import com.valsalio.didi.main.im.message.MessageStatus
import com.valsalio.didi.main.im.message.MessageViewModel
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.Message
import com.valsalio.didi.model.RedPacketRecord
import com.valsalio.didi.model.RedPacketStatus
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.UserInfoSetUtil
import com.valsalio.didi.view.redrain.RedRainLayout
import com.gyf.immersionbar.ImmersionBar
import org.greenrobot.eventbus.EventBus

class RedPacketRainActivity : BaseActivity(), IView {
    private var messageViewModel: MessageViewModel? = null
    /**
     * Read from the intent extra under MainActivity.KEY_MESSAGE in initView and may stay null;
     * then the header views are left untouched and the moneyId sent to the view model falls back
     * to "0".
     */
    var message: Message? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).init()
    }

    override fun initView() {
        messageViewModel = ViewModelProvider(this).get(MessageViewModel::class.java)
        setShowFloat(false)
        message = intent.getParcelableExtra(MainActivity.KEY_MESSAGE)
        // Forces the window to match the parent in both directions so the overlay covers the whole
        // screen.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        if (message != null) {//头像：
            // A missing fromIcon, inviteCode or fromName is shown as an empty string.
            UserInfoSetUtil.setInfo(mContext,
                    findViewById(R.id.ci_user_header),
                    findViewById(R.id.touxikuang),
                    findViewById(R.id.iv_vip_logo),
                    findViewById(R.id.tv_level),
                    findViewById(R.id.tv_user_id),
                    findViewById(R.id.lightingview),
                    StringUtil.stringToInt(message?.response?.refMsgBody?.vipType),
                    message?.response?.refMsgBody?.fromIcon ?: "",
                    StringUtil.stringToInt(message?.response?.refMsgBody?.userRank),
                    message?.response?.refMsgBody?.inviteCode ?: "",
                    StringUtil.stringToInt(message?.response?.refMsgBody?.inviteCodeType),
                    findViewById(R.id.tv_user_name),
                    message?.response?.refMsgBody?.fromName ?: "")
            findViewById<TextView>(R.id.tv_remark)?.text = message?.response?.msgBody?.remark
            findViewById<TextView>(R.id.tv_user_id).setTextColor(ContextCompat.getColor(mContext, R.color.color_80000000))
        }
        findViewById<RedRainLayout>(R.id.iv_red_rain)?.setOnClickListener {
            // Ignores a rapid second tap, so one packet does not trigger two status checks and two
            // receive requests.
            if (MyAppUtil.isDoubleClick()) {
                return@setOnClickListener
            }
            val moneyId = message?.response?.msgBody?.moneyId ?: "0"
            messageViewModel?.checkRedPacketStatus(moneyId, object : BaseObserver<RedPacketStatus>(this) {
                override fun onSuccess(redPacketStatus: RedPacketStatus?) {
                    // A null status ends the flow here: no receive request is made and the overlay
                    // stays open.
                    if (redPacketStatus == null) return
                    messageViewModel?.receiveRedPacketRecord(message?.response?.msgBody?.moneyId
                            ?: "0", object : BaseObserver<RedPacketRecord>(this@RedPacketRainActivity) {
                        override fun onSuccess(data: RedPacketRecord?) {
                            // The next screen starts only with a non-null record; otherwise
                            // nothing happens and the user can tap again or close.
                            data?.also {
                                val activity = Intent(this@RedPacketRainActivity, RedPacketOpenActivity::class.java)
                                // RedPacketOpenActivity gets three extras: the message under
                                // KEY_MESSAGE, plus the status and the record under the two string
                                // keys below.
                                activity.putExtra(MainActivity.KEY_MESSAGE, message)
                                activity.putExtra("extra_red_status", redPacketStatus)
                                activity.putExtra("receive_red_record", it)
                                startActivity(activity)
                                finish()
                            }
                        }
                    })
                }
            })
        }
        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            if (MyAppUtil.isDoubleClick()) return@setOnClickListener
            finish()
            // finish() only schedules the activity's end, so these lines still run: the message is
            // flagged Clicked, written to the history table, and an EventBusBean with code 201 is
            // posted on the default EventBus.
            message?.response?.setMessageStatus(MessageStatus.Clicked)
            FullRedHistoryTable.getInstance(this).updateHistory(message?.response)
            EventBus.getDefault().post(EventBusBean(201))
        }
    }

    override fun showLoading() {}
    override fun dismissLoading() {}
    override fun getLayoutResId(): Int {
        return R.layout.activity_full_red_packet_rain
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Consuming KEYCODE_BACK keeps the overlay up until the user taps close or opens the
        // packet; any other key is reported as unhandled without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return false
    }
}
