/*
 * Shows the current user's booked meetings in a list with a live name filter, and offers
 * per-meeting actions through a popup menu. getMyMeetings fills lists with the full server result
 * and searchs with the shown subset, which is what the adapter receives; the text watcher rebuilds
 * searchs from lists on every edit. Tapping an item stores its id and bean in meetingId and
 * mtaskModel, and the popup and confirm dialogs read them later, so they must be set before
 * showpop runs. Ending and cancelling go through meetingEnd and meetingDel, which reload the list
 * on success.
 */
package com.valsalio.didi.main.schudle.main

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.utils.ViewUtil
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient1
import com.valsalio.didi.main.schudle.adapter.MyMeetingAdapter
import com.valsalio.didi.main.schudle.tools.nowMillis
import com.valsalio.didi.main.schudle.view.ConfirmMeetingDialog
import com.valsalio.didi.main.schudle.view.ConfirmMeetingForOnlineDialog
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.view.ConfirmDialog
import com.valsalio.didi.view.shadowlayout.ShadowLayout
import com.lqr.imagepicker.Utils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.lang.reflect.InvocationTargetException

import org.greenrobot.eventbus.EventBus

class MyMeetingActivity : BaseActivity() {
    private var adapter: MyMeetingAdapter? = null
    private var mNormalPopup: QMUIPopup? = null
    /**
     * Both hold the last tapped item until the next tap; the popup handlers and MenuClickListener
     * read them with !!, so nothing may open the menu before an item click sets them.
     */
    var meetingId: Int = 0
    var mtaskModel: MyMeetBean? = null
    /**
     * Full, unfiltered copy of the server result; only onSuccess fills it, and the filter reads
     * from it without changing it.
     */
    private val lists: ArrayList<MyMeetBean> = ArrayList()
    /**
     * Rows currently shown. It is rebuilt from lists by the filter or a reload and then passed to
     * the adapter with setNewData.
     */
    var searchs: ArrayList<MyMeetBean> = ArrayList()


    override fun getLayoutResId(): Int =
        R.layout.activity_with_meeting

    override fun initView() {
        initToolbar(false, "我的预定", backIconRes())
        lists.clear()
        initListView()
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the screen returns to the front, so edits made in EditMeetingActivity
        // appear without a manual refresh.
        getMyMeetings()
    }

