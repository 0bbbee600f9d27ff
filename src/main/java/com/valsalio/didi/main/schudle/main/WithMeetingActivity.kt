/*
 * Lets the user choose one of their own meetings and sends the choice back over EventBus before
 * the screen closes. initView sets up the toolbar and shows the sss_dddas layout, then
 * initListView binds the adapter, starts the fetch and attaches the search watcher. Fetched
 * records go into lists, the full set, and into searchs, the rows on screen. The watcher rebuilds
 * searchs from lists on each edit, and the click handler indexes searchs, so a tapped position
 * maps to the filtered row the user sees.
 */
package com.valsalio.didi.main.schudle.main

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.utils.ViewUtil
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient1
import com.valsalio.didi.main.schudle.adapter.WithMeetingAdapter
import com.valsalio.didi.main.schudle.model.MeetingMyBean
import com.valsalio.didi.main.schudle.model.MeetingOfMyBean
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.utils.SpUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class WithMeetingActivity : BaseActivity() {

    private var adapter: WithMeetingAdapter? = null
    /**
     * Full set from the last successful fetch; only onSuccess fills it, and the filter reads it
     * without changing it.
     */
    private var lists=ArrayList<MeetingOfMyBean>()
    /**
     * Rows on screen, replaced by onSuccess and on every text change; click positions index into
     * it.
     */
    var searchs = ArrayList<MeetingOfMyBean>()
    private var mSearchText = ""

    override fun initView() {
        val imgRID: Int = backIconRes()
        initToolbar(false, "关联会议", imgRID)
        findViewById<LinearLayout>(R.id.sss_dddas).visibility= View.VISIBLE
        lists.clear()
        initListView()
    }


    fun initListView(){
        adapter= WithMeetingAdapter()
        adapter?.bindToRecyclerView(findViewById<RecyclerView>(R.id.space_recyclerView))
        // Binds the still-empty list so the view has data before the request returns.
        adapter?.setNewData(searchs)
        getMyMeeting()
        // Text typed before results arrive filters an empty lists; onSuccess then puts every
        // record into searchs whatever the field holds.
        findViewById<EditText>(R.id.search_edit).addTextChangedListener(textWatcher)
        adapter!!.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            if(ViewUtil.fastDoubleClick()){
                return@OnItemClickListener
            }
           // 842: event code for a chosen meeting
           EventBus.getDefault().post(EventBusBean(842,searchs[position].name,""+searchs[position].id))
           // Closes right after posting; the receiver gets the meeting name and its id converted
           // to a string.
           finish()

        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_with_meeting
    }

    /**
     * Requests the user's meetings by work number, running the call on the io scheduler and the
     * callbacks on the main thread, which they need because they touch views. Both callbacks close
     * the loading dialog opened here.
     */
    private fun getMyMeeting(){
        showLoadingDialog()
        val apiService = RetrofitClient1.get().retrofit.create(ApiService::class.java)
        apiService.getMyMeeting(SpUtil.getUserWorkNumber())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<MeetingMyBean>() {
                    override fun onSuccess(t: MeetingMyBean?) {
                        dismissLoadingDialog()
                        lists.clear()
                        searchs.clear()
                        // Both lists take the same records: lists keeps them for later filtering
                        // and searchs is what the adapter shows.
                        lists.addAll(t!!.records)
                        searchs.addAll(t.records)
                        adapter?.setNewData(searchs)
                        // An empty result swaps the list for the iv_queshen placeholder.
                        if(searchs.isEmpty()){
                            findViewById<TextView>((R.id.iv_queshen)).visibility=View.VISIBLE
                            findViewById<RecyclerView>(R.id.space_recyclerView).visibility=View.GONE
                        }else{
                            findViewById<TextView>((R.id.iv_queshen)).visibility=View.GONE
                            findViewById<RecyclerView>(R.id.space_recyclerView).visibility=View.VISIBLE
                        }
                    }

                    // On failure both lists keep their previous contents; the dialog closes after
                    // the base handler runs.
                    override fun onError(throwable: Throwable) {
                        super.onError(throwable)
                        dismissLoadingDialog()
                    }
                })
    }

    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        // Reads the trimmed field text and keeps case-insensitive substring matches: with names
        // Weekly Sync and Budget Review, input " SYNC " becomes sync and keeps only Weekly Sync.
        override fun afterTextChanged(editable: Editable) {
            mSearchText =
                    findViewById<EditText>(R.id.search_edit).text.trim().toString()
            if (mSearchText.isNotEmpty()) {
                searchs.clear()
                for (s in lists) {
                    // A null name never matches, since the safe call gives null and null == true
                    // is false.
                    if (s.name?.toLowerCase()?.contains(mSearchText.toLowerCase()) == true) {
                        searchs.add(s)
                    }
                }
                //这里刷新列表数据
                if (searchs.isNotEmpty()) {
                    (findViewById(R.id.search_hint) as ImageView).visibility = View.GONE
                    (findViewById(R.id.space_recyclerView) as RecyclerView).visibility = View.VISIBLE
                } else {
                    (findViewById(R.id.search_hint) as ImageView).visibility = View.VISIBLE
                    (findViewById(R.id.space_recyclerView) as RecyclerView).visibility = View.GONE
                }
                adapter?.setNewData(searchs)
            } else {
                searchs.clear()
                searchs.addAll(lists)
                adapter?.setNewData(searchs)
                (findViewById(R.id.search_hint) as ImageView).visibility = View.GONE
                (findViewById(R.id.space_recyclerView) as RecyclerView).visibility = View.VISIBLE
            }
        }
    }
}
