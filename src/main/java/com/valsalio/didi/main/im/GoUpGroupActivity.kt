/*
 * Lets a user choose how many members to add to a group, shows the price and submits an expansion
 * order. initData reads the group's current size from the intent and caps the addition so the
 * total stays at or below max, then fetches the pricing rules. Every change from the +/- buttons
 * or the text field lands in expandCapacity, and calculationRate then redraws the total and
 * discounted price. Typed input is debounced through a Handler message that each keystroke
 * cancels; one second after the last edit it rounds the value to a valid step, and useMessage and
 * editableStr let the buttons flush that pending message first. Submitting posts the group id and
 * the chosen addition, and a returned order opens the confirmation screen.
 */
package com.valsalio.didi.main.im

import android.graphics.Typeface
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.model.ExpandRuleBean
import com.valsalio.didi.model.OrderBean
import com.valsalio.didi.utils.BigDecimalUtl
import com.valsalio.didi.utils.DataUtil
import com.valsalio.didi.utils.ListDataSave
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.TimeUtils
import com.valsalio.didi.utils.ToastUtil
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import android.content.Intent
import kotlinx.android.synthetic.main.go_up_group_activity.*

class GoUpGroupActivity : BaseActivity(), View.OnClickListener {
    // Decimal places used for prices, filled from the USDT cost rule.
    var scale: Int = 0
    // Number of members to add, not the new group size; the displayed capacity is this plus
    // maxPeople. It moves in steps of 100 except when clamped to maxExpandCapacity.
    var expandCapacity = 100
    var min = 100
    // Ceiling on the total group size; submitting is refused when expandCapacity plus maxPeople
    // exceeds it.
    var max = 2000
    var people: String = ""
    var groupName: String = ""
    var groupAvatar: String = ""
    var groupId: String = ""
    var expandRuleBean: ExpandRuleBean? = null
    // Price per 100 added members as a decimal string, read from the USDT cost rule.
    var expandAmount: String = ""
    var maxExpandCapacity = 0//最大可扩充人数
    // Text colours are captured from the layout in initData so calculationRate can switch total
    // between its plain and highlighted styles.
    var totalColor = 0
    var rebatePricelColor = 0
    // Current group capacity, taken from the intent.
    var maxPeople = 0
    var handler: Handler? = null
    // Last text handed to the pending debounce message; subtractAdd resends it when flushing.
    var editableStr: String? = ""
    // False while a delayed normalization message is queued and not yet handled.
    var useMessage = true
    // How many times this user has closed the tip, persisted under userKey.
    var tipCon = 0
    // Becomes 1 once the tip has been closed on the current server date, persisted under dateKey.
    var todayShow = 0
    var userKey = ""
    var dateKey = ""

    override fun getLayoutResId(): Int {
        return R.layout.go_up_group_activity
    }

    override fun initView() {
        // The back icon comes from a theme attribute and falls back to the default drawable when
        // the theme leaves it undefined; the typed array is recycled after reading.
        val typearry = theme.obtainStyledAttributes(intArrayOf(R.attr.ic_back_white));
        val back = typearry.getResourceId(0, R.drawable.ic_back);
        typearry.recycle();
        initToolbar(false, R.string.go_up_group_capacity, back)
        tv_subtract.setOnClickListener(this)
        tv_add.setOnClickListener(this)
        go_up.setOnClickListener(this)
        close_tip.setOnClickListener(this)
        userKey = SpUtil.getUserId()
        // The key joins the server date with the user id, so the closed-today flag starts fresh on
        // each new date.
        dateKey = TimeUtils.getY_M_D(MainApp.getInstance().serverTime) + userKey
        val valueTip = ListDataSave.getValue(this, userKey, String::class.java)
        if (!TextUtils.isEmpty(valueTip)) {
            tipCon = valueTip!!.toInt()
        }
        val valueDate = ListDataSave.getValue(this, dateKey, String::class.java)
        if (!TextUtils.isEmpty(valueDate)) {
            todayShow = valueDate!!.toInt()
        }
        addTextChangedListener()
    }

    override fun initData() {
        maxPeople = this.intent.getIntExtra("maxPeople", 0)
        people = this.intent.getStringExtra("people") ?: ""
        groupName = this.intent.getStringExtra("groupName") ?: ""
        groupAvatar = this.intent.getStringExtra("groupAvatar") ?: ""
        groupId = this.intent.getStringExtra("groupId") ?: ""
        // Example: maxPeople 500 gives 1500, so at most 1500 members can be added.
        maxExpandCapacity = max - maxPeople

        totalColor = total.currentTextColor
        rebatePricelColor = rebatePrice.currentTextColor
        tvPeople.text = "$people/"
        tvMaxPeople.text = "$maxPeople"
        // The initial display uses the default addition of 100, e.g. 600 for a group of 500.
        groupCapacity.text = (expandCapacity + maxPeople).toString()
        unit.text = "USDT/100"+getString(R.string.people)
        groupCapacityUp.text =
            String.format(this.resources.getString(R.string.group_capacity_up), max)
        // Prices stay unset until this request succeeds and calls calculationRate.
        listExpandRule()
    }


