/*
 * Lets the user pick a currency balance for a red packet from a list passed in by the caller, with
 * a search box that filters that list as the text changes. A tap returns the chosen item to the
 * caller and closes the screen.
 */
package com.valsalio.didi.main.im.groupchat

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.main.im.adapter.RedPacketCurrencySelectAdapter
import com.valsalio.didi.model.MyBalanceBean
import java.util.Locale

/**
 * 选择红包时修改币种
 */
class RedPacketCurrencySelectActivity : BaseActivity(), BaseQuickAdapter.OnItemClickListener {
    /**
     * This is the full incoming list. Filtering always starts from it, so deleting characters
     * widens the results again.
     */
    private var list: ArrayList<MyBalanceBean> = ArrayList()
    private var redAdapter: RedPacketCurrencySelectAdapter? = null
    private var selectItem: MyBalanceBean? = null
    override fun getLayoutResId(): Int {
        return R.layout.activity_red_packet_currency_select
    }

    override fun initView() {
        title = getString(R.string.change_type)
        findViewById<TextView>(R.id.tv_title_right).visibility = View.GONE
        findViewById<EditText>(R.id.et_msg_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val searchStr = s?.toString() ?: ""
                if (searchStr.isEmpty()) {
                    //还原
                    redAdapter?.setNewData(list)
                } else {
                    val filterList = ArrayList<MyBalanceBean>()
                    for (item in list) {
                        // Matching is a case-insensitive substring test. With BTC and USDT, typing
                        // "t" keeps both, and typing "us" keeps only USDT. A null currency becomes
                        // "", so that item drops out of any non-empty search.
                        val currency = item.currency?.toLowerCase(Locale.getDefault()) ?: ""
                        if (currency.contains(searchStr.toLowerCase(Locale.getDefault()))) {
                            filterList.add(item)
                        }

                    }
                    redAdapter?.setNewData(filterList)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    override fun initData() {
        super.initData()
        // Without this extra, redAdapter stays null and the watcher's safe calls do nothing.
        if (intent.hasExtra("extra_support_currency")) {
            list = intent.getParcelableArrayListExtra("extra_support_currency") ?: ArrayList()
            selectItem = intent.getParcelableExtra("extra_select_currency")
            redAdapter = RedPacketCurrencySelectAdapter(list)
            redAdapter!!.bindToRecyclerView(findViewById(R.id.recyclerView))
            redAdapter!!.onItemClickListener = this
        }
    }



    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        selectItem = redAdapter?.getItem(position)
        val intent = Intent()
        // The choice comes back under the same key as the incoming list, with result code 200, and
        // it replaces the preselected item.
        intent.putExtra("extra_support_currency", selectItem)
        setResult(200, intent)
        finish()
    }
}
