/*
 * Shows a red-packet message as a non-cancelable dialog and lets the user claim it. The sender
 * header and one of four states (openable, already received, expired, finished) are built from the
 * arguments; any other status only hides the text. When the packet is openable, a countdown to the
 * delay time gates the open button. Tapping it calls receiveRedPacket, and a successful claim or
 * the record link opens OpenedRedPacketActivity and closes the dialog or its host activity. Four
 * flags carry state between the setup code, the network callback, the close button and the result
 * screen.
 */
package com.valsalio.didi.main.im.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider

import cn.iwgang.countdownview.CountdownView

import com.valsalio.didi.R
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.base.mvp.IView
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.main.im.OpenedRedPacketActivity
import com.valsalio.didi.main.im.RedPacketOpenActivity
import com.valsalio.didi.main.im.message.MessageContentType
import com.valsalio.didi.main.im.message.MessageStatus
import com.valsalio.didi.main.im.message.MessageViewModel
import com.valsalio.didi.main.im.message.RedPacketStatusType
import com.valsalio.didi.main.im.message.RedPacketViewModel
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.Message
import com.valsalio.didi.model.RedPacketRecord
import com.valsalio.didi.model.RedPacketStatus
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.UserInfoSetUtil
import com.luck.picture.lib.rxbus2.RxBus

import org.greenrobot.eventbus.EventBus

/**
 * Dialog for a red-packet message. Its state comes only from constructor arguments, kept in the
 * fragment's arguments so that the system can recreate it through the no-argument constructor. It
 * is opened from RedPacketOpenActivity, where it finishes that activity when closed, or from
 * another host, where it dismisses itself.
 */