    /**
     * 监听输入框
     */
    private fun addTextChangedListener() {
        et_capacity.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The first edit only creates the handler and always takes the delayed path. Later
                // edits that are already a multiple of 100 within min..maxExpandCapacity, or equal
                // to maxExpandCapacity, are applied at once.
                if (handler == null) {
                    // Built with the no-argument constructor, so it runs on the looper of the
                    // thread that first edits the field, which is the UI thread for a TextWatcher.
                    handler = object : Handler() {
                        override fun handleMessage(msg: Message) {
                            useMessage = true
                            // The message carries the field text as it was when the message was
                            // scheduled.
                            val text = msg.obj as String
                            if (!TextUtils.isEmpty(text)) {
                                // Non-numeric text is treated as one above the cap, so it falls
                                // into the rounding branch and ends at maxExpandCapacity.
                                val tmpNum = text.toIntOrNull() ?: (maxExpandCapacity + 1)
                                if(tmpNum % 100 == 0){
                                    if (tmpNum <= maxExpandCapacity && tmpNum >= min) {
                                        expandCapacity = tmpNum
                                        calculationRate()
                                    } else {
                                        // Out-of-range multiples are also rounded up before
                                        // clamping: 0 becomes 100, and 2100 with a cap of 1500
                                        // becomes 2200 and is then clamped to 1500.
                                        var newNum = (tmpNum / 100 + 1) * 100
                                        if (newNum < 100) {
                                            newNum = 100
                                        }
                                        expandCapacity =
                                            if (newNum > maxExpandCapacity) maxExpandCapacity else newNum
                                        // setText fires the watcher again; the now-valid value is
                                        // normally accepted on the immediate path, so no new
                                        // message is scheduled.
                                        et_capacity.setText(expandCapacity.toString())
                                        et_capacity.setSelection(expandCapacity.toString().length)
                                        calculationRate()
                                    }
                                }else{
                                    // Example: 250 becomes 300. A cap that is not a multiple of
                                    // 100, such as 1650, is reached as 1700 clamped down to 1650.
                                    var newNum = (tmpNum / 100 + 1) * 100
                                    if (newNum < 100) {
                                        newNum = 100
                                    }
                                    expandCapacity =
                                            if (newNum > maxExpandCapacity) maxExpandCapacity else newNum
                                    et_capacity.setText(expandCapacity.toString())
                                    et_capacity.setSelection(expandCapacity.toString().length)
                                    calculationRate()
                                }
                            } else {
                                // An empty field resets to the default of 100.
                                expandCapacity = 100
                                et_capacity.setText(expandCapacity.toString())
                                et_capacity.setSelection(expandCapacity.toString().length)
                                calculationRate()
                            }
                        }
                    }
                    useMessage = false
                    editableStr = s.toString()
                    handler?.sendMessageDelayed(handler?.obtainMessage(0, s.toString()) ?: Message(), 1000)
                } else {
                    try {
                        // toInt throws on empty or non-numeric text, and the catch sends such
                        // input on to the delayed path.
                        val tmpNum = s?.toString()?.toInt()
                        if (tmpNum != null && (tmpNum % 100 == 0 || tmpNum == maxExpandCapacity)) {
                            // The equality with maxExpandCapacity lets a cap that is not a
                            // multiple of 100, or that lies below min, be accepted without
                            // waiting.
                            if (tmpNum <= maxExpandCapacity && (tmpNum >= min || tmpNum == maxExpandCapacity)) {
                                expandCapacity = tmpNum
                                calculationRate()
                                useMessage = true
                                // Returning here skips scheduling, since a value that is already
                                // valid needs no normalization.
                                return
                            }
                        }
                    }catch (e:Exception){

                    }
                    useMessage = false
                    editableStr = s.toString()
                    handler?.sendMessageDelayed(handler?.obtainMessage(0, s.toString()) ?: Message(), 1000)
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each keystroke cancels the pending message, so normalization runs only one
                // second after the last edit.
                handler?.removeMessages(0)
            }

        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_subtract -> subtractAdd(false)
            R.id.tv_add -> subtractAdd(true)
            R.id.go_up -> {
                // The total is checked against max again before any request is sent.
                if ((expandCapacity + maxPeople) > max) {
                    ToastUtil.showToast(this.resources.getString(R.string.tips_message6))
                } else {
                    expandGroup()
                }
            }
            R.id.close_tip -> {
                tip_layout.visibility = View.GONE
                // Each close counts toward the limit of three and also marks today, which hides
                // the tip until the next server date.
                tipCon += 1
                ListDataSave.setValue(this, userKey, "$tipCon")
                ListDataSave.setValue(this, dateKey, "1")
            }
        }
    }

    /**
     * 加减号
     */
    fun subtractAdd(isAdd: Boolean) {
        var milliSecond: Long = 0
        // A pending typed value is normalized now instead of after the debounce, and the step
        // waits 100 ms so that it builds on that result rather than on an outdated expandCapacity.
        if (!useMessage) {
            handler?.removeMessages(0)
            handler?.sendMessage(handler?.obtainMessage(0, editableStr) ?: Message())
            milliSecond = 100
        }
        et_capacity.postDelayed({
            if (isAdd) {
                // Steps of 100 within min..maxExpandCapacity; at either bound a hint toast is
                // shown and the value is left as it is.
                if (expandCapacity >= maxExpandCapacity) {
                    ToastUtil.showToast(this.resources.getString(R.string.hint3))
                    return@postDelayed
                } else {
                    expandCapacity += 100
                }
            } else {
                if (expandCapacity <= min) {
                    ToastUtil.showToast(this.resources.getString(R.string.hint4))
                    return@postDelayed
                } else {
                    expandCapacity -= 100
                }
            }
            // setText re-enters the watcher, which may accept the new value at once or normalize
            // it again after the delay.
            et_capacity.setText(expandCapacity.toString())
            et_capacity.setSelection(expandCapacity.toString().length)
            calculationRate()
        }, milliSecond)
    }

    /**
     * 获取扩容购买价格
     */
    fun listExpandRule() {
        RetrofitClient.get().retrofit.create(ApiService::class.java).listExpandRule()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<ExpandRuleBean>() {
                override fun onSuccess(data: ExpandRuleBean?) {
                    try {
                        expandRuleBean = data
                        // The tip shows only when the user has closed it fewer than three times,
                        // has not closed it today and at least one cost rule exists.
                        if (tipCon < 3 && !expandRuleBean?.listCost.isNullOrEmpty() && todayShow == 0) {
                            tip_layout.visibility = View.VISIBLE
                        }
                        expandRuleBean?.listCost?.forEach {
                            // Only USDT entries set the unit price; if several match, the last one
                            // wins.
                            if (it.currency == "USDT") {
                                unitPrice.text =BigDecimalUtl.remain(it.expandAmount,it.scale)
                                expandAmount = it.expandAmount
                                scale = it.scale
                                calculationRate()
                            }
                        }
                    }catch (e:Exception){

                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
    }

    /**
     * 计算
     */
    fun calculationRate() {
        try {
            var discount = 100
            expandRuleBean?.listDiscount?.forEach {
                // discount is the percentage actually paid, with 100 meaning no discount; when
                // ranges overlap, the last one containing expandCapacity wins.
                if (expandCapacity in it.numberRegionMin..it.numberRegionMax) {
                    discount = it.discount
                }
            }
            // A discount of 80 is shown as -20%.
            tvDiscount.text = "-${100 - discount}%"
            groupCapacity.text = (expandCapacity + maxPeople).toString()
            // Worked example: 300 members at an expandAmount of 5 gives 3 × 5 = 15, and with a
            // discount of 80 the discounted price is 15 × 0.8 = 12.
            val totalPrice = BigDecimalUtl.mul(BigDecimalUtl.div(expandCapacity,100.0).toString(),expandAmount,scale)
            total.text = totalPrice
            val realTotalPrice = BigDecimalUtl.mul(totalPrice,BigDecimalUtl.div(discount,100.0).toString(),scale)
            rebatePrice.text = realTotalPrice
            // With a discount, the original total is shown small and plain beside the rebate row.
            // Without one, the rebate row is hidden and total takes the highlighted colour, the
            // larger size and bold.
            if (discount < 100) {
                rebateLayout.visibility = View.VISIBLE
                total.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F)
                total.setTextColor(totalColor)
                total.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            } else {
                rebateLayout.visibility = View.GONE
                total.setTextColor(rebatePricelColor)
                total.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21F)
                total.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
        }catch (e:Exception){

        }

    }


    /**
     * 扩容
     */
    fun expandGroup() {
        val jsonObject = JsonObject().apply {
            addProperty("groupId", groupId)
            // The key maxPeople carries the number of members to add, not the resulting group
            // size.
            addProperty("maxPeople", expandCapacity)
        }
        RetrofitClient.get().retrofit.create(ApiService::class.java).expandGroup(DataUtil.creatRequestBody(jsonObject))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<OrderBean>() {
                override fun onSuccess(data: OrderBean?) {
                    // Only a non-null order opens the confirmation screen.
                    data?.let {
                        toConfirmOrderActivity(it, groupName)
                    }
                }
            })
    }

    /**
     * 打开确认订单页
     */
    fun toConfirmOrderActivity(orderBean: OrderBean, groupName: String) {
        // groupId reaches ConfirmOrderActivity through a field on that class rather than an extra,
        // so it must be set before startActivity.
        ConfirmOrderActivity.groupId = groupId
        val intent = Intent(mContext, ConfirmOrderActivity::class.java)
        intent.putExtra("orderBean", orderBean as Serializable)
        intent.putExtra("groupName", groupName)
        intent.putExtra("groupAvatar", groupAvatar)
        // groupCapacity carries the group's size before expansion, while expandCapacity carries
        // the added amount.
        intent.putExtra("groupCapacity", maxPeople)
        intent.putExtra("expandCapacity", expandCapacity)
        intent.putExtra("businessType", 1)
        startActivity(intent)
    }
}
