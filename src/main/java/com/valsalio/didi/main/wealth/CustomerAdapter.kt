/*
 * Binds CustomerBean rows into customer_item, where the adapter-wide type field picks one of two
 * blocks for every row. Type 0 shows the ll_jd block: name, sex icon, birthday and order-due
 * countdowns, phone, and an icon that reports the tap to ItemClickListener. Any other type shows
 * the ll_fz block: investing amount and dates, plus buttons that open web pages through
 * BusinessTokenHelper or the dialer. Tapping tv_ztje toggles the nested order_list1, which
 * investingOrders fills from the server through a CustomerOrderAdapter while a loading dialog is
 * shown on the host BaseActivity.
 */
package com.valsalio.didi.main.wealth

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.api.UserApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.help.BusinessTokenHelper
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.model.CustomerBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The context must be a BaseActivity, because investingOrders casts it to show and dismiss the
 * loading dialog.
 */
class CustomerAdapter(list: List<CustomerBean>) : BaseQuickAdapter<CustomerBean, BaseViewHolder>(R.layout.customer_item, list) {

    /**
     * Stays null until setItemClickListener is called, and a null value makes the type-0 icon tap
     * do nothing; the ll_fz block never uses it.
     */
    private var mListener: ItemClickListener? = null

    /**
     * Assigning this directly does not rebind rows that are already shown; setDType does the same
     * and also refreshes.
     */
    var type = 0

    /**
     * Switches every row between the two layouts at once, since convert reads type on each rebind
     * triggered by notifyDataSetChanged.
     */
    fun setDType(type: Int) {
        this.type = type
        notifyDataSetChanged()
    }


    override fun convert(helper: BaseViewHolder?, item: CustomerBean?) {
        helper?.let {
            item?.let {
                // Each branch sets both blocks' visibility, because a recycled holder may still
                // show the other block from its previous bind.
                if (type == 0) {
                    helper.setGone(R.id.ll_fz, false)
                    helper.setGone(R.id.ll_jd, true)
                    helper.setText(R.id.jd_name, item.name)
                    if (item.sex == 0) {
                        helper.setImageResource(R.id.jd_sex, R.mipmap.xxhdpi_w)
                    } else {
                        helper.setImageResource(R.id.jd_sex, R.mipmap.xxhdpi_m)
                    }
                    // Under 30 days the countdown shows. For example, 12 gives "12天后生日" with
                    // jd_bir hidden, while 0 gives the today text with jd_bir shown; at 30 or more
                    // both are hidden.
                    if (item.diffBirthdays < 30) {
                        helper.setGone(R.id.jd_bir_today, true)
                        if (item.diffBirthdays == 0) {
                            helper.setText(R.id.jd_bir_today, "今天后生日")
                            helper.setGone(R.id.jd_bir, true)
                        } else {
                            helper.setText(R.id.jd_bir_today, "${item.diffBirthdays}天后生日")
                            helper.setGone(R.id.jd_bir, false)
                        }
                    } else {
                        helper.setGone(R.id.jd_bir_today, false)
                        helper.setGone(R.id.jd_bir, false)
                    }
                    // At 60 days or fewer the due countdown shows, so 45 reads "45天后订单到期"; at 61
                    // or more it is hidden.
                    if (item.nearEndDateDiffDays > 60) {
                        helper.setGone(R.id.jd_dd_today, false)
                    } else {
                        helper.setGone(R.id.jd_dd_today, true)
                        helper.setText(R.id.jd_dd_today, "${item.nearEndDateDiffDays}天后订单到期")
                    }

                    helper.setText(R.id.jd_phone, item.mobile)
                    // The click listener is set again on each bind, so the lambda captures the
                    // item currently bound rather than one from an earlier bind of this holder.
                    helper.getView<ImageView>(R.id.img_right1).setOnClickListener {
                        mListener?.run {
                            mListener?.onItemClick(item, helper.position)
                        }
                    }
                } else {
                    helper.setGone(R.id.ll_fz, true)
                    helper.setGone(R.id.ll_jd, false)
                    helper.setText(R.id.jd_name1, item.name)
                    if (item.sex == 0) {
                        helper.setImageResource(R.id.jd_sex1, R.mipmap.xxhdpi_w)
                    } else {
                        helper.setImageResource(R.id.jd_sex1, R.mipmap.xxhdpi_m)
                    }
                    // These are the same birthday rules as type 0, applied to the suffixed views
                    // of the ll_fz block.
                    if (item.diffBirthdays < 30) {
                        helper.setGone(R.id.jd_bir_today1, true)
                        if (item.diffBirthdays == 0) {
                            helper.setText(R.id.jd_bir_today1, "今天后生日")
                            helper.setGone(R.id.jd_bir1, true)

                        } else {
                            helper.setText(R.id.jd_bir_today1, "${item.diffBirthdays}天后生日")
                            helper.setGone(R.id.jd_bir1, false)

                        }
                    } else {
                        helper.setGone(R.id.jd_bir_today1, false)
                        helper.setGone(R.id.jd_bir1, false)
                    }

                    helper.setText(R.id.fz_ztje, "" + item.investingAmount)

                    // Each of the four date fields shows "--" when it is null, otherwise its
                    // string form.
                    if (item.firstInvestDate == null) {
                        helper.setText(R.id.fz_rq21, "--")
                    } else {
                        helper.setText(R.id.fz_rq21, "" + item.firstInvestDate)
                    }


                    if (item.nearInvestDate == null) {
                        helper.setText(R.id.fz_rq2, "--")
                    } else {
                        helper.setText(R.id.fz_rq2, "" + item.nearInvestDate)
                    }


                    if (item.nearEndDate == null) {
                        helper.setText(R.id.fz_rq41, "--")
                    } else {
                        helper.setText(R.id.fz_rq41, "" + item.nearEndDate)
                    }

                    if (item.lastEndDate == null) {
                        helper.setText(R.id.fz_rq4, "--")
                    } else {
                        helper.setText(R.id.fz_rq4, "" + item.lastEndDate)
                    }



                    // The list is hidden on every bind, so a recycled holder never shows another
                    // customer's orders.
                    helper.setGone(R.id.order_list1, false)
                    helper.getView<TextView>(R.id.tv_ztje).setOnClickListener {
                        // Only a positive amount reacts to the tap. A visible list is hidden; a
                        // hidden one triggers a fresh request each time it is opened.
                        if (item.investingAmount!! > 0) {

                            if (helper.getView<View>(R.id.order_list1).visibility == View.VISIBLE) {
                                helper.setGone(R.id.order_list1, false)
                            } else {
                                investingOrders(item.bgCustInfoId!!, helper.getView<RecyclerView>(R.id.order_list1))

                            }


                        }


                    }

                    // Both follow-up buttons pass a page address carrying efCustInfoId and
                    // bgCustInfoId to BusinessTokenHelper.getWealthInfo2, which decides how it is
                    // opened.
                    helper.getView<TextView>(R.id.fz_tjgj).setOnClickListener {
                        val url = "https://wealth.example/ef/ef-mobile/index.html#/customerNavs/p2p-follow?keyP2p=p2pFinsh&type=&name=financial&personInfo=true&isApp=1&efCustInfoId=${item.efCustInfoId}&custId=${item.bgCustInfoId}"

                        BusinessTokenHelper.getWealthInfo2(mContext, url)
                    }

                    helper.getView<TextView>(R.id.fz_tjgj1).setOnClickListener {

                        val url = "https://wealth.example/ef/ef-mobile/index.html#customerNavs/successCustomer?type=success&isApp=1&efCustInfoId=${item.efCustInfoId}&custId=${item.bgCustInfoId}"
                        BusinessTokenHelper.getWealthInfo2(mContext, url)
                    }

                    helper.getView<TextView>(R.id.fz_tjgj2).setOnClickListener {


                        // ACTION_DIAL only opens the dialer with the number filled in, so no call
                        // permission is needed.
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${item.mobile}"))
                        mContext.startActivity(intent)
                    }


                }
            }


        }

    }

