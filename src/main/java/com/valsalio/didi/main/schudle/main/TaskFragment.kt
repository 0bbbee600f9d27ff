/*
 * Shows the current user's task list and lets the user narrow it with four filter dialogs: type,
 * source, importance and status. Each choice is kept in a field (rwlx, rwly, rwzycd, rwzt).
 * getTaskListPage reads all four fields, requests tasks for the user's work number, and refills
 * the shared lists that back the adapter. The option lists must be filled by getType and the
 * adapter bound by initListView before they are used, which onActivityCreated does in that order.
 * The list reloads on every resume, after each dialog choice, and on an EventBus event with code
 * 897.
 */
package com.valsalio.didi.main.schudle.main

import android.os.Bundle
import android.view.View

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.utils.ViewUtil
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient1
import com.valsalio.didi.main.schudle.adapter.TaskAdapter
import com.valsalio.didi.main.schudle.model.MyTaskBean
import com.valsalio.didi.main.schudle.model.RoomTypeBean
import com.valsalio.didi.main.schudle.model.TaskMyBean
import com.valsalio.didi.main.schudle.view.ChooseTypeListDialog
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.helper.HttpHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_task.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TaskFragment : BaseFragment() {
    /**
     * Stays null until initListView runs, so a response that arrives earlier fills lists without
     * refreshing the view.
     */
    private var adapter: TaskAdapter? = null
    /**
     * Sent as completeStatus and starts at 0, so the first load sends "0" rather than null;
     * picking the first status option sets it to -1 and drops the filter.
     */
    var rwzt = 0

    companion object {
        fun newInstance(): TaskFragment {
            // The bundle is empty, so the fragment takes no parameters.
            val args = Bundle()

            val fragment = TaskFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_task;
    }

    override fun initData() {

    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        // Registering the same subscriber twice makes EventBus throw, hence the check.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState);
        // Starting empty means the freshly bound adapter shows nothing until the request started
        // in onResume returns.
        lists.clear()
        getType()
        initListView()
    }

    /**
     * This one list is shared by the adapter and the click handler and is refilled in place, so an
     * adapter position always indexes the record shown.
     */
    private val lists = ArrayList<MyTaskBean>()


    override fun onResume() {
        super.onResume()
        // Runs after onActivityCreated, so it also performs the first load once the options and
        // adapter exist.
        getTaskListPage()

    }

    fun initListView() {
        adapter = TaskAdapter()
        adapter?.bindToRecyclerView(space_recyclerView)
        adapter?.setNewData(lists)
        adapter!!.setOnItemClickListener { _, _, position ->
            if (ViewUtil.fastDoubleClick()) {
                return@setOnItemClickListener
            }
            HttpHelper.toTaskDetailforToken(mContext, lists[position].id)
        }

        task_all.setOnClickListener {
            showDialog()
        }
        task_from.setOnClickListener {
            showDialog1()
        }
        task_import.setOnClickListener {
            showDialog2()
        }
        task_status.setOnClickListener {
            showDialog3()
        }
    }

    /**
     * The task type is always sent and starts at 1, the first entry of qxs; the other two filters
     * start at -1.
     */
    var rwlx = 1
    var rwly = -1
    var rwzycd = -1

    private fun getTaskListPage() {
        // -1 means "no filter" and is sent as null
        var status: String? = null
        if (rwzt != -1) status = "" + rwzt
        var source: String? = null
        if (rwly != -1) source = "" + rwly
        var importance: String? = null
        if (rwzycd != -1) importance = "" + rwzycd
        // Example: rwlx=2, rwly=-1, rwzycd=1, rwzt=0 sends taskType 2, source null, important "1"
        // and completeStatus "0".
        val map = RetrofitClient1.get().retrofit.create(ApiService::class.java)
            .getTaskListPage1(SpUtil.getUserWorkNumber(), taskType = rwlx, completeStatus = status, source = source, important = importance)
        // The request runs on an IO thread, and the result comes back on the main thread because
        // onSuccess touches views.
        map.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<TaskMyBean?>() {
                override fun onSuccess(data: TaskMyBean?) {
                    // The list is replaced rather than appended to, so repeated reloads never
                    // duplicate records; data!! throws if the body is null.
                    lists.clear()
                    lists.addAll(data!!.records)
                    adapter?.setNewData(lists)

                    // When the result is empty, the placeholder image is shown instead of the
                    // list.
                    if(lists.isEmpty()){
                        iv_queshen.visibility=View.VISIBLE
                        space_recyclerView.visibility=View.GONE
                    }else{
                        iv_queshen.visibility=View.GONE
                        space_recyclerView.visibility=View.VISIBLE
                    }

                }

                override fun onError(e: Throwable) {
                    // Only delegates to the base handler, so the list and views keep their
                    // previous content.
                    super.onError(e);
                }
            })
    }

    var qxs = ArrayList<RoomTypeBean>()

    /**
     * The current rwlx is passed to the dialog as text, together with its title.
     */
    fun showDialog() {
        val dialog = ChooseTypeListDialog(mContext, qxs, "" + rwlx, "任务类型",
            object : ChooseTypeListDialog.OnItemClick {
                override fun setOnItemClick(position: Int) {
                    // There is no "all" entry among the type options, so the label always comes
                    // from the chosen option.
                    tv_task_all.text = qxs[position].label
                    rwlx = qxs[position].id
                    getTaskListPage()
                }

                override fun setOnRemoveClick(sdsd: String, ss: String) {
                }

            })
        dialog.show()
    }

    var qxs1 = ArrayList<RoomTypeBean>()

    fun showDialog1() {
        val dialog = ChooseTypeListDialog(mContext, qxs1, "" + rwly, "来源",
            object : ChooseTypeListDialog.OnItemClick {
                override fun setOnItemClick(position: Int) {
                    tv_task_from.text = qxs1[position].label
                    rwly = qxs1[position].id
                    // Position 0 is the -1 entry, so the label goes back to the title text and
                    // source is sent as null.
                    if (position == 0)
                        tv_task_from.text = "来源"
                    getTaskListPage()
                }

                override fun setOnRemoveClick(sdsd: String, ss: String) {
                }

            })
        dialog.show()
    }

    var qxs2 = ArrayList<RoomTypeBean>()

    fun showDialog2() {
        val dialog = ChooseTypeListDialog(mContext, qxs2, "" + rwzycd, "重要程度",
            object : ChooseTypeListDialog.OnItemClick {
                override fun setOnItemClick(position: Int) {
                    tv_task_import.text = qxs2[position].label
                    rwzycd = qxs1[position].id
                    // Position 0 is the "all" entry, so the label goes back to the dialog title.
                    if (position == 0)
                        tv_task_import.text = "重要程度"
                    getTaskListPage()
                }

                override fun setOnRemoveClick(sdsd: String, ss: String) {
                }

            })
        dialog.show()
    }

    var qxs3 = ArrayList<RoomTypeBean>()
    fun showDialog3() {
        val dialog = ChooseTypeListDialog(mContext, qxs3, "" + rwzt, "状态",
            object : ChooseTypeListDialog.OnItemClick {
                override fun setOnItemClick(position: Int) {
                    tv_task_status.text = qxs3[position].label
                    // Position 0 sets -1, which drops the status filter; positions 1 and 2 send
                    // "0" and "1".
                    rwzt = qxs3[position].id
                    if (position == 0)
                        tv_task_status.text = "状态"
                    getTaskListPage()
                }

                override fun setOnRemoveClick(sdsd: String, ss: String) {
                }

            })
        dialog.show()
    }

    fun getType() {
        // Each list is cleared first, so calling this again does not duplicate options.
        qxs.clear()
        qxs1.clear()
        qxs2.clear()
        qxs3.clear()
        val qx = RoomTypeBean()
        qx.id = 1
        qx.label = "全部任务"
        qxs.add(qx)
        val qx1 = RoomTypeBean()
        qx1.id = 2
        qx1.label = "我负责的"
        qxs.add(qx1)
        val qx2 = RoomTypeBean()
        qx2.id = 3
        qx2.label = "我创建的"
        qxs.add(qx2)
        val qx3 = RoomTypeBean()
        qx3.id = 4
        qx3.label = "我关注的"
        qxs.add(qx3)

        val qx4 = RoomTypeBean()
        // In the source, importance and status lists, the -1 "all" entry comes first, which is
        // what the position 0 checks in the dialogs rely on.
        qx4.id = -1
        qx4.label = "全部"
        qxs1.add(qx4)
        val qx5 = RoomTypeBean()
        qx5.id = 0
        qx5.label = "无"
        qxs1.add(qx5)
        val qx6 = RoomTypeBean()
        qx6.id = 1
        qx6.label = "会话"
        qxs1.add(qx6)
        val qx7 = RoomTypeBean()
        qx7.id = 2
        qx7.label = "会议"
        qxs1.add(qx7)

        val qx8 = RoomTypeBean()
        qx8.id = -1
        qx8.label = "全部"
        qxs2.add(qx8)
        val qx9 = RoomTypeBean()
        qx9.id = 0
        qx9.label = "一般"
        qxs2.add(qx9)
        val qx10 = RoomTypeBean()
        qx10.id = 1
        qx10.label = "重要"
        qxs2.add(qx10)

        val qx11 = RoomTypeBean()
        qx11.id = -1
        qx11.label = "全部"
        qxs3.add(qx11)
        val qx12 = RoomTypeBean()
        qx12.id = 0
        qx12.label = "未完成"
        qxs3.add(qx12)
        val qx13 = RoomTypeBean()
        qx13.id = 1
        qx13.label = "已完成"
        qxs3.add(qx13)


    }

    /**
     * The handler runs on the main thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMembers(message1: EventBusBean) {
        // event code 897 asks for the task list to be reloaded
        if (message1.code == 897) {
            getTaskListPage()
        }
    }
}
