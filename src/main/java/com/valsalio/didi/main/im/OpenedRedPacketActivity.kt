/*
 * Shows the details of one opened red packet. initData reads several values from the intent: the
 * packet id, the viewer's receive flags, the full-red flag, the sender's user id, an optional
 * RedPacketStatus and an optional reference message. It then starts a record request through
 * RedPacketViewModel and observes its LiveData. Each non-null record fills the sender header,
 * greeting, amount and count line, picks one state branch from the flags and status, and binds the
 * receive-record list. The menu opens MyRedPacketRecordActivity, and leaving a full red packet
 * posts an EventBus event.
 */
package com.valsalio.didi.main.im

import android.os.Parcelable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.base.mvp.IView
import com.valsalio.didi.main.im.adapter.FullRedPacketReceiveRecordAdapter
import com.valsalio.didi.main.im.adapter.RedPacketReceiveRecordAdapter
import com.valsalio.didi.main.im.message.RedPacketStatusType
import com.valsalio.didi.main.im.message.RedPacketType
import com.valsalio.didi.main.im.message.RedPacketViewModel
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.MessageResponse
import com.valsalio.didi.model.RedPacketStatus
import com.valsalio.didi.utils.BigDecimalUtl
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.UserInfoSetUtil
import com.jaeger.library.StatusBarUtil
import org.greenrobot.eventbus.EventBus

class OpenedRedPacketActivity : BaseActivity(), IView {

    /**
     * Set from the "is_full_red" extra; it decides both the layout branch in the observer and
     * whether onBackPressed posts its event.
     */
    var isFullRed = false
    override fun initView() {
        setShowFloat(false)
        setTitle("")
    }

