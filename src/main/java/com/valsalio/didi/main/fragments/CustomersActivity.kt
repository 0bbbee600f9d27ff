/*
 * Loads an adviser's customers in one network request, then lets the user search them by name,
 * reorder them by any of twelve sort keys and narrow them with one of two date filters. Each
 * customer row opens a dialog of actions. customerList fills organs, the full list in its current
 * order. querySpace and the sort listener both rebuild searchs from organs, using the name match
 * plus the applied filter, and hand it to organAdapter. The shared state mSearchText and pick is
 * read by every rebuild, so a new sort keeps the current search and filter. The flags drop and
 * sort track whether the sort dropdown and the filter panel are open, and opening one hides the
 * other.
 */
package com.valsalio.didi.main.fragments

import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valsalio.didi.R
import com.valsalio.didi.api.UserApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.help.BusinessTokenHelper
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.wealth.Customer1Dialog
import com.valsalio.didi.main.wealth.CustomerAdapter
import com.valsalio.didi.main.wealth.CustomerSortAdapter
import com.valsalio.didi.model.CustomerBean
import com.valsalio.didi.view.My1RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CustomersActivity : BaseActivity() {
    /**
     * Display mode passed to organAdapter.setDType; tapping tv_ms flips it between 0 and 1.
     */
    var type = 0
    override fun getLayoutResId(): Int {
        return R.layout.activity_customers
    }

    /**
     * These mirror the visibility of fr_drop (drop) and fr_sx (sort). Every handler that shows or
     * hides a panel updates its flag, so the next tap toggles the right way.
     */
    var drop = false
    var sort = false
    /**
     * pick is the applied filter that every list rebuild reads: 0 means none, 1 keeps
     * getDiffBirthdays under 30, and 2 keeps getNearEndDateDiffDays under 60. pick1 is the draft
     * chosen in the filter panel, and only tv_qd turns it into pick.
     */
    var pick = 0
    var pick1 = 0
    var sortd = 0
    var organAdapter: CustomerAdapter? = null
    var organAdapter1: CustomerSortAdapter? = null
    override fun initView() {
        initToolbar(false, "成功客户", getTheme().obtainStyledAttributes(intArrayOf(R.drawable.ic_back)).getResourceId(0, R.drawable.ic_back))
        ImmersionBar.with(this)
            .navigationBarColor(R.color.white)
            .statusBarColor(R.color.color_CF9A67)//状态栏颜色
            .transparentStatusBar() //透明状态栏
            .init()
        toolbar?.setBackgroundResource(R.color.color_CF9A67)
        findViewById<TextView>(R.id.tv_title).setTextColor(getColor(R.color.white))
        // The adapter starts with the still-empty organs list. Rows appear once customerList's
        // success handler calls setNewData, and organs is later replaced by new list objects
        // rather than refilled.
        organAdapter = CustomerAdapter(organs)
        findViewById<My1RecyclerView>(R.id.organ_list)?.setLayoutManager(LinearLayoutManager(this))
        organAdapter!!.bindToRecyclerView(findViewById<RecyclerView>(R.id.organ_list))
        // The dropdown shows the citys labels, and the position clicked selects the sort branch in
        // the listener below.
        organAdapter1 = CustomerSortAdapter(citys.asList())
        findViewById<RecyclerView>(R.id.organ_list1)?.setLayoutManager(LinearLayoutManager(this))
        organAdapter1!!.bindToRecyclerView(findViewById<RecyclerView>(R.id.organ_list1))
        // The request is asynchronous and its result is delivered on the main thread, so it is
        // handled only after initView has finished wiring the listeners below.
        customerList()
        organAdapter?.setItemClickListener(object : CustomerAdapter.ItemClickListener {
            override fun onItemClick(
                bean: CustomerBean,
                position: Int
            ) {

                // Dialog indices 0 and 1 open two pages built from the customer's efCustInfoId and
                // bgCustInfoId through BusinessTokenHelper.getWealthInfo2. Index 2 dials the
                // mobile number. A null id is joined into the string as the text null.
                Customer1Dialog(mContext, 1) { index, fp ->
                    when (index) {
                        0 -> {

                            val url =
                                "https://wealth.example/ef/ef-mobile/index.html#/customerNavs/p2p-follow?keyP2p=p2pFinsh&type=&name=financial&personInfo=true&isApp=1&efCustInfoId=" + bean?.efCustInfoId + "&custId=" + bean?.bgCustInfoId

                            BusinessTokenHelper.getWealthInfo2(mContext, url)
                        }
                        1 -> {
                            val url =
                                "https://wealth.example/ef/ef-mobile/index.html#customerNavs/successCustomer?type=success&isApp=1&efCustInfoId=" + bean?.efCustInfoId + "&custId=" + bean?.bgCustInfoId
                            BusinessTokenHelper.getWealthInfo2(mContext, url)
                        }
                        2 -> {

                            // ACTION_DIAL only opens the dialer with the number filled in, so no
                            // call permission is needed; a null mobile gives tel:null.
                            startActivity(
                                Intent(
                                    Intent.ACTION_DIAL,
                                    Uri.parse("tel:" + bean?.getMobile())
                                )
                            )
                        }
                    }
                }.show()


            }

        })
        // Each tap flips type between 0 and 1, swaps the button text and pushes the new mode to
        // the adapter.
        findViewById<TextView>(R.id.tv_ms).setOnClickListener {
            if (type == 0) {
                findViewById<TextView>(R.id.tv_ms).setText("详情")
                type = 1
            } else {
                findViewById<TextView>(R.id.tv_ms).setText("简易")
                type = 0
            }
            organAdapter?.setDType(type)
        }
        // Opening the sort dropdown always closes the filter panel first, so at most one overlay
        // is visible.
        findViewById<TextView>(R.id.tv_sort).setOnClickListener {
            sort = false
            findViewById<FrameLayout>(R.id.fr_sx).setVisibility(View.GONE)
            if (drop) {
                drop = false
                findViewById<FrameLayout>(R.id.fr_drop).setVisibility(View.GONE)
            } else {
                drop = true
                findViewById<FrameLayout>(R.id.fr_drop).setVisibility(View.VISIBLE)
            }
        }
        // Opening the panel resets the draft to the applied filter and repaints both chips from
        // pick, so choices left uncommitted last time are dropped. Example: pick 2 paints tv_sr1
        // with bg_border_253 and tv_sr with bg_border_254.
        findViewById<LinearLayout>(R.id.ll_sx).setOnClickListener {
            drop=false
            pick1 = pick
            findViewById<FrameLayout>(R.id.fr_drop).setVisibility(View.GONE)
            if (pick == 0) {
                findViewById<TextView>(R.id.tv_sr)
                    .setBackgroundResource(R.drawable.bg_border_254)
                findViewById<TextView>(R.id.tv_sr1)
                    .setBackgroundResource(R.drawable.bg_border_254)
            } else if (pick == 1) {
                findViewById<TextView>(R.id.tv_sr)
                    .setBackgroundResource(R.drawable.bg_border_253)
                findViewById<TextView>(R.id.tv_sr1)
                    .setBackgroundResource(R.drawable.bg_border_254)
            } else {
                findViewById<TextView>(R.id.tv_sr)
                    .setBackgroundResource(R.drawable.bg_border_254)
                findViewById<TextView>(R.id.tv_sr1)
                    .setBackgroundResource(R.drawable.bg_border_253)
            }
            // Toggles the panel the same way tv_sort toggles the dropdown.
            if (sort) {
                sort = false

                findViewById<FrameLayout>(R.id.fr_sx).setVisibility(View.GONE)
            } else {
                sort = true

                findViewById<FrameLayout>(R.id.fr_sx).setVisibility(View.VISIBLE)
            }
        }

        // Chip taps change only pick1 and the chip backgrounds, and the toggle tests the applied
        // pick, not the draft. Example: with pick 1, tapping tv_sr sets pick1 to 0 and
        // unhighlights the chip; with pick 0 or 2 it sets pick1 to 1.
        findViewById<TextView>(R.id.tv_sr).setOnClickListener {
            findViewById<TextView>(R.id.tv_sr1).setBackgroundResource(R.drawable.bg_border_254)
            if (pick == 1) {
                findViewById<TextView>(R.id.tv_sr).setBackgroundResource(R.drawable.bg_border_254)
                pick1 = 0
            } else {
                findViewById<TextView>(R.id.tv_sr).setBackgroundResource(R.drawable.bg_border_253)
                pick1 = 1
            }
        }
        // Mirrors tv_sr for filter 2, clearing the other chip's highlight first.
        findViewById<TextView>(R.id.tv_sr1).setOnClickListener {
            findViewById<TextView>(R.id.tv_sr).setBackgroundResource(R.drawable.bg_border_254)

            if (pick == 2) {
                findViewById<TextView>(R.id.tv_sr1).setBackgroundResource(R.drawable.bg_border_254)
                pick1 = 0
            } else {
                findViewById<TextView>(R.id.tv_sr1).setBackgroundResource(R.drawable.bg_border_253)
                pick1 = 2
            }
        }
        // Clears both the applied and the draft filter, then reruns the search so the list shows
        // every name match again.
        findViewById<TextView>(R.id.tv_qk).setOnClickListener {
            pick = 0
            pick1 = 0
            sort = false
            findViewById<FrameLayout>(R.id.fr_sx).setVisibility(View.GONE)
            querySpace(mSearchText)
        }
        // Commits the draft: pick takes pick1, and the list is rebuilt with the current search
        // text.
        findViewById<TextView>(R.id.tv_qd).setOnClickListener {
            pick = pick1
            pick1 = 0
            sort = false
            findViewById<FrameLayout>(R.id.fr_sx).setVisibility(View.GONE)
            querySpace(mSearchText)
        }

        // A tap on the overlay itself closes it and clears its flag.
        findViewById<FrameLayout>(R.id.fr_drop).setOnClickListener {
            drop = false
            findViewById<FrameLayout>(R.id.fr_drop).setVisibility(View.GONE)
        }
        findViewById<FrameLayout>(R.id.fr_sx).setOnClickListener {
            sort = false
            findViewById<FrameLayout>(R.id.fr_sx).setVisibility(View.GONE)
        }
        // Each position only reorders organs and never drops a customer; the name and pick filters
        // are applied afterwards.
        organAdapter1?.setItemClickListener(object : CustomerSortAdapter.ItemClickListener {
            override fun onItemClick(position: Int) {
                drop = false
                findViewById<FrameLayout>(R.id.fr_drop).setVisibility(View.GONE)
                // For positions 0 and 1, every customer goes into orgaL, so the whole list is
                // ordered by getDiffBirthdays and the appended list adds nothing.
                if (position == 0 ) {
                    var list = ArrayList<CustomerBean>()
                    for (i in organs) {
                        i.getDiffBirthdays()
                    }
                    val orgaL = ArrayList<CustomerBean>()
                    for (i in organs) {
                        i.getDiffBirthdays()
                        orgaL.add(i)
                    }
                    if (orgaL.size > 1) {
                        orgaL.sortBy { it.getDiffBirthdays() }
                    }
                    organs = orgaL
                    organs.addAll(list)
                }
                if (position == 1) {
                    var list = ArrayList<CustomerBean>()
                    for (i in organs) {
                        i.getDiffBirthdays()
                    }
                    val orgaL = ArrayList<CustomerBean>()
                    for (i in organs) {
                        i.getDiffBirthdays()
                        orgaL.add(i)
                    }
                    if (orgaL.size > 1) {
                        orgaL.sortByDescending { it.getDiffBirthdays() }
                    }
                    organs = orgaL
                    organs.addAll(list)
                }
                // Positions 2 to 5 sort organs in place by a single key, with no separate pass for
                // missing values.
                if (position == 2) {


                    if (organs.size > 1) {
                        organs.sortBy { it.getInvestingAmount() }
                    }
                }
                if (position == 3) {


                    if (organs.size > 1) {
                        organs.sortByDescending { it.getInvestingAmount() }
                    }
                }
                if (position == 4) {


                    if (organs.size > 1) {
                        organs.sortBy { it.getFirstInvestDate() }
                    }
                }
                if (position == 5) {


                    if (organs.size > 1) {
                        organs.sortByDescending { it.getFirstInvestDate() }
                    }
                }
                // Positions 6 to 11 split customers on whether the key is null. They sort only the
                // non-null part, then append the null ones in their previous order, so missing
                // dates end up last in both directions. Example: keys 5, null, 2 give 2, 5, null
                // ascending and 5, 2, null descending.
                if (position == 6) {
                    var list = ArrayList<CustomerBean>()

                    for (i in organs) {
                        if (i.getNearInvestDate() == null) {
                            list.add(i)
                        }
                    }
                    val orgaL = ArrayList<CustomerBean>()
                    for (i in organs) {
                        if (i.getNearInvestDate() != null) {
                            orgaL.add(i)
                        }
                    }
                    if (orgaL.size > 1) {
                        orgaL.sortBy { it.getNearInvestDate() }
                    }
                    organs = orgaL
                    organs.addAll(list)

                }
                if (position == 7) {
                    var list = ArrayList<CustomerBean>()

                    for (i in organs) {
                        if (i.getNearInvestDate() == null) {
                            list.add(i)
                        }
                    }
                    val orgaL = ArrayList<CustomerBean>()
                    for (i in organs) {
                        if (i.getNearInvestDate() != null) {
                            orgaL.add(i)
                        }
                    }
                    if (orgaL.size > 1) {
                        orgaL.sortByDescending { it.getNearInvestDate() }
                    }
                    organs = orgaL
                    organs.addAll(list)

                }
                if (position == 8) {
                    var list = ArrayList<CustomerBean>()
                    for (i in organs) {
                        if (i.getNearEndDate() == null) {
                            list.add(i)
                        }
                    }
                    val orgaL = ArrayList<CustomerBean>()
                    for (i in organs) {
                        if (i.getNearEndDate() != null) {
                            orgaL.add(i)
                        }
                    }
                    if (orgaL.size > 1) {
                        orgaL.sortBy { it.getNearEndDate() }
                    }
                    organs = orgaL
                    organs.addAll(list)


                }
                if (position == 9) {
                    var list = ArrayList<CustomerBean>()
                    for (i in organs) {
                        if (i.getNearEndDate() == null) {
                            list.add(i)
                        }
                    }
                    val orgaL = ArrayList<CustomerBean>()
                    for (i in organs) {
                        if (i.getNearEndDate() != null) {
                            orgaL.add(i)
                        }
                    }
                    if (orgaL.size > 1) {
                        orgaL.sortByDescending { it.getNearEndDate() }
                    }
                    organs = orgaL
                    organs.addAll(list)


                }
                if (position == 10) {
                    var list = ArrayList<CustomerBean>()
                    for (i in organs) {
                        if (i.getLastEndDate() == null) {
                            list.add(i)
                        }
                    }
                    val orgaL = ArrayList<CustomerBean>()
                    for (i in organs) {
                        if (i.getLastEndDate() != null) {
                            orgaL.add(i)
                        }
                    }
                    if (orgaL.size > 1) {
                        orgaL.sortBy { it.getLastEndDate() }
                    }
                    organs = orgaL
                    organs.addAll(list)


                }
                if (position == 11) {
                    var list = ArrayList<CustomerBean>()
                    for (i in organs) {
                        if (i.getLastEndDate() == null) {
                            list.add(i)
                        }
                    }
                    val orgaL = ArrayList<CustomerBean>()
                    for (i in organs) {
                        if (i.getLastEndDate() != null) {
                            orgaL.add(i)
                        }
                    }
                    if (orgaL.size > 1) {
                        orgaL.sortByDescending { it.getLastEndDate() }
                    }
                    organs = orgaL
                    organs.addAll(list)


                }
                // After sorting, the visible list is rebuilt from the name match, then the applied
                // pick filter is re-run.
                searchs.clear()
                // A customer whose name is null never matches, even when the search text is empty.
                for (i in organs) {
                    if (i.getName()?.contains(mSearchText) == true) {
                        searchs.add(i)
                    }
                }
                if (pick == 1) {
                    searchs = searchs.filter { it.getDiffBirthdays() < 30 } as ArrayList<CustomerBean>
                } else if (pick == 2) {
                    searchs = searchs.filter { it.getNearEndDateDiffDays() < 60 } as ArrayList<CustomerBean>
                }

                // citys[position] names the chosen order on tv_sort, so citys must list its labels
                // in the same order as the position branches above.
                findViewById<TextView>(R.id.tv_sort).setText(citys[position])
                organAdapter?.setNewData(searchs)
            }

        })

        findViewById<EditText>(R.id.search_edit).addTextChangedListener(textWatcher)
    }

    /**
     * Twelve labels at indices 0 to 11, one per sort branch. Reordering them without reordering
     * the branches would mislabel the sort.
     */
    private val citys = arrayOf(
        "生日升序",
        "生日降序",
        "在投余额升序",
        "在投余额降序",
        "首次投资日期升序",
        "首次投资日期降序",
        "最近投资日期升序",
        "最近投资日期降序",
        "最近一次到期日升序",
        "最近一次到期日降序",
        "最后一次到期日升序",
        "最后一次到期日降序"
    )
    /**
     * organs holds every loaded customer in the current sort order. searchs is the subset on
     * screen, rebuilt from organs on each search, sort or filter change.
     */
    var organs = ArrayList<CustomerBean>()
    var searchs = ArrayList<CustomerBean>()


    /**
     * The trimmed search text is kept so that sort and filter rebuilds reuse the current query.
     */
    private var mSearchText = ""
    /**
     * Rebuilds searchs in two steps: first names containing key, where an empty key matches every
     * non-null name, then the applied pick filter. Example: with pick 2, a customer with
     * getNearEndDateDiffDays 45 is kept and one with 60 is dropped.
     */
    private fun querySpace(key: String) {
        searchs.clear()
        for (i in organs) {
            if (i.getName()?.contains(key) == true) {
                searchs.add(i)
            }
        }
        if (pick == 1) {

            searchs = searchs.filter { it.getDiffBirthdays() < 30 } as ArrayList<CustomerBean>
        } else if (pick == 2) {

            searchs = searchs.filter { it.getNearEndDateDiffDays() < 60 } as ArrayList<CustomerBean>
        }

        organAdapter?.setNewData(searchs)
    }

    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // Reads and trims the field text rather than using s, so leading or trailing spaces
            // don't affect matching.
            val key = (findViewById<EditText>(R.id.search_edit) as EditText).text.trim()
                .toString()
            mSearchText = key
            // Both branches end in querySpace with the same text, so clearing the field restores
            // the full list under the current filter.
            if (key.length > 0) {
                querySpace(key)
            } else {
                querySpace("")
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    /**
     * Loads every customer of the adviser that the wealth page hands on (empId) in one request:
     * pageNo 1 with pageSize Integer.MAX_VALUE stands in for "no paging". organs is emptied first,
     * so the old rows never mix with the new ones.
     */
    fun customerList() {
        organs.clear()
        val rawParameters = HashMap<String, Any>()
        // A missing empId is sent as an empty string instead of being left out.
        rawParameters["empId"] = intent.getStringExtra("empId") ?: ""
        rawParameters["pageNo"] = "1"
        rawParameters["pageSize"] = Integer.MAX_VALUE.toString()
        val service = RetrofitClient.get().retrofit.create(
            UserApiService::class.java
        )
        val observable = service.customerList(rawParameters)
        // The request runs on the io scheduler, and the result handler runs on the main thread,
        // where it can update views.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    Log.d("sadasd", data.toString())
                    // Parses the string form of data as a JSON array of CustomerBean and replaces
                    // organs with the new list.
                    organs = Gson().fromJson<ArrayList<CustomerBean>>(
                        data.toString(),
                        object : TypeToken<List<CustomerBean>>() {}.type
                    )
                    Log.d("sadasd", "" + organs.size)
                    // Sets the initial order with the same null-last split as sort position 9:
                    // descending by getNearEndDate, with customers lacking that date at the end.
                    var list = ArrayList<CustomerBean>()

                    for (i in organs) {
                        if (i.getNearEndDate() == null) {
                            list.add(i)
                        }
                    }
                    val orgaL = ArrayList<CustomerBean>()
                    for (i in organs) {
                        if (i.getNearEndDate() != null) {
                            orgaL.add(i)
                        }
                    }
                    if (orgaL.size > 1) {
                        orgaL.sortByDescending { it.getNearEndDate() }
                    }
                    organs = orgaL
                    organs.addAll(list)

                    // The search text and pick filter are not applied here, so the first load
                    // shows every customer.
                    searchs.clear()
                    searchs.addAll(organs)
                    organAdapter?.setNewData(searchs)
                    // The count line is shown only when at least one customer loaded. It reports
                    // organs.size, which equals searchs.size at this point.
                    if (searchs.size > 0) {
                        findViewById<TextView>(R.id.tv_peopleNumber).setText("共" + organs.size + "位成功客户")
                        findViewById<TextView>(R.id.tv_peopleNumber).setVisibility(View.VISIBLE)
                    } else {
                        findViewById<TextView>(R.id.tv_peopleNumber).setVisibility(View.GONE)
                    }
                }

            })
    }

}
