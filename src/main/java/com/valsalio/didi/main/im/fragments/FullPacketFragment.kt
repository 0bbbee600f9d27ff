/*
 * Collects a full-site red packet: a required amount in a default coin, an optional amount in a
 * second currency, a packet count and a greeting, then submits it through the RedPacketViewModel
 * owned by SendFullRedPacketActivity. onActivityCreated calls initScreen, which takes that view
 * model, then attaches input clamps, send buttons and LiveData observers that fill the
 * default-coin fields and close the host activity. A send runs sendPacket, then checkPeronSetting,
 * showConfirmPay and showPasswordDialog, whose password callback builds a FullSiteRedPacketBean.
 * defaultCoin, usdtSupportCurrencyBean and currentSupportCurrencyBean are shared across these
 * steps. The visibility of ll_another_currency decides at every step whether the second currency
 * takes part.
 */
package com.valsalio.didi.main.im.fragments

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.coorchice.library.utils.LogUtils
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.config.Config
import com.valsalio.didi.http.ApiException
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.exchange.OtcDialog
import com.valsalio.didi.main.im.SendFullRedPacketActivity
import com.valsalio.didi.main.im.groupchat.RedPacketCurrencySelectActivity
import com.valsalio.didi.main.im.message.IPayResultView
import com.valsalio.didi.main.im.message.RedPacketType
import com.valsalio.didi.main.im.message.RedPacketViewModel
import com.valsalio.didi.main.im.popup.DelayTimeDialog
import com.valsalio.didi.main.im.popup.FullRedConfirmTransferDialog
import com.valsalio.didi.main.im.popup.FullRedPacketDescDialog
import com.valsalio.didi.main.login.LoginBean
import com.valsalio.didi.main.me.safeSet.SafeSetActivity
import com.valsalio.didi.model.FullSiteRedPacketBean
import com.valsalio.didi.model.FullSiteRedPacketBean.CurrenciesBean
import com.valsalio.didi.model.MyBalanceBean
import com.valsalio.didi.model.RedStackMinBean
import com.valsalio.didi.model.UserBean
import com.valsalio.didi.utils.AppLanguageUtils
import com.valsalio.didi.utils.BigDecimalUtl
import com.valsalio.didi.utils.CountDownTimerUtil
import com.valsalio.didi.utils.DecimalDigitsInputFilter
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.MyToast
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.utils.ViewUtil
import com.valsalio.didi.view.MarqueeTextView
import com.lxj.xpopup.XPopup
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.HashMap

/**
 * Implements IPayResultView so the view model can report send errors and loading state back,
 * together with the PayPasswordFragment that raised them.
 */
class FullPacketFragment : BaseFragment(), IPayResultView {
    /**
     * Assigned in initScreen from the host activity, so this fragment and the activity share one
     * view model; null before that, which is why every use is a safe call.
     */
    var redPacketViewModel: RedPacketViewModel? = null
    /**
     * Set in onActivityResult from the chosen second currency's maxTransferVol (0.0 if absent);
     * minAmount below is set from minTransferVol in the same place.
     */
    private var maxAmount: Double = 0.0
    private var maxUSDTAmount: Double = 0.0
    private var minAmount: Double = 0.0
    /**
     * Countdown for the email-code button; created in bindEmailDialog and started only after
     * getEmailVerCode gets a true response.
     */
    private var cdtuEmail: CountDownTimerUtil? = null
    /**
     * Bottom dialog built by bindEmailDialog; dismissed by its close icon or after a successful
     * bind.
     */
    private var emailDialog: Dialog? = null
    private var currency = ""
    private var greeting = ""
    private var groupId = ""
    private var exclusiveIds = ""
    private var scalMaps = HashMap<String, String>()
    override fun getLayoutResId(): Int {
        return R.layout.fragment_full_packet
    }

    /**
     * Balance entry whose currency equals defaultCoin's currency; set by the balance-list
     * observer, and sendPacket refuses to continue while it is null.
     */
    var usdtSupportCurrencyBean: MyBalanceBean? = null
    /**
     * Second currency returned by RedPacketCurrencySelectActivity; null until a pick comes back,
     * and read only while ll_another_currency is visible.
     */
    var currentSupportCurrencyBean: MyBalanceBean? = null
    // BaseFragment calls this from onCreateView, before requireView() answers: the screen is set
    // up by initScreen below, called from onActivityCreated.
    override fun initView(rootView: View, savedInstanceState: Bundle?) {
    }

    /**
     * rootViw is not read; every view is looked up through requireView(), so this only works once
     * the fragment view exists, as it does in onActivityCreated.
     */
    @JvmName("initScreen")
    fun initScreen(rootViw: View?, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.tv_send_packet)?.isEnabled = true
        requireView().findViewById<TextView>(R.id.tv_delay_send)?.isEnabled = true

