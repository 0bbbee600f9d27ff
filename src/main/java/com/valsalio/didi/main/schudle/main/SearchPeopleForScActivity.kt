/*
 * Lets the user search the current sub-company's cached organization entries of type 2 by name,
 * pick one, and hand it back before closing. initView reads the mode from the intent, then getData
 * fills organs, then searchEDit sets up the list and the text watcher. Each text change filters
 * organs into searchs, and the adapter is given that same list, so a clicked position indexes
 * searchs directly. Depending on forType, the pick is either posted on EventBus or returned
 * through setResult.
 */
package com.valsalio.didi.main.schudle.main

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.organizational.OrganInfo
import com.valsalio.didi.main.schudle.adapter.SearchpeopleForScAdapter
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.SpUtil
import com.gyf.immersionbar.ImmersionBar

import org.greenrobot.eventbus.EventBus

class SearchPeopleForScActivity : BaseActivity() {

    /**
     * Delivery mode for a picked entry; read from the intent in initView, where a missing extra
     * gives 1, not this field's 0.
     */
    var forType=0
    /**
     * Only forwarded with the mode 5 event.
     */
    var forPos=0
    var spaceId = 0
    private var mSearchText = ""
    var organAdapter: SearchpeopleForScAdapter? = null
    var organs = ArrayList<OrganInfo>()
    /**
     * Current matches; the adapter is handed this same list, so it must hold exactly what is
     * shown.
     */
    var searchs = ArrayList<OrganInfo>()
    override fun initView() {

        ImmersionBar.with(this).statusBarView(findViewById<View>(R.id.status_bar_view)).navigationBarColor(R.color.white).init()
        findViewById<TextView>(R.id.search_cancel).setOnClickListener {
            finish()
        }
       // The relabelled view still only calls finish, so tapping it closes with no pick delivered.
       findViewById<TextView>(R.id.search_cancel).text="确定"
        forType=intent.getIntExtra("forType",1)
        forPos=intent.getIntExtra("forPos",0)

        // Clears the shared ChatManager checks collection before a new search starts.
        ChatManager.Instance().checks.clear()
        getData()
        searchEDit()

    }
    fun searchEDit() {
        organAdapter = SearchpeopleForScAdapter(ArrayList<OrganInfo>())
        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(this)
        organAdapter!!.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = organAdapter
        findViewById<EditText>(R.id.search_edit).addTextChangedListener(textWatcher)
        MyAppUtil.showSoftInputFromWindow(this, findViewById<EditText>(R.id.search_edit))

        // Modes 1, 2 and 5 post an EventBusBean with codes 844, 846 and 896, carrying logo, id as
        // a string and name; mode 5 adds forPos. Modes 3, 4 and 6 return the OrganInfo with result
        // codes 500, 5002 and 5003. Any other mode delivers nothing, but the screen still
        // finishes.
        organAdapter!!.setOnItemClickListener { adapter, view, position ->

            when(forType){
                1-> {
                    EventBus.getDefault().post(
                        EventBusBean(
                            844,
                            searchs.get(position).logo, searchs.get(position).id.toString(),
                            searchs.get(position).name
                        )
                    )
                }
                2-> {
                    EventBus.getDefault().post(
                        EventBusBean(
                            846,
                            searchs.get(position).logo, searchs.get(position).id.toString(),
                            searchs.get(position).name.toString()
                        )
                    )
                }
                5->{
                    EventBus.getDefault().post(
                        EventBusBean(
                            896,
                            searchs.get(position).logo, searchs.get(position).id.toString(),
                            searchs.get(position).name.toString(),forPos
                        )
                    )
                }
                3->{
                    var intent=Intent()
                    intent.putExtra("organInfo",searchs.get(position))
                    setResult(500,intent)
                }
                4->{
                    var intent=Intent()
                    intent.putExtra("organInfo",searchs.get(position))
                    setResult(5002,intent)
                }
                6->{
                    var intent=Intent()
                    intent.putExtra("organInfo",searchs.get(position))
                    setResult(5003,intent)
                }
            }

            finish()

        }

    }
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // Reads the field rather than s and trims it, so input of only spaces is handled as
            // empty.
            mSearchText = findViewById<EditText>(R.id.search_edit).text.toString().trim()

            if (mSearchText.length > 0) {
                querySpace(mSearchText)
            } else {
                // An empty key shows an empty list rather than the no-result hint.
                searchs.clear()
                organAdapter?.setNewData(searchs)
                findViewById<ImageView>(R.id.search_hint).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }
    private fun querySpace(key: String) {
        searchs.clear()
        for (organInfo in organs) {
            try {
                // Case-insensitive substring match: key "Ab" matches name "lab". A null name
                // yields null, which is not equal to true, so that entry is left out.
                if ( organInfo?.name?.toLowerCase()?.contains(key.toLowerCase())==true) {
                    searchs.add(organInfo)
                }
            } catch (e: Exception) {
                searchs.add(organInfo)
            }
        }
        organAdapter?.setSearchText(key)

        // With no match, the adapter keeps its previous data; only the visibility of the hint and
        // the list changes.
        if (searchs?.size?:0 > 0) {
            organAdapter?.setNewData(searchs)
            findViewById<ImageView>(R.id.search_hint).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.search_hint).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        }
    }

    fun getData() {
        organs.clear()
        // Only type 2 entries of the current sub-company's list become search candidates.
        var organs1=SpUtil.getOrganByIds(SpUtil.getSubCompanyId())

        organs1.map {
            if (it.type==2) {
                organs.add(it)
            }
        }
        if ((organs?.size?:0)>1) {
            // Entries with a higher level come first in search results.
            organs.sortByDescending {
                it.level
            }
        }

        if ((organs?.size?:0)>1) {
            // sortByDescending is stable and every kept entry has type 2, so this pass keeps the
            // level order.
            organs.sortByDescending {
                it.type
            }
        }

    }


    override fun getLayoutResId(): Int {
        return R.layout.activity_search_disk
    }
}
