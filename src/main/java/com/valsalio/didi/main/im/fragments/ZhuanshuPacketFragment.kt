/*
 * Builds a group red-packet form where the user picks the packet type, a coin from
 * RedPacketViewModel's balance list, a receiver from locally stored group members, an amount and a
 * greeting. send checks count, receiver, per-share limits and balance with BigDecimal, then opens
 * a PayPasswordFragment. That dialog's onPay calls sendRedPacket, passing this fragment as the
 * IPayResultView along with the dialog. Results come back through getRedPacketId, which closes
 * everything on success or clears the password on failure. Errors and loading end through
 * showError and dismissLoading, both of which act on the dialog stored in passwordFragment.
 */
package com.valsalio.didi.main.im.fragments

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.db.GroupMemberDB
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.http.ApiException
import com.valsalio.didi.main.im.groupchat.RedPacketCurrencySelectActivity
import com.valsalio.didi.main.im.message.IPayResultView
import com.valsalio.didi.main.im.message.RedPacketType
import com.valsalio.didi.main.im.message.RedPacketViewModel
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.MyBalanceBean
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ToastUtil
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet

import java.math.BigDecimal

/**
 * 群聊红包：拼手气红包（总金额随机分给若干人）或专属红包（只给选定的一位群成员）。
 * 付款走交易密码框 [PayPasswordFragment]，它选出余额够付的资金账户。
 */
class ZhuanshuPacketFragment : BaseFragment(), IPayResultView {
    /**
     * Set once in initData; the null check there stops observers from being registered twice.
     */
    private var redPacketViewModel: RedPacketViewModel? = null
    private var conversation: Conversation? = null
    private var currentCurrency: MyBalanceBean? = null
    /**
     * Empty until the balance list arrives; pickCurrency does nothing while it is empty.
     */
    private var currencies: List<MyBalanceBean> = ArrayList()
    /**
     * Chooses where the count comes from in send, and its name is sent as the packet type.
     */
    private var redPacketType = RedPacketType.LUCKY
    /**
     * Required when the type is EXCLUSIVE; it is kept across type switches, so switching back
     * reuses the earlier receiver.
     */
    private var exclusiveMember: GroupMemberDB? = null
    /**
     * The latest dialog created by send; the result observer and the IPayResultView callbacks act
     * on it.
     */
    private var passwordFragment: PayPasswordFragment? = null

