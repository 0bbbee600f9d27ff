/*
 * Shows a confirmation screen for a capacity order. It reads group and order details from the
 * launching intent, works out the capacity to buy from the business type, and lists the order's
 * currency options with the default one preselected. A fifteen-minute countdown starts when the
 * view is built and, when it ends, disables submit. Submit posts the order with the chosen
 * currency and passes the server response to PaymentUtil.pay. The activity listens on EventBus
 * from initView to onDestroy, and event code 11 opens the group conversation and closes this
 * screen.
 */
package com.valsalio.didi.main.im

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.iwgang.countdownview.CountdownView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.im.adapter.OrderCurrencySelectAdapter
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.CurrencyInfoBean
import com.valsalio.didi.model.MessageEvent
import com.valsalio.didi.model.OrderBean
import com.valsalio.didi.model.PayVipBodyBean
import com.valsalio.didi.utils.DataUtil
import com.valsalio.didi.utils.EventBusUtil
import com.valsalio.didi.utils.PaymentUtil
import com.valsalio.didi.utils.ToastUtil
import com.google.gson.JsonObject

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.confirm_order_activity.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 确认订单
 */
class ConfirmOrderActivity : BaseActivity(), CountdownView.OnCountdownEndListener, BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    /**
     * 15 * 60 * 1000 = 900000 ms, the length of the countdown.
     */
    val MILLISECOND = 15 * 60 * 1000L
    var expandCapacity = 0
    var groupCapacity = 0
    /**
     * Derived in initData, shown in purchaseCapacity and sent as extraExpand.
     */
    var capacity = 0
    /**
     * Sent as is, except that 5 is rewritten to 3 in initData.
     */
    var businessType = 0
    var groupName: String? = null
    var groupAvatar: String? = null
    var orderBean: OrderBean? = null
    /**
     * Selected currency option; submit refuses to proceed while it is null.
     */
    var currencyInfo: CurrencyInfoBean? = null
    var orderId: String? = ""
    /**
     * Built in initView and filled in initData, so initView must run first.
     */
    lateinit var orderCurrencySelectAdapter:OrderCurrencySelectAdapter

    override fun getLayoutResId(): Int {
        return R.layout.confirm_order_activity
    }

    override fun initView() {
        val typedArray = theme.obtainStyledAttributes(intArrayOf(R.attr.ic_back_white))
        initToolbar(false,R.string.confirm_order,
                typedArray.getResourceId(0, R.drawable.ic_back)
        )
        typedArray.recycle()
        // The timer starts at view setup, before the order data is read.
        countdownView.start(MILLISECOND)
        countdownView.setOnCountdownEndListener(this)
        orderCurrencySelectAdapter = OrderCurrencySelectAdapter(R.layout.item_order_currency_layout)
        myRecyclerView.setLayoutManager(LinearLayoutManager(this))
        myRecyclerView.setAdapter(orderCurrencySelectAdapter)
        orderCurrencySelectAdapter.setOnItemClickListener(this)

        submit.setOnClickListener(this)

        EventBusUtil.register(this)
    }

    override fun initData() {
        groupName = intent.getStringExtra("groupName")
        groupAvatar = intent.getStringExtra("groupAvatar")
        expandCapacity = intent.getIntExtra("expandCapacity", 0)
        groupCapacity = intent.getIntExtra("groupCapacity", 0)
        businessType = intent.getIntExtra("businessType", 0)
        // If the extra is absent, orderId and the currency list stay null and nothing is
        // preselected.
        orderBean = intent.getSerializableExtra("orderBean") as OrderBean?
        orderId = orderBean?.orderId

        // Example: expandCapacity 10 and groupCapacity 50 give 60 for type 2 or 5, with 5 then
        // sent as type 3; type 3 itself gives only 10; unknown types keep the current capacity,
        // which starts at 0.
        capacity = when (businessType) {
            1 -> expandCapacity
            2 -> expandCapacity + groupCapacity //原群容量 + 扩容容量
            5 -> {
                businessType = 3
                expandCapacity + groupCapacity//原群容量 + 扩容容量
            }
            3, 4 -> expandCapacity//扩容容量
            else -> {
                capacity
            }
        }
        purchaseCapacity.text = capacity.toString()

        // Each entry with isDefault == 1 is marked checked, and the last such entry becomes
        // currencyInfo and sets the labels.
        orderBean?.listCost?.let {
            for (currencyBeans in it) {
                if (currencyBeans.isDefault == 1) {
                    currencyBeans.isChecked = true
                    currencyInfo = currencyBeans
                    total.text = currencyInfo?.totalAmount
                    currencyType.text = currencyInfo?.currency
                }
            }
        }
        orderCurrencySelectAdapter.setNewData(orderBean?.listCost)
    }

    override fun onEnd(cv: CountdownView?) {
        submit.isEnabled = false
        submit.setBackgroundResource(R.drawable.btn_gray_radius_5)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Clears the previous selection's flag before swapping, so the old row no longer shows as
        // checked.
        currencyInfo?.isChecked = false
        currencyInfo = adapter?.data?.get(position) as CurrencyInfoBean
        currencyInfo?.isChecked = true
        // A full refresh redraws both the old row and the new row.
        adapter?.notifyDataSetChanged()

        total.text = currencyInfo?.totalAmount
        currencyType.text = currencyInfo?.currency
    }

    override fun onClick(v: View?) {
        if (null == currencyInfo) {
            ToastUtil.showToast(getString(R.string.didi_toast_tips3))
            return
        }
        val bodyParam = JsonObject()
        bodyParam.addProperty("id", orderId)
        bodyParam.addProperty("businessType", businessType)
        bodyParam.addProperty("extraExpand", capacity)
        bodyParam.addProperty("groupName", groupName)
        bodyParam.addProperty("payCoinType",currencyInfo?.currency)
        bodyParam.addProperty("totalPay",currencyInfo?.totalAmount)
        // The request runs on the io scheduler, and the result is delivered on the main thread.
        RetrofitClient.get().retrofit.create(ApiService::class.java)
                .createOrder(DataUtil.creatRequestBody(bodyParam))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<PayVipBodyBean>() {
                    override fun onSuccess(responseResult: PayVipBodyBean?) {
                        try {
                            // The !! operators throw if the currency, amount, response or orderId
                            // is null, and the empty catch then ends the call without starting
                            // payment.
                            PaymentUtil.pay(this@ConfirmOrderActivity,currencyInfo!!.currency,currencyInfo?.totalAmount!!,
                                    responseResult!!,orderId!!,  businessType)
                        } catch (e: Exception) {
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView.
        EventBusUtil.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun callBack(messageEvent: MessageEvent<Int>) {
        // Only code 11 is acted on; other codes are ignored.
        when(messageEvent.code){
            11 -> {
                // groupId must hold a numeric string by this point, because toLong throws
                // otherwise.
                val intent = ConversationActivity.buildConversationIntent(this, Conversation.ConversationType.Group, groupName,
                        groupId.toLong(), groupAvatar)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP //不新开activity
                startActivity(intent)
                finish()
            }
        }
    }

    companion object {
        @JvmField
        var groupId:String = ""
    }

}