    /**
     * Uses a white back arrow on a red9 status bar to match the red header of this screen.
     */
    override fun initStatusBar() {
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_back_white)
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.red9))
    }

    /**
     * Only the conversation-info item is consumed here, opening the income record list; any other
     * item falls through to the base handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            R.id.menu_conversation_info -> {
                showMyPacketRecord()
                return true
            }
            else -> {
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * 我的——红包收入记录
     */
    private fun showMyPacketRecord() {
        startActivity(MyRedPacketRecordActivity::class.java)
    }

    /**
     * Also sets the toolbar title to red_envelope_details, so the empty title from initView does
     * not stay on screen.
     */
    override fun initData() {
        super.initData()
        initToolbar(false, R.string.red_envelope_details, R.drawable.ic_back)
        var moneyPacketId = ""
        var userId = ""
        var receiveMine = false
        var receiveMineEnd = false
        var receiveMineExpired = false
        var isSingle = false
        var msgBody: Parcelable? = null
        // All packet extras are read only when "extra_money_id" is present; otherwise every flag
        // stays false and the id and user id keep their empty defaults.
        if (intent.hasExtra("extra_money_id")) {
             moneyPacketId = intent.getStringExtra("extra_money_id") ?: ""
             receiveMine = intent.getBooleanExtra("extra_receive_mine", false)
             receiveMineEnd = intent.getBooleanExtra("extra_receive_mine_end", false)
             receiveMineExpired = intent.getBooleanExtra("extra_receive_mine_expired", false)
             isSingle = intent.getBooleanExtra("extra_receive_single_packet", false)
             isFullRed = intent.getBooleanExtra("is_full_red", false)
             userId = intent.getStringExtra("extra_user_id") ?: ""
             _redPacketStatus = intent.getParcelableExtra("extra_red_status")
        }
        if (intent.hasExtra("RefMsgBody")){
            msgBody =  intent.getParcelableExtra("RefMsgBody")
        }
        //记录
        val redPacketViewModel = ViewModelProvider(this).get(RedPacketViewModel::class.java)
        // The request is started before the observer is attached; the observer then rebuilds every
        // view each time a non-null record arrives.
        redPacketViewModel.receiveRedPacketRecord(moneyPacketId, this)
        redPacketViewModel.getRedPacketRecord().observe(this, {
            if (it != null) {
                // Header values for VIP type, rank and invite code type come from the reference
                // message cast to RefMsgBodyBean. When no "RefMsgBody" extra was sent, msgBody
                // stays null and null is passed to stringToInt.
                UserInfoSetUtil.setInfo(this,findViewById(R.id.ci_user_header),findViewById(R.id.touxikuang),findViewById(R.id.iv_vip_logo),findViewById(
                    R.id.tv_level),findViewById(R.id.tv_user_id),findViewById(R.id.lightingview),
                    StringUtil.stringToInt((msgBody as MessageResponse.RefMsgBodyBean?)?.vipType),it.sendUserImg,
                    StringUtil.stringToInt((msgBody as MessageResponse.RefMsgBodyBean?)?.userRank),
                    userId,
                    StringUtil.stringToInt((msgBody as MessageResponse.RefMsgBodyBean?)?.inviteCodeType),findViewById(R.id.tv_user_name),it.sendUserName)
                //红包记录
                findViewById<TextView>(R.id.textView11).text =
                    getString(R.string.sb_red_packet, it.sendUserName)
                findViewById<TextView>(R.id.textView17).text = it.greetings

                if (it.receiveAmount != null) {
                    // The amount is parsed leniently: "0.00" or an unparsable value becomes 0.0,
                    // so the amount and its symbol are hidden, while "1.5" is shown rounded down
                    // to the record's scale.
                    if ((it.receiveAmount.toDoubleOrNull() ?: 0.0)>0) {
                        findViewById<TextView>(R.id.textView16).text = BigDecimalUtl.roundScaleDown(it.receiveAmount, MyAppUtil.getScale(it.scale.toString()))
                    }else{
                        findViewById<TextView>(R.id.textView16).visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.textView15).visibility = View.INVISIBLE
                    }
                }
                findViewById<TextView>(R.id.textView15).text = it.symbol
                // Builds the received/sent count and total, e.g. receivceCount 3 and sendCount 10
                // give "3/10" followed by the rounded amount and symbol. Later branches may append
                // to this text or replace it.
                findViewById<TextView>(R.id.textView18).text = getString(
                    R.string.already_recevie_red_packet,
                    it.receivceCount.toString() + "/" + it.sendCount.toString(),
                    BigDecimalUtl.roundScaleDown(it.amount,  MyAppUtil.getScale(it.scale)) + it.symbol
                )
                when{
                    it.redPacketType == RedPacketType.LUCKY.name -> {
                    findViewById<TextView>(R.id.tv_pin)?.visibility = View.GONE
                    }
                    else -> {
                        findViewById<TextView>(R.id.tv_pin)?.visibility = View.GONE
                    }
                }

                // A single packet hides the count line here, but the receiveMineExpired, isEnd and
                // isExpired branches below set it visible again.
                if (isSingle){
                    findViewById<TextView>(R.id.textView18).visibility =  View.GONE
                }else{
                    findViewById<TextView>(R.id.textView18).visibility = View.VISIBLE
                }

                // A full red packet shows its per-currency list in place of the single amount and
                // symbol, and skips the state branches below.
                if (isFullRed){
                    findViewById<TextView>(R.id.textView16).visibility = View.GONE
                    findViewById<TextView>(R.id.textView15).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rv_full_red_record).visibility = View.VISIBLE
                    FullRedPacketReceiveRecordAdapter(it.currencyBOList).bindToRecyclerView(
                        findViewById(
                            R.id.rv_full_red_record
                        )
                    )
                }
                if (!isFullRed) {
                    // Only the first matching case applies, in this order. For example, with both
                    // receiveMine and receiveMineExpired true, only the "wait receive" suffix is
                    // added and the expired text is never shown.
                    when {
                        receiveMineEnd -> {
                            //我领取过的红包  已经抢完
                            findViewById<TextView>(R.id.textView16).visibility = View.INVISIBLE
                            findViewById<TextView>(R.id.textView15).visibility = View.INVISIBLE
                        }
                        receiveMine -> {
                            // Appends to the count text set above rather than replacing it.
                            findViewById<TextView>(R.id.textView18).append(getString(R.string.wait_receive))
                            findViewById<TextView>(R.id.textView16).visibility = View.INVISIBLE
                            findViewById<TextView>(R.id.textView15).visibility = View.INVISIBLE
                        }
                        receiveMineExpired->{
                            findViewById<TextView>(R.id.textView16).visibility = View.INVISIBLE
                            findViewById<TextView>(R.id.textView15).visibility = View.INVISIBLE
                            findViewById<TextView>(R.id.textView17).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.textView18).visibility = View.VISIBLE
                            // Replaces the count text with the expired notice, then appends the
                            // same count and total after it.
                            findViewById<TextView>(R.id.textView18).text =getString(R.string.it_is_expired)
                            findViewById<TextView>(R.id.textView18).append(getString(
                                R.string.already_recevie_red_packet,
                                it.receivceCount.toString() + "/" + it.sendCount.toString(),
                                BigDecimalUtl.roundScaleDown(it.amount,  MyAppUtil.getScale(it.scale)) + it.symbol
                            ))
                        }
                        // The status branches run only when none of the three intent flags is set;
                        // a null status matches neither branch.
                        _redPacketStatus?.redPacketStatus == RedPacketStatusType.isEnd.name -> {
                            findViewById<TextView>(R.id.textView15).visibility = View.INVISIBLE
                            findViewById<TextView>(R.id.textView18).visibility = View.VISIBLE
                        }
                        _redPacketStatus?.redPacketStatus == RedPacketStatusType.isExpired.name -> {
                            findViewById<TextView>(R.id.textView15).visibility = View.INVISIBLE
                            findViewById<TextView>(R.id.textView17).visibility = View.INVISIBLE
                            findViewById<TextView>(R.id.textView18).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.textView18).text =getString(R.string.it_is_expired)
                            findViewById<TextView>(R.id.textView18).append(getString(
                                R.string.already_recevie_red_packet,
                                it.receivceCount.toString() + "/" + it.sendCount.toString(),
                                BigDecimalUtl.roundScaleDown(it.amount,  MyAppUtil.getScale(it.scale)) + it.symbol
                            ))
                        }
                    }
                }

                // The user code line is left untouched when no user id was passed.
                if(!TextUtils.isEmpty(userId)){
                    findViewById<TextView>(R.id.tvUserCode).text = getString(R.string.person_id, userId)
                }
                //领取记录
                RedPacketReceiveRecordAdapter(it.receivceBOs).bindToRecyclerView(findViewById(R.id.recyclerView))
            }
        })
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun dismissLoading() {
        dismissLoadingDialog()
    }

    /**
     * Set from "extra_red_status" in initData and read later inside the record observer.
     */
    private var _redPacketStatus:RedPacketStatus? = null
    override fun getLayoutResId() = R.layout.activity_opened_red_packet

    /**
     * Supplies the menu that holds the item handled in onOptionsItemSelected.
     */
    override fun menu(): Int {
        return R.menu.red_packet_conversation
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The event is posted after the base back handling has run and only for full red packets.
        if (isFullRed){
            EventBus.getDefault().post(EventBusBean(203))
        }
    }
    /**
     * Returns super's result, so normal back handling continues and onBackPressed posts the
     * event.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyDown(keyCode, event)
    }

}