        requireView().findViewById<TextView>(R.id.tv_pin)?.visibility = View.VISIBLE

        requireView().findViewById<EditText>(R.id.et_input_total_amount)?.hint =
            getString(R.string.please_input_packet_amount)
        requireView().findViewById<TextView>(R.id.tv_amount_label)?.text = getString(R.string.total_amount)

        requireView().findViewById<LinearLayout>(R.id.ll_group_packet_count)?.visibility =
            View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_group_count)?.visibility =
            View.GONE
        // The description dialog reads defaultCoin when tapped, so it shows the server minimum
        // once loaded, or USDT and 20 if defaultCoin is null.
        requireView().findViewById<ImageView>(R.id.iv_tips)?.setOnClickListener {
            val dialog = FullRedPacketDescDialog(
                requireActivity(),
                defaultCoin?.redEnvelopeMinVol ?: "20",
                defaultCoin?.currency ?: "USDT"
            )
            XPopup.Builder(requireActivity())
                .enableDrag(false)
                .asCustom(dialog)
                .show()
        }
        // The host must be SendFullRedPacketActivity; any other host makes this cast throw.
        redPacketViewModel = (requireActivity() as SendFullRedPacketActivity).redPacketViewModel
        // Requests the minimum list; the observer below reacts to each value getRedStackMins
        // emits.
        redPacketViewModel?.getRedStackMin()
        // Only the first entry becomes defaultCoin; a null or empty list keeps the current one.
        // The balance observer matches balances against defaultCoin as it stands when a balance
        // list arrives, so a later change of defaultCoin is not reflected in the default-coin
        // fields until balances are emitted again.
        redPacketViewModel?.getRedStackMins()?.observe(viewLifecycleOwner) {
            if (!it.isNullOrEmpty()) {
                defaultCoin = it[0]

                requireView().findViewById<MarqueeTextView>(R.id.tv_tips)?.text =
                    getString(
                        R.string.full_red_envelope_tips,
                        defaultCoin?.redEnvelopeMinVol,
                        defaultCoin?.currency
                    )
            }

        }
        // The visibility of ll_another_currency is the single switch that sendPacket,
        // checkPeronSetting and showPasswordDialog read to include the second currency. Deleting
        // hides the row but keeps currentSupportCurrencyBean and the typed amount, so adding it
        // back restores them.
        requireView().findViewById<TextView>(R.id.tv_add_another_currency)?.setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.ll_another_currency)?.visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_delete_another_currency)?.visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_add_another_currency)?.visibility =
                View.GONE
        }
        requireView().findViewById<TextView>(R.id.tv_delete_another_currency)?.setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.ll_another_currency)?.visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tv_add_another_currency)?.visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_delete_another_currency)?.visibility =
                View.GONE
        }

        requireView().findViewById<TextView>(R.id.tv_coin_label)?.text =
            getString(R.string.assets_add_address_coin)
        // Nothing happens until the balance list has a value. The loop edits the list items in
        // place: it resets every isChecked flag, checks the entry matching the current second
        // currency, and attaches icon URLs from the icon map.
        requireView().findViewById<LinearLayout>(R.id.ll_current_currency)?.setOnClickListener {
            val currencies = redPacketViewModel?.getUserBalanceList()?.value
            if (currencies == null) {
                return@setOnClickListener
            }
            val iconMap = redPacketViewModel?.getIconMap()?.value
            for (balanceBean in currencies) {
                balanceBean.isChecked = false
                if (currentSupportCurrencyBean?.currency == balanceBean.currency) {
                    balanceBean.isChecked = true
                }
                val currency = balanceBean.currency
                if (!iconMap.isNullOrEmpty() && iconMap.containsKey(currency)) {
                    balanceBean.currencyIcon = iconMap[currency]
                }
            }

            // The default coin is always sent, so it is not offered as the second currency
            val filteredCurrencies = ArrayList<MyBalanceBean>()
            for (balanceBean in currencies) {
                if (balanceBean.currency != (defaultCoin?.currency)) {
                    filteredCurrencies.add(balanceBean)
                }
            }
            // Request code 100 and the key extra_support_currency are what onActivityResult checks
            // for on the way back.
            val bundle = Bundle()
            bundle.putParcelableArrayList("extra_support_currency", filteredCurrencies)
            bundle.putParcelable("extra_select_currency", currentSupportCurrencyBean)
            startActivityForResult(
                RedPacketCurrencySelectActivity::class.java,
                bundle,
                100
            )
        }
    }

    /**
     * Starts as USDT with a minimum of 20 so the hints and tips have values before the server list
     * arrives; replaced by the first RedStackMinBean the view model emits.
     */
    private var defaultCoin: RedStackMinBean? = RedStackMinBean("USDT", "20")

    /**
     * Builds a full-screen bottom dialog for binding an email: the code button requests a code and
     * starts the countdown, and submit binds the email and then refreshes the cached user.
     */
    private fun bindEmailDialog() {
        emailDialog = Dialog(mContext, R.style.DialogTheme)
        val layout = layoutInflater.inflate(R.layout.quick_bottom_set_bind_email, null)
        val edtEmail = layout.findViewById<View>(R.id.cet_email) as EditText
        val edtEmailCode = layout.findViewById<View>(R.id.et_email_var_code) as EditText
        val btnGetEmailCode =
            layout.findViewById<Button>(com.vonechain.zhiyun.R.id.btn_get_email_verification_code)
        val btnSubmit = layout.findViewById<View>(com.vonechain.zhiyun.R.id.btn_submit)
        val ivClose = layout.findViewById<View>(com.vonechain.zhiyun.R.id.iv_close)
        // 120 is the countdown length; the two labels and drawables are for the running and idle
        // states of the button.
        cdtuEmail = CountDownTimerUtil(
            120, getString(R.string.surplus),
            getString(R.string.click_get), R.drawable.btn_blue_radius_5, R.drawable.btn_blue_radius_5
        )
        cdtuEmail!!.autoHandleWhenActivityCreate(btnGetEmailCode)
        edtEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Submit is enabled when the email is non-empty and the code field is non-empty.
            override fun afterTextChanged(s: Editable?) {
                btnSubmit.isEnabled = s?.length!! > 0 && !TextUtils.isEmpty(edtEmailCode.text.toString())
            }
        })

        edtEmailCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Submit is enabled only when the code has exactly six characters and the email is
            // non-empty; for example, "12345" leaves it disabled.
            override fun afterTextChanged(s: Editable?) {
                btnSubmit.isEnabled = s?.length!! == 6 && !TextUtils.isEmpty(edtEmail.text)
            }
        })
        btnGetEmailCode.setOnClickListener {
            val emailStr = edtEmail.text.toString().trim()
            // The only checks before the request are a non-empty address and the presence of "@";
            // a failing check shows a toast and sends nothing.
            if (TextUtils.isEmpty(emailStr)) {
                ToastUtil.showToast(getString(R.string.tip_please_email))
                return@setOnClickListener
            }
            if (!emailStr.contains("@")) {
                ToastUtil.showToast(getString(R.string.tip_please_email_format))
                return@setOnClickListener
            }
            getEmailVerCode(emailStr)
        }
        btnSubmit.setOnClickListener {
            sendBindEmail(edtEmail.text.toString().trim(), edtEmailCode.text.toString().trim())
        }
        ivClose.setOnClickListener {
            emailDialog?.dismiss()
        }
        emailDialog?.setContentView(layout)
        val dialogWindow = emailDialog?.window
        dialogWindow!!.setGravity(Gravity.BOTTOM)
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle)
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        emailDialog?.show()
    }

    private fun getEmailVerCode(email: String) {
        val params = HashMap<String, Any>()
        params["email"] = email
        params["templateCode"] = "user_40"
        RetrofitClient.get().retrofit
            .create(ApiService::class.java)
            .getVerCode("https://www.app-service.example/api/user/send/email", params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    // The timer starts only on a Boolean true; false shows an error toast, and
                    // data of any other type is ignored.
                    if (data is Boolean) {
                        if (data) {
                            ToastUtil.showToast(getString(R.string.send_verification_code_success))
                            cdtuEmail?.autoHandleRequestStartTimer()
                        } else {
                            ToastUtil.showToast(getString(R.string.ver_code_error))
                        }
                    }
                }
            })
    }

    private fun sendBindEmail(email: String, emailValidCode: String) {
        val params = HashMap<String, Any>()
        params["email"] = email
        params["emailValidCode"] = emailValidCode
        RetrofitClient.get().retrofit.create(ApiService::class.java).sendReqBindEmail(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<LoginBean>() {
                // On success the dialog closes and getUserInfo reloads the user, so the copy kept
                // by SpUtil is replaced.
                override fun onSuccess(data: LoginBean?) {
                    emailDialog?.dismiss()
                    getUserInfo()

                }
            })
    }

    private fun getUserInfo() {
        RetrofitClient.get().retrofit.create(ApiService::class.java).getMyUserInfo(1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<UserBean>() {
                override fun onSuccess(data: UserBean?) {
                    // checkPeronSetting reads existFundPassWord from this cached bean, so it sees
                    // whatever was last written here.
                    data?.let { SpUtil.writeUserBean(it) }
                }
            })
    }

    override fun initData() {

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must come first: initScreen assigns redPacketViewModel, which the balance and packet-id
        // observers below depend on.
        initScreen(null, savedInstanceState)


        requireView().findViewById<EditText>(R.id.et_input_usdt_total_amount)?.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // An amount above the default-coin balance is replaced by the balance text itself.
                // The replace fires this watcher again, where the amount now equals the balance
                // and nothing changes. Example: balance 12.5 and input 13 gives 12.5. Unparsable
                // input counts as 0 and stays as typed. With no balance bean, the balance counts
                // as 0, so any positive amount is replaced by an empty string.
                override fun afterTextChanged(s: Editable?) {
                    val inputAmount = s?.toString() ?: ""
                    if (!TextUtils.isEmpty(inputAmount)) {
                        val amountD = inputAmount.toDoubleOrNull() ?: 0.0
                        val balance = usdtSupportCurrencyBean?.balance?.toDoubleOrNull() ?: 0.0
                        if (amountD > balance) {
                            if (s != null) {
                                s.replace(0, s.length, usdtSupportCurrencyBean?.balance ?: "")
                            }
                        }

                    }
                }
            })
        requireView().findViewById<EditText>(R.id.et_input_total_amount)?.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // Same clamp for the second currency, against currentSupportCurrencyBean; since
                // that bean is null until a pick returns, any positive amount typed before a pick
                // is cleared.
                override fun afterTextChanged(s: Editable?) {
                    val inputAmount = s?.toString() ?: ""
                    if (!TextUtils.isEmpty(inputAmount)) {
                        val amountD = inputAmount.toDoubleOrNull() ?: 0.0
                        val balance =
                            currentSupportCurrencyBean?.balance?.toDoubleOrNull() ?: 0.0
                        LogUtils.e(currentSupportCurrencyBean?.balance ?: "")
                        if (amountD > balance) {
                            if (s != null) {
                                s.replace(
                                    0,
                                    s.length,
                                    currentSupportCurrencyBean?.balance ?: ""
                                )
                            }
                        }

                    }
                }
            })

        requireView().findViewById<TextView>(R.id.tv_delay_send)?.setOnClickListener {
            val delayTimeDialog = DelayTimeDialog(requireActivity())
            XPopup.Builder(requireActivity())
                .enableDrag(false)
                .asCustom(delayTimeDialog)
                .show()
            delayTimeDialog.setOnTimeItemListener(object : DelayTimeDialog.OnTimeItemListener {
                override fun onTimeItemClick(position: Int, time: String) {
                    // The clicked position indexes Config.RED_PACKET_DELAY_TIME, and the value
                    // found there is passed to sendPacket as the delay.
                    val delayTime: Int = Config.RED_PACKET_DELAY_TIME[position]
                    sendPacket(delayTime)
                }
            })
        }
        requireView().findViewById<TextView>(R.id.tv_send_packet)?.setOnClickListener {
            // Zero means no delay; showPasswordDialog derives the send type from this.
            sendPacket(0)
        }
        val activity = (requireActivity() as SendFullRedPacketActivity)
        // For the entry matching defaultCoin's currency, this fills the balance label that
        // checkPeronSetting later parses, the coin labels, the amount hint (the minimum amount)
        // and a decimal filter sized from the coin's scale.
        redPacketViewModel?.getUserBalanceList()?.observe(viewLifecycleOwner) {
            it?.forEach { balanceBean ->
                if (defaultCoin?.currency == balanceBean.currency) {
                    requireView().findViewById<TextView>(R.id.tv_balance_usdt)?.text =
                        balanceBean.balance ?: "0"
                    usdtSupportCurrencyBean = balanceBean
                    requireView().findViewById<TextView>(R.id.tv_default_coin)?.text =
                        balanceBean.currency
                    requireView().findViewById<TextView>(R.id.tv_default_coin_label)?.text =
                        balanceBean.currency
                    requireView().findViewById<EditText>(R.id.et_input_usdt_total_amount)?.hint =
                        defaultCoin?.redEnvelopeMinVol
                    requireView().findViewById<EditText>(R.id.et_input_usdt_total_amount)?.filters =
                        arrayOf<InputFilter>(
                            DecimalDigitsInputFilter(100, MyAppUtil.getScale(balanceBean.scale))
                        )
                    // With no icon URL this returns from the whole observer, so no further balance
                    // entries are checked in this emission.
                    val iconUrl = redPacketViewModel?.getIconMap()?.value?.get(balanceBean.currency)
                        ?: return@observe
                    ViewUtil.loadCurrencyIcon(
                        mContext as Activity,
                        requireView().findViewById<ImageView>(R.id.iv_default_coin),
                        iconUrl
                    )
                }
            }
        }
        // Finishes the host activity when getRedPacketId emits true; false is ignored.
        redPacketViewModel?.getRedPacketId()?.observe(viewLifecycleOwner) {
            if (it) {
                activity.finish()
            }
        }
    }

    /**
     * Validation runs in a fixed order and each failure shows a message and returns. First, the
     * default coin must have a balance that covers its minimum. Next, its amount must lie between
     * the minimum and the balance, and the count between 1 and maxSendNum. Finally, when the
     * second row is visible, its amount must fit its per-packet limits times the count.
     */
    fun sendPacket(delayTime: Int) {
        // A blank or non-numeric count becomes 0, which the count check below rejects.
        val packetCountInt = requireView().findViewById<EditText>(R.id.et_packet_count)?.text?.toString()?.trim()?.toIntOrNull() ?: 0

        val greetingAdd = requireView().findViewById<EditText>(R.id.et_packet_greeting)?.text?.toString()?.trim() ?: ""
        // An empty greeting falls back to the field's hint text.
        val packetGreeting =
            if (TextUtils.isEmpty(greetingAdd)) requireView().findViewById<EditText>(R.id.et_packet_greeting)?.hint.toString() else greetingAdd

        val usdtSupportCurrencyBean = usdtSupportCurrencyBean
        // Both limits are rounded to the coin's scale, or to 8 when there is no bean, before being
        // compared as doubles.
        val usdtMinLimitMoney = BigDecimalUtl.round(
            defaultCoin?.redEnvelopeMinVol?.toDoubleOrNull() ?: 0.0,
            usdtSupportCurrencyBean?.scale ?: 8
        ).toDouble()
        val usdtMaxLimitMoney = BigDecimalUtl.round(
            usdtSupportCurrencyBean?.balance?.toDoubleOrNull() ?: 0.0,
            usdtSupportCurrencyBean?.scale ?: 8
        ).toDouble()
        // Stops early when there is no default-coin balance or when the balance cannot cover the
        // minimum, for example a minimum of 20 with a balance of 15.
        if (usdtSupportCurrencyBean == null
            || usdtMinLimitMoney > usdtMaxLimitMoney
        ) {
            showBlanceNotEnough(defaultCoin?.currency ?: "")
            return
        }
        val usdtAmountTxt = requireView().findViewById<EditText>(R.id.et_input_usdt_total_amount)?.text?.toString()?.trim() ?: ""
        // An empty field uses the hint, which the balance observer sets to the minimum, so an
        // untouched field sends exactly the minimum. If the hint was never set, its text is
        // "null", which does not parse, so the amount becomes 0 and fails the range check.
        val usdtAmountD  = usdtAmountTxt.let {
            if (TextUtils.isEmpty(usdtAmountTxt)) {
                requireView().findViewById<EditText>(R.id.et_input_usdt_total_amount)?.hint.toString()
            } else {
                it
            }
        }.toDoubleOrNull() ?: 0.0
        val usdtAmountDTxt = BigDecimalUtl.round(usdtAmountD, usdtSupportCurrencyBean.scale ?: 8).toDouble()

        // Example: minimum 20 and balance 50; 60 or 10 is rejected, and 20 through 50 passes.
        if (usdtAmountDTxt < usdtMinLimitMoney || usdtAmountDTxt > usdtMaxLimitMoney) {

            MyToast.showToast(
                getString(
                    R.string.red_envelope_amount_limit_reminder,
                    usdtSupportCurrencyBean.currency, defaultCoin?.redEnvelopeMinVol, usdtSupportCurrencyBean.balance
                )
            )
            return
        }
        // At most ten packets per unit of the default coin amount
        val maxSendNum = (usdtAmountDTxt * 10).toInt()
        // Example: an amount of 20.05 gives 200.5, which truncates to 200, so counts from 1 to 200
        // pass and 0 or 201 fail.
        if (packetCountInt <= 0 || packetCountInt > maxSendNum) {
            MyToast.showToast(getString(R.string.reminder_on_the_number_of_red_envelopes,"1",maxSendNum.toString()))
            return
        }
        // The second amount is parsed even when its row is hidden; in that case selectSymbol stays
        // empty.
        val value = requireView().findViewById<EditText>(R.id.et_input_total_amount)?.text?.toString()?.trim() ?: ""
        val otherValueD =  value.toDoubleOrNull() ?: 0.0
        var otherValueD1 = BigDecimalUtl.round(otherValueD, currentSupportCurrencyBean?.scale ?: 8).toDouble()
        var selectSymbol = ""
        if (requireView().findViewById<LinearLayout>(R.id.ll_another_currency)?.visibility == View.VISIBLE) {
            if (currentSupportCurrencyBean == null) {
                MyToast.showToast(getString(R.string.plese_change_type))
                return
            }
            val otherValueD =  value.toDoubleOrNull() ?: 0.0
            otherValueD1 = BigDecimalUtl.round(otherValueD, currentSupportCurrencyBean?.scale ?: 8).toDouble()
            val otherMinLimitMoney = BigDecimalUtl.round(
                currentSupportCurrencyBean?.redEnvelopeMinVol?.toDoubleOrNull() ?: 0.0,
                currentSupportCurrencyBean?.scale ?: 8
            ).toDouble()
            val otherMaxLimitMoney = BigDecimalUtl.round(
                currentSupportCurrencyBean?.redEnvelopeMaxVol?.toDoubleOrNull() ?: 0.0,
                currentSupportCurrencyBean?.scale ?: 8
            ).toDouble()
            // The limits are per packet, so they scale with the count: a minimum of 0.1 and a
            // maximum of 100 with 5 packets allow totals from 0.5 to 500. An empty amount parses
            // to 0 and fails whenever the minimum is above 0.
            if (otherValueD1 < otherMinLimitMoney * packetCountInt
                || otherValueD1 > otherMaxLimitMoney * packetCountInt
            ) {
                MyToast.showToast(
                    getString(
                        R.string.coin_single_red_packet_limit,
                        currentSupportCurrencyBean?.currency ?: "",
                        currentSupportCurrencyBean?.redEnvelopeMinVol,
                        currentSupportCurrencyBean?.redEnvelopeMaxVol
                    )
                )
                return
            }
            // The symbol, not the currency code, is passed on as currency1, and the confirmation
            // dialog shows that text.
            selectSymbol =
                currentSupportCurrencyBean?.symbol ?: ""
        }

        checkPeronSetting(
            usdtAmountDTxt, usdtSupportCurrencyBean.currency ?: "",
            otherValueD1, selectSymbol, packetCountInt, packetGreeting, delayTime
        )

    }

    /**
     * Without a fund password it offers the safety settings screen and stops. Balances are parsed
     * again from the labels tv_balance_usdt and tv_balance rather than from the beans, so they
     * depend on the balance observer and onActivityResult having written those labels.
     */
    private fun checkPeronSetting(
        usdtAmountD: Double,
        currency: String, otherValueD: Double, currency1: String, packetCountInt: Int,
        greeting: String,
        delayTime: Int
    ) {
        if (!SpUtil.readUserBean().existFundPassWord) {
            OtcDialog.showGeneralDialog(
                activity as Activity, getString(R.string.otc_tip), getString(R.string.otc_go_set_fund_pwd),
                getString(R.string.go_set)
            ) { startActivity(SafeSetActivity::class.java) }
            return
        }
        // A label that does not parse counts as a balance of 0, so any positive amount then fails.
        val usdtBalance = requireView().findViewById<TextView>(R.id.tv_balance_usdt)?.text?.toString()?.trim()?.toDoubleOrNull() ?: 0.0
        val usdtBalanceD = BigDecimalUtl.round(usdtBalance, usdtSupportCurrencyBean?.scale ?: 8).toDouble()
        if (usdtAmountD > usdtBalanceD) {
            showBlanceNotEnough(usdtSupportCurrencyBean?.currency ?: "")
            return
        }
        if (requireView().findViewById<LinearLayout>(R.id.ll_another_currency)?.visibility == View.VISIBLE) {
            val otherBalance = requireView().findViewById<TextView>(R.id.tv_balance)?.text?.toString()?.trim()?.toDoubleOrNull() ?: 0.0
            val otherBalanceD = BigDecimalUtl.round(otherBalance, this.currentSupportCurrencyBean!!.scale).toDouble()
            if (otherValueD > otherBalanceD) {
                showBlanceNotEnough(currentSupportCurrencyBean?.currency ?: "")
                return
            }
        }
       // The scales from MyAppUtil.getScale travel with the amounts to showConfirmPay, and from
       // there to showPasswordDialog.
       showConfirmPay(usdtAmountD, currency, MyAppUtil.getScale(usdtSupportCurrencyBean?.scale ?: 8), otherValueD, currency1, MyAppUtil.getScale(currentSupportCurrencyBean?.scale ?: 8), packetCountInt, greeting,delayTime)
    }

    /**
     * Shows the same insufficient-balance message for either coin; both buttons close the dialog.
     */
    private fun showBlanceNotEnough(currency: String) {
        QMUIDialog.MessageDialogBuilder(requireContext())
            .setMessage(getString(R.string.account_blance_not_enough))
            .addAction(R.string.cancel) { dialog, index -> dialog?.dismiss() }
            .addAction(
                0, R.string.recharge, 0
            ) { dialog, index ->
                dialog?.dismiss()
            }
            .create().show()
    }


    /**
     * Opens PayPasswordFragment with both amounts and their scales; the request is built only when
     * the user enters a password and onPay fires.
     */
    private fun showPasswordDialog(usdtAmountD: Double,
                                   currency: String, otherValueD: Double, currency1: String, packetCountInt: Int,
                                   greeting: String, delayTime: Int
                                   ,usdtScale:Int,otherScale:Int
    ) {
        val payPasswordFragment = PayPasswordFragment()
        payPasswordFragment.showFull(
            childFragmentManager, getString(R.string.assets_coin_collection),
            usdtAmountD,
            currency,
            usdtScale,
            otherValueD,
            currency1,
            otherScale,
            object : PayPasswordFragment.OnPayListener {
                override fun onPay(inputPwdFragment: PayPasswordFragment, password: String, sendAmount: Double, currencyAccountType: String) {
                    // "2" when the packet is sent with a delay
                    val sendType = if (delayTime == 0) "1"
                    else
                        "2"
                    // The default coin always becomes the first entry in currencies, with its
                    // limits, symbol and scale taken from usdtSupportCurrencyBean and its amount
                    // from usdtAmountD.
                    val fullSiteRedPacketBean = FullSiteRedPacketBean()
                    val currencies = ArrayList<CurrenciesBean>()
                    val currenciesBean = CurrenciesBean()
                    currenciesBean.currencyName = usdtSupportCurrencyBean?.currencyName
                    currenciesBean.currencyType = usdtSupportCurrencyBean?.currency
                    currenciesBean.minAmount = usdtSupportCurrencyBean?.redEnvelopeMinVol
                    currenciesBean.maxAmount = usdtSupportCurrencyBean?.redEnvelopeMaxVol
                    currenciesBean.receiveAmount = usdtAmountD
                    currenciesBean.symbol = usdtSupportCurrencyBean?.symbol
                    currenciesBean.scale = usdtSupportCurrencyBean?.scale ?: 8
                    currencies += currenciesBean

                    if (requireView().findViewById<LinearLayout>(R.id.ll_another_currency)?.visibility == View.VISIBLE) {
                        // A zero second amount is left out, so the request can carry one currency
                        // even when the row is visible.
                        if (otherValueD > 0) {
                            val currenciesBean = CurrenciesBean()
                            currenciesBean.currencyName = currentSupportCurrencyBean?.currencyName
                            currenciesBean.currencyType = currentSupportCurrencyBean?.currency
                            currenciesBean.minAmount = currentSupportCurrencyBean?.redEnvelopeMinVol
                            currenciesBean.maxAmount = currentSupportCurrencyBean?.redEnvelopeMaxVol
                            currenciesBean.receiveAmount = otherValueD
                            currenciesBean.symbol = currentSupportCurrencyBean?.symbol
                            currenciesBean.scale = currentSupportCurrencyBean?.scale ?: 8
                            currencies += currenciesBean
                        }
                    }
                    fullSiteRedPacketBean.delayTime = delayTime
                    fullSiteRedPacketBean.greetings = greeting
                    fullSiteRedPacketBean.language = AppLanguageUtils.getHttpHeardLanguage()
                    fullSiteRedPacketBean.password = password
                    // Every packet sent from this screen is of type LUCKY.
                    fullSiteRedPacketBean.redPacketType = RedPacketType.LUCKY.name
                    fullSiteRedPacketBean.sendCount = packetCountInt
                    fullSiteRedPacketBean.sendType = sendType
                    // The account type comes from the password fragment's callback, not from this
                    // fragment.
                    fullSiteRedPacketBean.accountType = currencyAccountType
                    fullSiteRedPacketBean.currencies = currencies
                    // Keeps the last built request on the fragment before it is submitted.
                    mFullSiteRedPacketBean = fullSiteRedPacketBean
                    // Passing this fragment and inputPwdFragment lets showError act on the same
                    // password fragment, for example clearing it.
                    redPacketViewModel?.sendFullSiteRedPacket(fullSiteRedPacketBean, this@FullPacketFragment, inputPwdFragment)
                }
            })
    }


    /**
     * Only request code 100 with result code 200 is handled; other results keep the previous
     * selection. A 200 without the extra sets currentSupportCurrencyBean to null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            when (resultCode) {
                200 -> {
                    val balanceBean = data?.getParcelableExtra<MyBalanceBean>("extra_support_currency")
                    currentSupportCurrencyBean = balanceBean
                    if (balanceBean != null) {
                        // Asks the view model for the chosen currency's account balance.
                        redPacketViewModel?.getAccountBalance(balanceBean.currency)
                        requireView().findViewById<TextView>(R.id.tv_currency_type)?.text = balanceBean.symbol
                        maxAmount = balanceBean.maxTransferVol?.toDouble() ?: 0.0
                        minAmount = balanceBean.minTransferVol?.toDouble() ?: 0.0
                        // The fields refresh only when the symbol is non-empty. The amount is
                        // cleared, its decimal filter is reset to the new scale, and tv_balance,
                        // which checkPeronSetting parses, gets the new balance.
                        if (!StringUtil.isEmptyOrNull(balanceBean.symbol)) {
                            requireView().findViewById<EditText>(R.id.et_input_total_amount)?.hint = getString(
                                R.string.please_input_packet_amount
                            )
                            requireView().findViewById<EditText>(R.id.et_input_total_amount)?.setText("")
                            requireView().findViewById<TextView>(R.id.tv_balance)?.text = balanceBean.balance
                            requireView().findViewById<TextView>(R.id.tv_currency)?.text = balanceBean.symbol
                            requireView().findViewById<EditText>(R.id.et_input_total_amount)?.filters = arrayOf<InputFilter>(
                                DecimalDigitsInputFilter(100, MyAppUtil.getScale(balanceBean.scale))
                            )
                            val iconUrl = redPacketViewModel?.getIconMap()?.value?.get(balanceBean.currency)
                            iconUrl?.let {
                                ViewUtil.loadCurrencyIcon(mContext as Activity, requireView().findViewById<ImageView>(R.id.iv_currency_icon), it)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds the most recent request built in showPasswordDialog; it starts as an empty bean.
     */
    var mFullSiteRedPacketBean: FullSiteRedPacketBean = FullSiteRedPacketBean()
    override fun paySuccess(data: Any?) {


    }

    /**
     * Only three codes get handling here; any other code produces nothing in this method. 010401
     * offers the fund-password setup screen, 010310 shows the message and clears the typed
     * password for another try, and 010307 shows the server message in a dialog whose buttons only
     * dismiss it.
     */
    override fun showError(e: ApiException, passwordFragment: PayPasswordFragment) {
        when (e.errCode) {
            "010401" -> {
                OtcDialog.showGeneralDialog(
                    activity as Activity, getString(R.string.otc_tip), getString(R.string.otc_go_set_fund_pwd),
                    getString(R.string.go_set)
                ) { startActivity(SafeSetActivity::class.java) }
            }

            "010310" -> {
                ToastUtil.show(context, e.errMsg)
                passwordFragment.clearPassword()
            }

            "010307" -> {
                QMUIDialog.MessageDialogBuilder(requireContext())
                    .setMessage(e.errMsg)
                    .addAction(0, R.string.sure, 0) { dialog, index -> dialog?.dismiss() }
                    .addAction(0, R.string.retry, 0) { dialog, index ->
                        dialog?.dismiss()
                    }
                    .create().show()
            }
        }
    }

    /**
     * Loading state from the view model is shown with BaseFragment's loading dialog.
     */
    override fun showLoading() {
        showLoadingDialog()
    }

    override fun dismissLoading() {
        dismissLoadingDialog()
    }
    /**
     * stringUSDTAmount and stringAmount are scales, not amounts; they are passed to
     * BigDecimalUtl.roundScaleDown for display only. On confirm, the unrounded amounts go to
     * showPasswordDialog, with the two scales moved to the end of its argument list.
     */
    private fun showConfirmPay(
        usdtAmountD: Double,
        currency: String,
        stringUSDTAmount: Int,
        otherValueD: Double,
        currency1: String,
        stringAmount: Int,
        packetCountInt: Int,
        greeting: String,
        delayTime: Int
    ) {
        val dialog = FullRedConfirmTransferDialog(
            requireActivity(),
            getString(R.string.full_station_red_envelope),
            BigDecimalUtl.roundScaleDown(usdtAmountD.toString(), stringUSDTAmount),
            currency,
            BigDecimalUtl.roundScaleDown(otherValueD.toString(), stringAmount),
            currency1
        )
        XPopup.Builder(requireActivity())
            .enableDrag(false)
            .asCustom(dialog).show()
        dialog.setOnConfirmListener(object : FullRedConfirmTransferDialog.OnConfirmListener {
            override fun onConfirmClick() {
                showPasswordDialog(usdtAmountD,
                    currency, otherValueD, currency1, packetCountInt,
                    greeting,
                    delayTime,stringUSDTAmount,stringAmount)
            }
        })
    }

}