    /**
     * 暴露点击监听方法
     */
    fun setItemClickListener(listener: ItemClickListener) {
        mListener = listener
    }

    /**
     * item点击监听类
     */
    interface ItemClickListener {
        fun onItemClick(uiMsg: CustomerBean, position: Int)
    }


    /**
     * Loads the customer's investing orders by bgCustInfoId and shows them in the given
     * RecyclerView. It is only called from the tv_ztje tap when the list is hidden.
     */
    fun investingOrders(sid: String, view: RecyclerView) {
        (mContext as BaseActivity).showLoadingDialog()
        val map = HashMap<String, Any>()
        map["bgCustInfoId"] = sid
        // The request runs on the io scheduler and the result arrives on the main thread, so the
        // view changes below happen on the UI thread.
        RetrofitClient.get().retrofit.create(UserApiService::class.java).investingOrders(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : BaseObserver<Any>() {
            override fun onSuccess(data: Any?) {

                // The dismissal is wrapped so that an exception there does not stop the list from
                // being built.
                try {
                    (mContext as BaseActivity).dismissLoadingDialog()
                } catch (e: Exception) {
                }
                // The response's string form is parsed as a JSON array of CustomerOrderBean.
                val organs: ArrayList<CustomerOrderBean> = Gson().fromJson(
                    data.toString(), object : TypeToken<List<CustomerOrderBean>>() {}.type
                )
                // A new adapter is created and bound for every open, replacing any earlier one on
                // this view.
                val adapter = CustomerOrderAdapter(organs)
                view?.run {
                    view.layoutManager = LinearLayoutManager(mContext)
                }
                adapter.bindToRecyclerView(view)
                view.visibility = View.VISIBLE

                // Limit the list height to four rows
                view.post {
                    // post waits until the rows are laid out, so the first child has a real
                    // height. With 7 orders of 50px each, the height becomes 200; with 4 or fewer,
                    // the height is left unchanged.
                    if (view.adapter != null) {
                        if (view.adapter!!.itemCount > 4) {
                            // If no child has been laid out yet, the resize is skipped.
                            val childView = view.getChildAt(0) ?: return@post
                            val itemHeight = childView.height
                            val layoutParams = view.layoutParams
                            layoutParams.height = itemHeight * 4
                            view.layoutParams = layoutParams
                        }
                    }
                }


                Log.d("sadasd", data.toString())


            }

            // On failure only the dialog is dismissed, and order_list1 stays hidden.
            override fun onError(e: Throwable) {
                super.onError(e)
                try {
                    (mContext as BaseActivity).dismissLoadingDialog()
                } catch (e: Exception) {
                }
            }
        })
    }

}
