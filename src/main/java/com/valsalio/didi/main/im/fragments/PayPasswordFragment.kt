/*
 * Shows a bottom-anchored dialog that the user cannot cancel, which takes a six-digit transaction
 * password and passes it to the caller's OnPayListener together with the amount and the chosen
 * funding account's type. A caller creates an instance and calls one of the show variants to set
 * the amount, currency and decimal scales. The overridden show copies those values into arguments,
 * so onCreate can read them back if the dialog is recreated. Once the view exists, the dialog
 * reads balances from an activity-scoped PayViewModel, preselects an account and lets the user
 * switch accounts through PayModeFragment. While the request runs, the caller drives showLoading,
 * dismissLoading, clearPassword and showError on this same instance.
 */
package com.valsalio.didi.main.im.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.ApiException
import com.valsalio.didi.main.exchange.OtcDialog
import com.valsalio.didi.main.im.message.PayViewModel
import com.valsalio.didi.main.im.message.RedPacketType
import com.valsalio.didi.main.me.safeSet.SafeSetActivity
import com.valsalio.didi.model.AccountBalance
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.utils.BigDecimalUtl
import com.valsalio.didi.utils.Md5Util
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.view.PwdEditText
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

import kotlin.math.floor

/**
 *
 * 描述：   交易密码输入框
 */
class PayPasswordFragment : DialogFragment(), View.OnClickListener {
    /**
     * Receives the password when input finishes or the pay button is tapped; only the show
     * variants set it, and it is not part of the arguments Bundle.
     */
    private var payListener:OnPayListener? = null
    /**
     * Consulted only when _currency is empty: the close icon reports position 1 and the
     * find-password link position 2, in place of the handling in onClick.
     */
    private var onClickListener: OnCancelListener? = null
    /**
     * Shown as the first amount, passed to onPay as sendAmount, and used as the threshold an
     * account's balance must meet to be preselected.
     */
    private var _inputTotalAmount: Double = 0.0
    /**
     * Second amount row, shown only when _currency2 is non-empty, which only showFull sets.
     */
    private var _inputTotalAmount2: Double = 0.0
    /**
     * A non-empty value shows the first amount row and routes close and find-password through
     * onClick; it is also the key passed to getAccountBalance.
     */
    private var _currency: String = ""
    private var _maxAmount: Double = 0.0
    private var _currency2: String = ""
    private var _minAmount: String = ""
    private var _payType:String = ""
    /**
     * Number of decimal places used when formatting the first amount (scale) and the second amount
     * (scale1) for display.
     */
    private var scale = 4
    private var scale1 = 8
    private var mType = 1
    private var conversation: Conversation? = null
    private var _greeting: String = ""
    private var exclusiveIds: String = ""
    private var groupId: String = ""
    private var _packetCount = 1
    private var redPacketType = RedPacketType.EXCLUSIVE

    /**
     * When non-empty, replaces _currency as the label beside the first amount; only showRedPacket
     * sets it.
     */
    private var _symbol = ""

    /**
     * Runs after the dialog exists: it clears the window background, pins the window to the bottom
     * and stretches it to full width with no decor padding.
     */
    override fun onStart() {
        super.onStart()
        dialog!!.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = it.attributes
            params.gravity = Gravity.BOTTOM
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.decorView.setPadding(0, 0, 0, 0)
            it.attributes = params
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Has to run before the dialog is built; onCreate comes before onCreateDialog, so the
        // style takes effect.
        setStyle(STYLE_NORMAL, R.style.MyEditTextDialogStyle)
        // Back presses and outside touches do nothing; the dialog closes only through iv_close in
        // onClick or when the caller dismisses it.
        isCancelable = false
        // a dialog that the system recreates (rotation, process restore) takes these back from its arguments
        arguments?.let {
            _payType = it.getString("payType", "")
            _inputTotalAmount = it.getDouble("inputTotalAmount")
            _inputTotalAmount2 = it.getDouble("inputTotalAmount2")
            _currency = it.getString("currency", "")
            _currency2 = it.getString("currency2", "")
            _symbol = it.getString("symbol", "")
            // The keys match those written in show; getInt and getDouble return 0 for a key that
            // is absent.
            scale = it.getInt("scale")
            scale1 = it.getInt("scale1")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_pay_password, container, false)
    }