    fun initListView() {
        adapter = MyMeetingAdapter()
        adapter?.bindToRecyclerView(findViewById<RecyclerView>(R.id.space_recyclerView))
        adapter?.setNewData(searchs)
        getMyMeetings()
        findViewById<View>(R.id.sssd_ll).visibility = View.VISIBLE
        findViewById<EditText>(R.id.search_edit).addTextChangedListener(textWatcher)

        // This BaseQuickAdapter listener does nothing; taps are handled through the adapter's own
        // onItemClickListener interface below.
        adapter!!.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position -> }
        adapter!!.setOnItemClickListener(object : MyMeetingAdapter.onItemClickListener {
            override fun onItemClick(uiMsg: MyMeetBean, pos: Int, vie: View) {
                // Drops a rapid second tap so one burst of taps opens only one popup.
                if (ViewUtil.fastDoubleClick()) {
                    return
                }
                // Stored before showpop, because showpop builds its menu from mtaskModel's times.
                meetingId = uiMsg!!.id
                mtaskModel = uiMsg
                showpop(vie)
            }
        })

    }

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        // Case-insensitive substring match on name, and items with a null name never match.
        // Example: typing "rev" keeps "Weekly Review" and drops "Standup". Text that trims to
        // empty restores every item.
        override fun afterTextChanged(s: Editable) {
            // Reads the field rather than s and trims it, so "  rev " filters the same as "rev";
            // the value is kept in mSearchText for the reload path.
            mSearchText = findViewById<EditText>(R.id.search_edit).text.trim().toString()
            if (mSearchText.length > 0) {
                searchs.clear()
                for (spaceBean in lists) {
                    val spaceName = spaceBean.name
                    if (spaceName != null && spaceName.toLowerCase().contains(mSearchText.toLowerCase())) {
                        searchs.add(spaceBean)
                    }
                }
                if (searchs.isNotEmpty()) {
                    // search_hint flags a filter with no matches. It is separate from iv_queshen,
                    // which onSuccess shows when the server returns no meetings.
                    findViewById<ImageView>(R.id.search_hint).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.space_recyclerView).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.search_hint).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.space_recyclerView).visibility = View.GONE
                }
                adapter?.setNewData(searchs)
            } else {
                searchs.clear()
                searchs.addAll(lists)
                adapter?.setNewData(searchs)
                findViewById<ImageView>(R.id.search_hint).visibility = View.GONE
                findViewById<RecyclerView>(R.id.space_recyclerView).visibility = View.VISIBLE
            }
        }
    }
    /**
     * Last trimmed filter text. onSuccess checks it to decide whether to reapply the filter to
     * fresh data.
     */
    private var mSearchText: String = ""

    private fun getMyMeetings() {
        // Every reload shows the loading dialog, and both onSuccess and onError dismiss it.
        showLoadingDialog()
        RetrofitClient1.get()
                .retrofit.create(ApiService::class.java).getMyMeetings()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<ArrayList<MyMeetBean>?>() {
                    // A null data throws at `data!!`. After a reload the search filter is
                    // reapplied when search text is still typed.
                    override fun onSuccess(data: ArrayList<MyMeetBean>?) {
                        dismissLoadingDialog()
                        lists.clear()
                        searchs.clear()
                        lists.addAll(data!!)
                        searchs.addAll(data)
                        adapter?.setNewData(searchs)
                        // Checked before the filter is reapplied, so this empty state reflects the
                        // unfiltered server result.
                        if (searchs.isEmpty()) {
                            findViewById<TextView>(R.id.iv_queshen).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.space_recyclerView).visibility = View.GONE
                        } else {
                            findViewById<TextView>(R.id.iv_queshen).visibility = View.GONE
                            findViewById<RecyclerView>(R.id.space_recyclerView).visibility = View.VISIBLE
                        }
                        if (mSearchText.isNotEmpty()) {
                            textWatcher.afterTextChanged(findViewById<EditText>(R.id.search_edit).text)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        dismissLoadingDialog()
                    }
                })
    }

    /**
     * Builds the action menu for mtaskModel. "修改会议" is always first and "取消会议" always last; "结束会议"
     * is inserted only while nowMillis lies strictly between startTime and endTime. Example: start
     * 10:00, end 11:00, now 10:30 gives three items; at exactly 11:00 only two remain.
     */
    private fun showpop(view: View) {
        val contentView = LayoutInflater.from(this).inflate(R.layout.add_popup_sub, null)
        val tab1 = contentView.findViewById<LinearLayout>(R.id.ll_tab_1)
        val tab2 = contentView.findViewById<LinearLayout>(R.id.ll_tab_2)
        tab1.setOnClickListener(MenuClickListener())
        tab2.setOnClickListener(MenuClickListener())
        var mDatas = arrayListOf("修改会议")
        if (mtaskModel!!.startTime < nowMillis && mtaskModel!!.endTime > nowMillis) {
            mDatas.add("结束会议")
        }
        mDatas.add("取消会议")
        val listener = AdapterView.OnItemClickListener { parent, view, position, id ->
            try {
                mNormalPopup!!.dismiss()
                // Branches compare the item text rather than the index, because the index of
                // "取消会议" is 1 or 2 depending on whether "结束会议" was added.
                when {
                    mDatas[position] == "修改会议" -> {
                        val intent = Intent(this, EditMeetingActivity::class.java)
                        intent.putExtra("meetingId", "" + meetingId)
                        startActivity(intent)
                    }
                    mDatas[position] == "结束会议" -> {
                        var title1: String = "确定提前结束会议 <b>" + mtaskModel!!.name + "</b> 吗?"

                        // The lambda's position parameter shadows the list position. It is the
                        // dialog's own choice and becomes meetingEnd's second argument.
                        ConfirmMeetingForOnlineDialog.showConfirmDialog(view.context, "", title1, "同时结束腾讯会议", mtaskModel!!.onlineMeetingType, true) { sure, position ->
                            if (sure) {
                                meetingEnd("" + meetingId, position)
                            }
                        }
                    }
                    mDatas[position] == "取消会议" -> {
                        // A circulateType of 0 uses the dialog with the online-meeting option, and
                        // its choice is sent both as status (position + 1) and as the third
                        // argument. Any other type uses ConfirmMeetingDialog, whose choice sets
                        // status while circulateType is sent as the third argument. Example:
                        // choice 0 with type 2 calls meetingDel(id, 1, 2).
                        if (mtaskModel!!.circulateType == 0) {
                            var title1: String = "确定取消会议 " + " <b>" + mtaskModel!!.name + "</b> 吗?"
                            ConfirmMeetingForOnlineDialog.showConfirmDialog(view.context, "", title1, "同时取消腾讯会议", mtaskModel!!.onlineMeetingType, true) { sure, position ->
                                if (sure) {
                                    meetingDel("" + meetingId, position + 1, position)
                                }
                            }
                        } else {
                            var title: String = "确定取消会议 " + " <b>" + mtaskModel!!.name + "</b> 吗?"
                            ConfirmMeetingDialog.showConfirmDialog(view.context, "", title, true) { sure, position ->
                                if (sure) {
                                    meetingDel("" + meetingId, position + 1, mtaskModel!!.circulateType)
                                }
                            }
                        }
                    }
                }
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }
        }
        // Anchored to the tapped row's view, shifted 30dp up or down depending on side and 39dp
        // left, with the screen behind dimmed to half.
        mNormalPopup = QMUIPopups.popup(this)
                .view(createListView(this, mDatas, listener))
                .animStyle(3)
                .preferredDirection(1)
                .shadow(false)
                .arrow(false)
                .borderWidth(0)
                .offsetYIfTop(QMUIDisplayHelper.dp2px(this, -30))
                .offsetYIfBottom(QMUIDisplayHelper.dp2px(this, -30))
                .offsetX(-QMUIDisplayHelper.dp2px(this, 39))
                .onDismiss(null)
                .dimAmount(0.5f)
                .show(view)
    }

    /**
     * Builds the popup's list view. The shadow layout's width is set to the widest measured row
     * when that width is positive; otherwise it keeps the width from the layout resource.
     */
    private fun createListView(context: Context, mDatas: List<String>, listener: AdapterView.OnItemClickListener): View {
        val contentView = LayoutInflater.from(context).inflate(R.layout.pop_conversation_layout1, null, false)
        val listView = contentView.findViewById<ListView>(com.vonechain.zhiyun.R.id.listview)
        val layout = contentView.findViewById<ShadowLayout>(R.id.layout)
        val adapter = PopItemAdapter(mDatas)
        listView.onItemClickListener = listener
        listView.adapter = adapter
        val width = Utils.getWidestView(context, adapter)
        if (width > 0) {
            layout.layoutParams.width = width
        }
        return contentView
    }

    /**
     * Plain list adapter for the popup rows. A null list reports a count of 0, and every row has
     * item id 0, so clicks are told apart by position only.
     */
    class PopItemAdapter(private val mDatas: List<String>?) : BaseAdapter() {

        override fun getCount(): Int {
            return mDatas?.size ?: 0
        }

        override fun getItem(position: Int): Any {
            return mDatas!![position]
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Reuses the recycled row view when given one and inflates a new row only otherwise.
            val view: View = convertView
                    ?: LayoutInflater.from(parent.context).inflate(R.layout.item_conversation_pop_layout, parent, false)
            val textView: TextView? = view.findViewById(R.id.text)
            textView?.text = mDatas!![position]
            return view
        }
    }


    /**
     * Handles taps on the ll_tab_1, ll_tab_2 and ll_tab_3 views by id, opening the editor or a
     * confirm dialog, and dismisses the popup afterwards for any id.
     */
    private inner class MenuClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.ll_tab_1 -> {
                    val intent = Intent(this@MyMeetingActivity, EditMeetingActivity::class.java)
                    intent.putExtra("meetingId", "" + meetingId)
                    startActivity(intent)
                }
                R.id.ll_tab_2 -> {
                    var title: String = "确定提前结束会议" + mtaskModel!!.name + "?"
                    ConfirmDialog.showConfirmDialog(v.context, "", title, true) { sure ->
                        if (sure) {
                            meetingEnd("" + meetingId)
                        }
                    }
                }
                R.id.ll_tab_3 -> {
                    if (mtaskModel!!.circulateType == 0) {
                        var title: String = "确定删除会议" + mtaskModel!!.name + "?"

                        ConfirmDialog.showConfirmDialog(v.context, "", title, true) { sure ->
                            if (sure) {
                                // Only the status argument is passed, so the third argument takes
                                // its default of 0.
                                meetingDel("" + meetingId, 1)
                            }
                        }
                    } else {
                        var title: String = "确定删除会议" + mtaskModel!!.name + "?"
                        ConfirmMeetingDialog.showConfirmDialog(v.context, "", title, true) { sure, position ->
                            if (sure) {
                                meetingDel("" + meetingId, position + 1, mtaskModel!!.circulateType)
                            }
                        }
                    }
                }
            }
            // Runs after any branch, including ids that match none, so the popup closes on every
            // click.
            if (mNormalPopup != null) {
                mNormalPopup!!.dismiss()
            }
        }
    }

    /**
     * type carries the meeting id as a string. position defaults to 0 when the caller has no
     * dialog choice, as in the ll_tab_2 path. On success it reloads the list, and that reload
     * shows the loading dialog.
     */
    private fun meetingEnd(type: String, position: Int = 0) {
        RetrofitClient1.get()
                .retrofit.create(ApiService::class.java).meetingEnd(type, position)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        getMyMeetings()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
    }

    /**
     * Sends the meeting id, the status, the stored user work number from SpUtil and the third
     * argument. The third argument defaults to 0 when omitted.
     */
    internal fun meetingDel(type: String, status: Int, position: Int = 0) {
        RetrofitClient1.get()
                .retrofit.create(ApiService::class.java).meetingDel(type, status, SpUtil.getUserWorkNumber(), position)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        // Posted on the default bus before the reload, so subscribers elsewhere
                        // hear of the deletion even though this screen refetches on its own.
                        EventBus.getDefault().post(EventBusBean(847))
                        getMyMeetings()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
    }
}
