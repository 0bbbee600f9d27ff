/*
 * Shows the group currencies fetched from the server in a ListView under a toolbar whose
 * right-side label is made visible and set to the finish text. initView sets up the toolbar first
 * and then starts the request, and the response is handled on the main thread. There, the results
 * are appended to mlist and an adapter is built over that list. No click handler is attached to
 * the right-side label in this class.
 */
package com.valsalio.didi.main.im.groupchat

import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.model.GroupCurrencyBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

/**
 * 选择群币
 */
class GroupChatCurrencySecletActivity: BaseActivity() {
    /**
     * Backing list for the adapter; it is only appended to and is not cleared anywhere in this
     * class.
     */
    private val mlist: ArrayList<GroupCurrencyBean> = ArrayList()

    override fun getLayoutResId(): Int {
        return R.layout.activity_group_chat_currency_select
    }

    override fun initView() {
        // Reads the back icon from the current theme's attribute, falling back to
        // R.drawable.ic_back when the theme does not set it; recycle frees the TypedArray once the
        // id is read.
        val backAttrs = theme.obtainStyledAttributes(intArrayOf(R.attr.ic_back_white))
        val backResId = backAttrs.getResourceId(0, R.drawable.ic_back)
        backAttrs.recycle()
        initToolbar(
            false,
            R.string.change_type,
            backResId
        )

        findViewById<TextView>(R.id.tv_title_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title_right).setText(R.string.finish)
        findViewById<TextView>(R.id.tv_title_right).setTextColor(ContextCompat.getColor(this, R.color.white))
        queryCurrencyList()
    }

    private fun queryCurrencyList() {
        val apiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        val observable = apiService.queryCurrencyList()

        // The request runs on the io scheduler and results are delivered on the main thread,
        // because onSuccess touches views.
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object: BaseObserver<ArrayList<GroupCurrencyBean>>() {
                override fun onSuccess(data: ArrayList<GroupCurrencyBean>?) {
                    // A null response leaves mlist empty and sets no adapter, so the list stays
                    // blank.
                    if (data != null) {
                        mlist.addAll(data)
                        val currencySelectAdapter = GroupChatCurrencySelectAdapter(mContext, mlist)
                        findViewById<ListView>(R.id.listview).adapter = currencySelectAdapter
                    }
                }
            })
    }
}