class OpenRedPacketFragment() : DialogFragment(),
        IView {

    /**
     * With the default delayTime of 0, showDelayRedPacket computes 0 minus serverTime, which is
     * not positive whenever serverTime is zero or more, so the packet can be opened at once.
     */
    constructor(
        redPacketStatus: RedPacketStatus,
        remark: String,
        redPacketRecord: RedPacketRecord,
        isSingle: Boolean,
        message: Message,
        conversation: Conversation,
        delayTime: Long = 0L,
    ) : this() {
        // These keys must match the ones the getters below read; a mismatch makes a getter's !!
        // throw a NullPointerException when the dialog is built or recreated.
        arguments = Bundle().apply {
            putParcelable("redPacketStatus", redPacketStatus)
            putString("remark", remark)
            putParcelable("redPacketRecord", redPacketRecord)
            putBoolean("isSingle", isSingle)
            putParcelable("message", message)
            putParcelable("conversation", conversation)
            putLong("delayTime", delayTime)
        }
    }

    /**
     * Each getter reads the Bundle again on every access, with no caching. requireArguments throws
     * IllegalStateException if the fragment was made through the no-argument constructor and never
     * given arguments.
     */
    private val _redPacketStatus: RedPacketStatus get() = requireArguments().getParcelable("redPacketStatus")!!
    private val _remark: String get() = requireArguments().getString("remark")!!
    private val _redPacketRecord: RedPacketRecord get() = requireArguments().getParcelable("redPacketRecord")!!
    /**
     * getBoolean and getLong do not throw for a missing key; they return false and 0.
     */
    private val _isSingle: Boolean get() = requireArguments().getBoolean("isSingle")
    private val _message: Message get() = requireArguments().getParcelable("message")!!
    private val _conversation: Conversation get() = requireArguments().getParcelable("conversation")!!
    private val mDelayTime: Long get() = requireArguments().getLong("delayTime")

    /**
     * Stays false until the countdown ends, or until showDelayRedPacket finds no delay left; the
     * open button ignores taps until then.
     */
    private var isCanOpen = false
    /**
     * Chooses which event the close button posts: 203 when true, 201 when false.
     */
    private var isReceived = false
    /**
     * receiveMineEnd and receiveMineExpired are passed to OpenedRedPacketActivity as extras. They
     * become true only when an End or Expired status is seen, either at setup or in the receive
     * response.
     */
    private var receiveMineEnd = false
    private var receiveMineExpired = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.loadingDialog)
        // Back presses and outside touches do not dismiss the dialog, so it closes only through
        // the close button or showReceiveResult.
        this.isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_open_red_packet, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both ViewModels are requested with ViewModelProvider(this), so they belong to this
        // fragment and are not shared with the host activity.
        val rpm = ViewModelProvider(this).get(RedPacketViewModel::class.java)
        val messageViewModel = ViewModelProvider(this).get(MessageViewModel::class.java)
        requireView().findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            // A second tap within MyAppUtil's double-click window is dropped, so the host is not
            // finished twice and no duplicate events are posted.
            if (MyAppUtil.isDoubleClick()) {
                return@setOnClickListener
            }
            // Inside RedPacketOpenActivity the whole activity is finished and an event is posted;
            // any other host only dismisses the dialog and posts nothing here.
            if (requireActivity() is RedPacketOpenActivity) {
                (requireActivity() as RedPacketOpenActivity).finish()
                if (isReceived) {
                    EventBus.getDefault().post(EventBusBean(203))
                } else {
                    EventBus.getDefault().post(EventBusBean(201))
                }
            } else {
                dismissAllowingStateLoss()
            }
            // This runs after finish or dismiss, which still works because the message comes from
            // the arguments, not from the view. Event 111 is posted only when the message is a
            // group message, its fromType is 378 and its msgType is money.
            val isGroup = _message.response?.targetType == Conversation.ConversationType.Group.value
            if (isGroup) {
                val isFromType378 = _message.response?.fromType == 378
                if (isFromType378) {

                    if (_message.response?.msgType == MessageContentType.ContentType_MONEY) {
                        EventBus.getDefault().post(EventBusBean(111))
                    }

                }
            }

        }
        // The status view and click handlers must be set up before the success observer is
        // attached below.
        openRedPacketStatus(messageViewModel, rpm)
        // Observing through viewLifecycleOwner stops delivery once the dialog's view is destroyed.
        rpm.receivePacketSuccess().observe(viewLifecycleOwner, { isSuccess ->
            if (isSuccess) {
                showReceiveResult()
            }
        })
    }

    /**
     * The same flow serves both hosts: it fills the sender header, then compares the status string
     * with the RedPacketStatusType names to choose the layout and flags.
     */
    private fun openRedPacketStatus(messageViewModel: MessageViewModel, rpm: RedPacketViewModel) {
        _redPacketStatus?.run {
            _redPacketRecord?.run {
                val mContext = requireActivity().applicationContext
                // Falls back to an empty string when refMsgBody, inviteCode or fromName is null.
                UserInfoSetUtil.setInfo(mContext,
                        requireView().findViewById(R.id.ci_user_header)!!,
                        requireView().findViewById(R.id.touxikuang)!!,
                        requireView().findViewById(R.id.iv_vip_logo)!!,
                        requireView().findViewById(R.id.tv_level)!!,
                        requireView().findViewById(R.id.tv_user_id)!!,
                        requireView().findViewById(R.id.lightingview)!!,
                        StringUtil.stringToInt(_message.response?.refMsgBody?.vipType),
                        _redPacketRecord.sendUserImg,
                        StringUtil.stringToInt(_message.response?.refMsgBody?.userRank),
                        _message.response?.refMsgBody?.inviteCode ?: "",
                        StringUtil.stringToInt(_message.response?.refMsgBody?.inviteCodeType),
                        requireView().findViewById(R.id.tv_user_name),
                        _message.response?.refMsgBody?.fromName ?: ""

                )
                // This must follow setInfo so that this text colour takes effect over anything
                // setInfo applies to the same view.
                requireView().findViewById<TextView>(R.id.tv_user_id).setTextColor(ContextCompat.getColor(requireActivity().applicationContext, R.color.color_80000000))
                // Openable packet: in a group packet sent by the current user, the record link is
                // hidden. The open layout is shown, and the countdown decides when it can be
                // tapped.
                if (_redPacketStatus?.redPacketStatus == RedPacketStatusType.isOK.name) {
                    isReceived = false
                    if (!_isSingle && _redPacketRecord?.sendUserId == SpUtil.getUserId()) {
                        requireView().findViewById<TextView>(R.id.tv_show_record).visibility = View.GONE
                    }
                    requireView().findViewById<FrameLayout>(R.id.layoutOpen).visibility = View.VISIBLE
                    showDelayRedPacket()
                    requireView().findViewById<TextView>(R.id.textView14).text = _remark
                } else if (_redPacketStatus?.redPacketStatus == RedPacketStatusType.isReceived.name) {
                    isReceived = true
                    requireView().findViewById<TextView>(R.id.textView14).text = getString(R.string.packet_received)
                    requireView().findViewById<TextView>(R.id.tv_show_record).visibility = View.VISIBLE
                    messageViewModel.updateRedMessageStatus(_message, MessageStatus.Recevied.value())
                } else if (_redPacketStatus?.redPacketStatus == RedPacketStatusType.isExpired.name) {
                    isReceived = true
                    requireView().findViewById<TextView>(R.id.textView14).text = getString(R.string.packet_is_expired)
                    requireView().findViewById<TextView>(R.id.tv_show_record).visibility = View.VISIBLE
                    receiveMineExpired = true
                    messageViewModel.updateRedMessageStatus(_message, MessageStatus.Expired.value())
                    if (requireActivity() is RedPacketOpenActivity) {
                        requireView().findViewById<TextView>(R.id.tv_show_record).visibility = View.GONE
                    }

                } else if (_redPacketStatus?.redPacketStatus == RedPacketStatusType.isEnd.name) {
                    isReceived = true
                    requireView().findViewById<TextView>(R.id.textView14).text = getString(R.string.packet_is_finish)
                    requireView().findViewById<TextView>(R.id.tv_show_record).visibility = View.VISIBLE
                    receiveMineEnd = true
                    messageViewModel.updateRedMessageStatus(_message, MessageStatus.End.value())
                    if (requireActivity() is RedPacketOpenActivity) {
                        requireView().findViewById<TextView>(R.id.tv_show_record).visibility = View.GONE
                    }
                } else {
                    isReceived = true
                    requireView().findViewById<TextView>(R.id.textView14).visibility = View.GONE
                }
                requireView().findViewById<FrameLayout>(R.id.layoutOpen).setOnClickListener {
                    if (MyAppUtil.isDoubleClick()) {
                        return@setOnClickListener
                    }

                    // Until the countdown has ended, taps are ignored; no request is sent and the
                    // message status is left unchanged.
                    if (!isCanOpen) {
                        return@setOnClickListener
                    }

                    // The message is marked Recevied before the request is sent. The BaseObserver
                    // receives this fragment as its IView, so showLoading and dismissLoading below
                    // drive the host's loading dialog.
                    messageViewModel.updateRedMessageStatus(_message, MessageStatus.Recevied.value())
                    rpm.receiveRedPacket(_redPacketStatus.redPacketId, object : BaseObserver<RedPacketRecord>(this@OpenRedPacketFragment) {
                        override fun onSuccess(data: RedPacketRecord?) {
                            // A null result leaves the dialog unchanged. A response of End or
                            // Expired switches the dialog to that state instead of opening the
                            // result screen.
                            if (data != null) {
                                if (data.redPacketStatus == RedPacketStatusType.isEnd.name) {
                                    requireView().findViewById<TextView>(R.id.textView14).text = getString(R.string.packet_is_finish)
                                    requireView().findViewById<TextView>(R.id.tv_show_record)?.visibility = View.VISIBLE
                                    // Hiding the open layout stops any further claims on a
                                    // finished packet.
                                    requireView().findViewById<FrameLayout>(R.id.layoutOpen)?.visibility = View.GONE
                                    receiveMineEnd = true
                                    messageViewModel.updateRedMessageStatus(_message, MessageStatus.End.value())
                                    isReceived = true
                                    if (requireActivity() is RedPacketOpenActivity) {
                                        requireView().findViewById<TextView>(R.id.tv_show_record).visibility = View.GONE
                                    }
                                } else if (data.redPacketStatus == RedPacketStatusType.isExpired.name) {
                                    isReceived = true
                                    requireView().findViewById<TextView>(R.id.textView14).text = getString(R.string.packet_is_expired)
                                    requireView().findViewById<TextView>(R.id.tv_show_record).visibility = View.VISIBLE
                                    receiveMineExpired = true
                                    messageViewModel.updateRedMessageStatus(_message, MessageStatus.Expired.value())
                                    if (requireActivity() is RedPacketOpenActivity) {
                                        requireView().findViewById<TextView>(R.id.tv_show_record).visibility = View.GONE
                                    }
                                } else {
                                    messageViewModel.updateRedMessageStatus(_message, MessageStatus.Recevied.value())
                                    showReceiveResult()
                                }
                            }
                        }
                    })
                }
                // This opens the result screen with whatever flags have been set so far, with no
                // network call.
                requireView().findViewById<TextView>(R.id.tv_show_record).setOnClickListener {
                    if (MyAppUtil.isDoubleClick()) {
                        return@setOnClickListener
                    }

                    showReceiveResult()
                }
            }
        }
    }

    /**
     * Builds the extras from the arguments and the current flags, starts OpenedRedPacketActivity,
     * then closes the host the same way the close button does. For example, with fromType 374 or
     * 375, is_full_red is set to true and no event is posted; with fromType 378, is_full_red is
     * left out and event 111 is posted.
     */
    private fun showReceiveResult() {
        val intent = Intent(requireContext(), OpenedRedPacketActivity::class.java)
        intent.putExtra("extra_money_id", _redPacketStatus?.redPacketId)
        intent.putExtra("extra_receive_mine_expired", receiveMineExpired)
        intent.putExtra("extra_receive_mine_end", receiveMineEnd)
        intent.putExtra("extra_receive_single_packet", _isSingle)
        intent.putExtra("extra_red_status", _redPacketStatus)
        intent.putExtra("conversation", _conversation)
        intent.putExtra("extra_user_id", _message.response?.refMsgBody?.inviteCode ?: "")
        intent.putExtra("RefMsgBody", _message.response?.refMsgBody)
        if (_message.response?.fromType == 374) {
            intent.putExtra("is_full_red", true)
        } else if (_message.response?.fromType == 375) {
            intent.putExtra("is_full_red", true)
        } else {
            EventBus.getDefault().post(EventBusBean(111))
        }
        // The activity is started before the host is finished or the dialog dismissed, while the
        // context from requireContext is still attached.
        startActivity(intent)
        if (requireActivity() is RedPacketOpenActivity) {
            (requireActivity() as RedPacketOpenActivity).finish()
        } else {
            dismissAllowingStateLoss()
        }
    }

    /**
     * This casts the host to BaseActivity, so a host of any other type makes it throw
     * ClassCastException; dismissLoading does the same.
     */
    override fun showLoading() {
        (requireActivity() as BaseActivity).showLoadingDialog()
    }

    override fun dismissLoading() {
        (requireActivity() as BaseActivity).dismissLoadingDialog()
    }

    /**
     * CountdownView.start takes milliseconds, so mDelayTime and serverTime are treated as
     * millisecond times. For example, a delay time of 10000 and a server time of 4000 give a 6000
     * ms countdown. A delay time of 3000 gives -1000, so the open label shows at once.
     */
    private fun showDelayRedPacket() {

        var delay = mDelayTime - MainApp.instance.serverTime


        requireView().findViewById<ImageView>(R.id.imageView6).visibility = View.VISIBLE

        if (delay > 0) {

            requireView().findViewById<CountdownView>(R.id.viewCountDown).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.layoutOpen).visibility = View.VISIBLE

            requireView().findViewById<CountdownView>(R.id.viewCountDown).start(delay)
            // When the countdown ends, taps are allowed, the open label is shown and the countdown
            // is hidden, all without further user action.
            requireView().findViewById<CountdownView>(R.id.viewCountDown).setOnCountdownEndListener {

                isCanOpen = true

                requireView().findViewById<TextView>(R.id.tvOpen).visibility = View.VISIBLE
                requireView().findViewById<CountdownView>(R.id.viewCountDown).visibility = View.GONE

            }

        } else {

            isCanOpen = true
            requireView().findViewById<TextView>(R.id.tvOpen).visibility = View.VISIBLE

        }



    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters the fragment from RxBus when its view is destroyed.
        RxBus.getDefault().unregister(this)
    }
}