    fun Double.isIntegerForDouble(): Boolean {
        return this - floor(this) < 1E-10
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The payType text given by the caller becomes the dialog's title line.
        requireView().findViewById<TextView>(R.id.textView10)?.text = _payType
        // Formatted by BigDecimalUtl, with scale as the digit count for the first amount and
        // scale1 for the second.
        requireView().findViewById<TextView>(R.id.tv_currency_amount).text =
            BigDecimalUtl.trimZero(BigDecimalUtl.roundScaleDown(_inputTotalAmount.toString(), scale))
        // An empty currency, possible through showCenterDeal, hides the whole amount row.
        requireView().findViewById<LinearLayout>(R.id.layout_money)?.visibility = if (_currency.isEmpty()) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_currency).text = if (_symbol.isEmpty()) _currency else _symbol
        requireView().findViewById<TextView>(R.id.tv_currency2).text = _currency2
        if (_currency2.isEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.layout_money2)?.visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.layout_money2)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_currency_amount2).text =
                    BigDecimalUtl.trimZero(BigDecimalUtl.roundScaleDown(_inputTotalAmount2.toString(), scale1))
        }

        requireView().findViewById<TextView>(R.id.tv_pay_account)?.setOnClickListener(this)
        requireView().findViewById<Button>(R.id.payButton)?.setOnClickListener(this)
        // _currency decides who handles close and find-password. When it is non-empty, onClick
        // dismisses the dialog or opens SafeSetActivity itself. When it is empty, both taps go to
        // onClickListener, and the dialog stays open unless that listener closes it.
        if (_currency.length>0){
            requireView().findViewById<ImageView>(R.id.iv_close)?.setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.tv_find_back_assets_password)?.setOnClickListener(this)
        }else{
            requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
                onClickListener?.onListener(1,this)
            }
            requireView().findViewById<TextView>(R.id.tv_find_back_assets_password).setOnClickListener {
                hideKeyboard()
                 onClickListener?.onListener(2, this)
            }
        }

        // The pay button is enabled only while the field holds exactly PWD_LENGTH (6) characters,
        // so 5 or 7 characters leave it disabled.
        requireView().findViewById<PwdEditText>(R.id.et_pay_password)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                requireView().findViewById<Button>(R.id.payButton)?.isEnabled = s?.length == PWD_LENGTH
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        // Finishing input calls onPay directly, just like the pay button. If no account is
        // selected yet, currentAccountBalance?.accountType.toString() yields the string "null".
        requireView().findViewById<PwdEditText>(R.id.et_pay_password).setOnInputFinishListener { s ->
            payListener?.onPay(this, Md5Util.md5Decode(requireView().findViewById<PwdEditText>(R.id.et_pay_password).text.toString()), _inputTotalAmount, currentAccountBalance?.accountType.toString())
        }
        // Scoped to the hosting activity, so any fragment of that activity that fetches
        // PayViewModel the same way gets this same instance and its selected account.
        payViewModel = ViewModelProvider(requireActivity()).get(PayViewModel::class.java)
        // Requests balances for _currency; the answer arrives through the getAccountBalances
        // observer below.
        payViewModel?.getAccountBalance(_currency)
        payViewModel?.getAccountBalances()?.observe(viewLifecycleOwner, Observer<List<AccountBalance>> { data ->
                // Preselect the first account whose balance covers the amount
                if (data != null) {
                    // Stops at the first match in list order. For example, amounts 5, 20 and 50
                    // against an input of 10 select the 20 account. If no account covers the
                    // amount, nothing is selected and the account label keeps its layout text.
                    for (accountBalance in data) {
                        if (accountBalance.amount.toDouble() >= _inputTotalAmount) {
                            accountBalance.checked = true
                            currentAccountBalance = accountBalance
                            // Also stores the choice in the view model, so the selection is shared
                            // with other observers of getSelectAccount.
                            payViewModel?.setSelectAccount(accountBalance)
                            requireView().findViewById<TextView>(R.id.tv_pay_account).text = "${accountBalance.accountName} >"
                            return@Observer
                        }
                    }
                }
        })

        // Each account placed in the view model's selection replaces currentAccountBalance, whose
        // accountType is what onPay receives.
        payViewModel?.getSelectAccount()?.observe(viewLifecycleOwner, Observer<AccountBalance> { data ->
            currentAccountBalance = data
            requireView().findViewById<TextView>(R.id.tv_pay_account).text = "${data.accountName} >"
        })

        payViewModel?.getSelectAccount()?.observe(viewLifecycleOwner, Observer<AccountBalance> { data ->
            currentAccountBalance = data
            requireView().findViewById<TextView>(R.id.tv_pay_account).text = "${data.accountName} >"
        })
        // Focuses the password field and raises the keyboard only after every listener is
        // attached.
        showKeyboard()
    }


    /**
     * Stays null until an account is preselected or chosen; onPay then receives "null" as the
     * account type.
     */
    private var currentAccountBalance: AccountBalance? = null

    private var payViewModel: PayViewModel? = null

    /**
     * Every show variant ends here, so the fields they set are copied into arguments before the
     * fragment transaction is committed; onCreate reads them back under the same keys.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        arguments = Bundle().apply {
            putString("payType", _payType)
            putDouble("inputTotalAmount", _inputTotalAmount)
            putDouble("inputTotalAmount2", _inputTotalAmount2)
            putString("currency", _currency)
            putString("currency2", _currency2)
            putString("symbol", _symbol)
            putInt("scale", scale)
            putInt("scale1", scale1)
        }
        super.show(manager, tag)
    }

    /**
     * The field must be focusable and focused before showSoftInput, or the keyboard request has no
     * target view.
     */
    fun showKeyboard() {
        requireView().findViewById<PwdEditText>(R.id.et_pay_password)?.let {
            it.isFocusable = true
            it.isFocusableInTouchMode = true
            it.requestFocus()
            val inputManager = it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.showSoftInput(it, 0)
        }
    }


   /**
    * Uses the password field's window token; callers run it before dismissing or leaving the
    * dialog.
    */
   public fun hideKeyboard() {
        requireView().findViewById<PwdEditText>(R.id.et_pay_password)?.let {
            val inputManager = it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.vonechain.zhiyun.R.id.iv_close -> {
                hideKeyboard()
                dismissAllowingStateLoss()
            }

            com.vonechain.zhiyun.R.id.tv_find_back_assets_password -> {
              hideKeyboard()
                // Starts SafeSetActivity 100 ms after the hide request, so the keyboard can close
                // first; this dialog itself stays open.
                Handler().postDelayed(Runnable {
                    startActivity(Intent(context, SafeSetActivity::class.java))
                },100)
            }
            com.vonechain.zhiyun.R.id.tv_pay_account -> {
                // Opens PayModeFragment as a child of this dialog and gives it the amount that an
                // account must cover.
                PayModeFragment(_inputTotalAmount).show(childFragmentManager, PayModeFragment::class.java.simpleName)
            }
            // Reachable only when the button is enabled, which means exactly six characters have
            // been typed.
            com.vonechain.zhiyun.R.id.payButton -> {
                payListener?.onPay(this, Md5Util.md5Decode(requireView().findViewById<PwdEditText>(R.id.et_pay_password).text.toString()),  _inputTotalAmount, currentAccountBalance?.accountType.toString())

            }
        }
    }

    /**
     * Maps server error codes to UI. Code 010310 shows a toast. Code 010307 opens a message dialog
     * whose two buttons both only dismiss it. Code 010401 offers to open SafeSetActivity. Any
     * other code shows nothing.
     */
    fun showError(e: ApiException, passwordFragment: PayPasswordFragment) {
        when (e.errCode) {
            "010310" -> {
                ToastUtil.show(context, e.errMsg)
            }
            "010307" -> {
                QMUIDialog.MessageDialogBuilder(requireContext())
                        .setMessage(e.errMsg)
                        .addAction(0, R.string.sure, QMUIDialogAction.ACTION_PROP_POSITIVE) { dialog, index -> dialog?.dismiss() }
                        .addAction(0, R.string.retry, QMUIDialogAction.ACTION_PROP_POSITIVE) { dialog, index -> dialog?.dismiss() }
                        .create()
                        .show()
            }
            "010401" -> {
                // 资金密码不存在
                OtcDialog.showGeneralDialog(activity as Activity, getString(R.string.otc_tip), getString(R.string.otc_go_set_fund_pwd), getString(R.string.go_set)) {
                    startActivity(Intent(context, SafeSetActivity::class.java))
                }
            }
        }
    }


    /**
     * Disables the pay button and shows the host's loading dialog; the host must be a
     * BaseActivity, or the cast throws ClassCastException.
     */
    fun showLoading() {
        requireView().findViewById<Button>(R.id.payButton)?.isEnabled = false
        (requireActivity() as BaseActivity).showLoadingDialog()
    }

    /**
     * Empties the password field so the user can type it again after a failed request.
     */
    fun clearPassword() {
        requireView().findViewById<PwdEditText>(R.id.et_pay_password)?.clearEdit()
    }

    /**
     * Reverses showLoading: it re-enables the pay button and hides the host's loading dialog.
     */
    fun dismissLoading() {
        requireView().findViewById<Button>(R.id.payButton)?.isEnabled = true
        (requireActivity() as BaseActivity).dismissLoadingDialog()
    }


    /**
     * Plain payment with one amount; _currency2 keeps its initial empty value, so the second row
     * stays hidden.
     */
    fun show(fragmentManager: FragmentManager, payType:String, inputTotalAmount: Double, currency: String,scale:Int, payListener: OnPayListener) {
        _payType = payType
        _inputTotalAmount = inputTotalAmount
        _currency = currency
        this.payListener = payListener
        this.scale = scale
        show(fragmentManager, this.javaClass.simpleName)
    }
    /**
     * Same as show, but also sets _symbol so the symbol is displayed in place of the currency
     * code.
     */
    fun showRedPacket(fragmentManager: FragmentManager,payType:String, inputTotalAmount: Double, currency: String,symbols:String,scale:Int, payListener: OnPayListener) {
        _payType = payType
        _inputTotalAmount = inputTotalAmount
        _currency = currency
        _symbol = symbols
        this.payListener = payListener
        this.scale = scale
        show(fragmentManager, this.javaClass.simpleName)
    }

    /**
     * Sets both amount rows, each with its own currency and scale.
     */
    fun showFull(fragmentManager: FragmentManager,payType:String, inputTotalAmount: Double, currency: String,scale:Int, inputTotalAmount2: Double, currency2: String,scale1:Int, payListener: OnPayListener) {
        _payType = payType
        _inputTotalAmount = inputTotalAmount
        _inputTotalAmount2 = inputTotalAmount2
        _currency = currency
        _currency2 = currency2
        this.payListener = payListener
        this.scale = scale
        this.scale1 = scale1
        show(fragmentManager, this.javaClass.simpleName)
    }

    /**
     * Like show, and also stores type in mType.
     */
    fun showAssets(fragmentManager: FragmentManager, type:Int,payType:String, inputTotalAmount: Double, currency: String,scale:Int, payListener: OnPayListener) {
        mType = type
        _payType = payType
        _inputTotalAmount = inputTotalAmount
        _currency = currency
        this.payListener = payListener
        this.scale = scale
        show(fragmentManager, this.javaClass.simpleName)
    }

   /**
    * Sets no amount or pay type, so on a fresh instance the amount stays 0.0; it is the only
    * variant that sets onClickListener.
    */
   fun showCenterDeal(fragmentManager: FragmentManager,  currency: String, payListener: OnPayListener,onClickListener: OnCancelListener) {
        _currency = currency
        this.payListener = payListener
        this.onClickListener = onClickListener
        show(fragmentManager, this.javaClass.simpleName)
    }

    /**
     * password is the entered text after Md5Util.md5Decode, sendAmount is _inputTotalAmount, and
     * currencyAccountType is the selected account's accountType as text.
     */
    interface OnPayListener {
        fun onPay(passwordFragment:PayPasswordFragment ,password: String, sendAmount: Double,currencyAccountType:String)
    }

    /**
     * position is 1 for the close icon and 2 for the find-password link.
     */
    interface OnCancelListener {
        fun onListener(position: Int, passwordFragment: PayPasswordFragment)
    }

    companion object {
        /**
         * Number of characters that enables the pay button.
         */
        private const val PWD_LENGTH = 6
    }
}