    override fun getLayoutResId(): Int = R.layout.fragment_zhuanshu_red_packet

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        // The conversation's targetId is used as the group id both for the member lookup and for
        // the send request.
        conversation = requireActivity().intent.getParcelableExtra("conversation")
        rootView.findViewById<RadioButton>(R.id.rb_lucky).setOnCheckedChangeListener { _, checked ->
            if (checked) selectType(RedPacketType.LUCKY)
        }
        rootView.findViewById<RadioButton>(R.id.rb_exclusive).setOnCheckedChangeListener { _, checked ->
            if (checked) selectType(RedPacketType.EXCLUSIVE)
        }
        rootView.findViewById<View>(R.id.ll_currency).setOnClickListener { pickCurrency() }
        rootView.findViewById<View>(R.id.ll_exclusive).setOnClickListener { pickMember() }
        rootView.findViewById<EditText>(R.id.et_input_total_amount).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Echoes the typed amount with the coin symbol, for example "12.5 X" for a coin
                // whose symbol is X; an empty field shows nothing.
                rootView.findViewById<TextView>(R.id.tv_total_amount).text =
                        if (s.isNullOrEmpty()) "" else "$s ${currentCurrency?.symbol ?: ""}"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        rootView.findViewById<Button>(R.id.btn_send_packet).setOnClickListener { send() }
    }

    override fun initData() {
        if (redPacketViewModel != null) {
            return
        }
        // The ViewModel is scoped to the activity, so both observers stay registered for this
        // fragment's lifetime.
        redPacketViewModel = ViewModelProvider(requireActivity()).get(RedPacketViewModel::class.java)
        // A null list is treated as empty, which clears the coin labels.
        redPacketViewModel?.getUserBalanceList()?.observe(this, Observer { list ->
            currencies = list ?: ArrayList()
            // keeps the chosen coin when the list is fetched again, else the first one
            val keep = currencies.firstOrNull { it.currency == currentCurrency?.currency }
            showCurrency(keep ?: currencies.firstOrNull())
        })
        // Loading ends first in both cases. A true value closes the keyboard, the dialog and the
        // activity; any other value keeps the dialog open with an empty password field.
        redPacketViewModel?.getRedPacketId()?.observe(this, Observer { sent ->
            passwordFragment?.dismissLoading()
            if (sent == true) {
                passwordFragment?.hideKeyboard()
                passwordFragment?.dismissAllowingStateLoss()
                ToastUtil.showToast(getString(R.string.rp5_sent))
                requireActivity().finish()
            } else {
                passwordFragment?.clearPassword()
            }
        })
        // Triggers the fetch whose result feeds the getUserBalanceList observer above.
        redPacketViewModel?.getMyBalanceList("")
    }

    /**
     * The lucky type shows the count row and the exclusive type shows the receiver row; the hidden
     * row's values are ignored by send.
     */
    private fun selectType(type: RedPacketType) {
        redPacketType = type
        requireView().findViewById<View>(R.id.ll_packet_count).visibility =
                if (type == RedPacketType.LUCKY) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.ll_exclusive).visibility =
                if (type == RedPacketType.EXCLUSIVE) View.VISIBLE else View.GONE
    }

    /**
     * A null bean clears both the symbol and the balance labels.
     */
    private fun showCurrency(bean: MyBalanceBean?) {
        currentCurrency = bean
        requireView().findViewById<TextView>(R.id.tv_currency_type).text = bean?.symbol ?: ""
        requireView().findViewById<TextView>(R.id.tv_balance).text = bean?.balance ?: ""
    }

    private fun pickCurrency() {
        if (currencies.isEmpty()) {
            return
        }
        val bundle = Bundle()
        bundle.putParcelableArrayList("extra_support_currency", ArrayList(currencies))
        bundle.putParcelable("extra_select_currency", currentCurrency)
        // Request code 100 is matched in onActivityResult.
        startActivityForResult(RedPacketCurrencySelectActivity::class.java, bundle, 100)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Accepts only result code 200, not RESULT_OK. The chosen coin comes back under the same
        // key that carried the list.
        if (requestCode == 100 && resultCode == 200) {
            data?.getParcelableExtra<MyBalanceBean>("extra_support_currency")?.let {
                showCurrency(it)
                // Clears the amount so a value typed for the previous coin is not carried over to
                // the new one.
                requireView().findViewById<EditText>(R.id.et_input_total_amount).setText("")
            }
        }
    }

    /** The members of this group other than me, from the members the chat screen stored. */
    private fun pickMember() {
        // Without a conversation the method returns silently.
        val groupId = conversation?.targetId?.toString() ?: return
        // Loads up to 1000 stored members and drops the one whose ids equals the current user id.
        val members = MessageDBDao().loadGroupMember(groupId, 1000).filter { it.ids != SpUtil.getUserId() }
        if (members.isEmpty()) {
            ToastUtil.showToast(getString(R.string.rp5_no_members))
            return
        }
        val builder = QMUIBottomSheet.BottomListSheetBuilder(requireContext())
        for (m in members) {
            // Each label is the member note, falling back to nickName and then to ids.
            builder.addItem(if (m.memberNotes.isNullOrEmpty()) m.nickName ?: m.ids else m.memberNotes)
        }
        builder.setOnSheetItemClickListener { dialog, _, position, _ ->
            dialog.dismiss()
            // position indexes members directly, because the items were added in the same order.
            exclusiveMember = members[position]
            requireView().findViewById<TextView>(R.id.tv_exclusive_member).text =
                    if (exclusiveMember?.memberNotes.isNullOrEmpty()) exclusiveMember?.nickName else exclusiveMember?.memberNotes
        }
        builder.build().show()
    }

    /** Checks the form against the coin's limits and balance, then asks for the transaction password. */
    private fun send() {
        // Nothing happens until a coin has been chosen.
        val coin = currentCurrency ?: return
        // An exclusive packet always has a count of 1. For a lucky packet, a blank or non-numeric
        // count parses to 0 and shows the count error.
        val count = if (redPacketType == RedPacketType.LUCKY) {
            requireView().findViewById<EditText>(R.id.et_packet_count).text.toString().toIntOrNull() ?: 0
        } else 1
        if (count <= 0) {
            ToastUtil.showToast(getString(R.string.rp5_count_error))
            return
        }
        if (redPacketType == RedPacketType.EXCLUSIVE && exclusiveMember == null) {
            ToastUtil.showToast(getString(R.string.rp5_pick_receiver))
            return
        }
        val amountText = requireView().findViewById<EditText>(R.id.et_input_total_amount).text.toString()
        val amount = amountText.toBigDecimalOrNull()
        if (amount == null || amount.signum() <= 0) {
            ToastUtil.showToast(getString(R.string.rp5_amount_error))
            return
        }
        // Limits apply to each share, not to the total. For example, an amount of 1 over count 3
        // gives 0.33333333, cut to 8 places.
        val share = amount.divide(BigDecimal(count), 8, BigDecimal.ROUND_DOWN)
        coin.redEnvelopeMinVol?.toBigDecimalOrNull()?.let {
            if (share < it) {
                ToastUtil.showToast(getString(R.string.rp5_share_too_small, it.stripTrailingZeros().toPlainString()))
                return
            }
        }
        coin.redEnvelopeMaxVol?.toBigDecimalOrNull()?.let {
            // A maximum of zero or less means no upper limit; a missing or unparsable limit skips
            // its check entirely.
            if (it.signum() > 0 && share > it) {
                ToastUtil.showToast(getString(R.string.rp5_share_too_large, it.stripTrailingZeros().toPlainString()))
                return
            }
        }
        // A missing or unparsable balance counts as zero, so any positive amount fails this check.
        if (amount > (coin.balance?.toBigDecimalOrNull() ?: BigDecimal.ZERO)) {
            ToastUtil.showToast(getString(R.string.rp5_balance_short))
            return
        }
        // An empty greeting is replaced with the hint string.
        val greeting = requireView().findViewById<EditText>(R.id.et_greeting).text.toString()
                .ifEmpty { getString(R.string.rp5_greeting_hint) }
        val pf = PayPasswordFragment()
        passwordFragment = pf
        // The dialog receives the amount as a Double for display, while sendRedPacket receives
        // amountText exactly as typed. A missing symbol falls back to the currency code.
        pf.showRedPacket(childFragmentManager, getString(R.string.rp5_send_red_packet), amount.toDouble(),
                coin.currency, coin.symbol ?: coin.currency, coin.scale, object : PayPasswordFragment.OnPayListener {
            override fun onPay(passwordFragment: PayPasswordFragment, password: String, sendAmount: Double, currencyAccountType: String) {
                // Disables the pay button and shows the activity's loading dialog until
                // dismissLoading or the result observer ends it.
                passwordFragment.showLoading()
                redPacketViewModel?.sendRedPacket(currencyAccountType, amountText, coin.currency,
                        exclusiveMember?.ids ?: "", greeting, conversation?.targetId?.toString() ?: "",
                        coin.redEnvelopeMaxVol ?: "", coin.redEnvelopeMinVol ?: "", password, redPacketType.name,
                        count, 1, 0, coin.currencyName ?: "", coin.symbol ?: "", coin.scale,
                        this@ZhuanshuPacketFragment, passwordFragment)
            }
        })
    }

    override fun paySuccess(data: Any?) {
    }

    /**
     * Passes the error to the dialog, which maps known codes to a toast or a dialog.
     */
    override fun showError(e: ApiException, passwordFragment: PayPasswordFragment) {
        passwordFragment.showError(e, passwordFragment)
    }

    override fun showLoading() {
    }

    /**
     * Re-enables the pay button and hides the activity's loading dialog through the stored dialog.
     */
    override fun dismissLoading() {
        passwordFragment?.dismissLoading()
    }
}
