/*
 * Lets the user draft up to 20 tasks and submit them all in one request. initView reads the
 * optional source extras and wires the click handlers, then initViewList seeds the first draft
 * from the "title" extra, builds the reminder options and adds the logged-in user as the first
 * follower. Choices made in other screens come back as EventBus events that onUpdateMembers writes
 * into taskId, cyrs or one draft of voteItemBeans. The date picker and reminder dialog write into
 * voteItemBeans directly. ChatManager's shared lists are filled before the people screens open.
 * addTask checks every draft, posts them with the followers, and on success posts event 897 and
 * closes.
 */
package com.valsalio.didi.main.schudle.main

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient1
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.organizational.OrganInfo
import com.valsalio.didi.main.schudle.adapter.CreateTaskAdapter
import com.valsalio.didi.main.schudle.adapter.PopleSelectAdapter
import com.valsalio.didi.main.schudle.model.CreateTaskBean
import com.valsalio.didi.main.schudle.model.RoomTypeBean
import com.valsalio.didi.main.schudle.model.UserList
import com.valsalio.didi.main.schudle.tools.endOfDayForTask
import com.valsalio.didi.main.schudle.tools.getNowMillis
import com.valsalio.didi.main.schudle.tools.getYyyyMMddHHmm
import com.valsalio.didi.main.schudle.view.ChooseTypeListDialog
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_create_task.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CreateTaskActivity : BaseActivity() {
    /**
     * Adapter for the task drafts; it is created in initViewList, so it is null until then.
     */
    var createVoteAdapter: CreateTaskAdapter? = null


    /**
     * A new picker is built on every initTime1 call and kept here.
     */
    var pvTime: TimePickerView? = null

    /**
     * Read from the "source" extra, default 0; only value 1 makes initView read the source extras
     * and addTask send the source fields.
     */
    var source = 0
    /**
     * Taken from the "targetType" extra, default 1, and sent only when source is 1.
     */
    var sourceToChatFlag = 0

    /**
     * Related task id: set by event 843 and cleared by iv_close1; addTask sends it only when it is
     * not empty.
     */
    var taskId=""

    var labe = "5分钟前"

    var tixiId = ""


    /**
     * Followers. The lazy adapter below is built on this same list instance.
     */
    var cyrs: ArrayList<OrganInfo> = arrayListOf()

    /**
     * Task drafts. Removal needs more than one item and adding stops at 20, so the list holds 1 to
     * 20 drafts.
     */
    var voteItemBeans = ArrayList<CreateTaskBean>()

    var sourceName=""


    var sourceId="" //来源消息targetId

    /**
     * Flipped between 0 and 1 by iv_vote_dx; sent only when source is 1.
     */
    var createTaskToChatFlag=1//是否同步在聊天上方箝入一条任务消息(0-否,1-是)

    private val adapter: PopleSelectAdapter by lazy {
        PopleSelectAdapter(cyrs)
    }

    override fun initView() {
        // EventBus rejects a second registration of the same subscriber, so the check guards
        // against it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val resourceId = backIconRes()
        initToolbar(false, "创建任务", resourceId)

        source = intent.getIntExtra("source", 0)

        // For a source of 1 the sync row is shown with the "on" drawable, which matches
        // createTaskToChatFlag's starting value of 1.
        if (source==1){
            sourceId = intent.getStringExtra("targetId") ?: ""
            sourceToChatFlag = intent.getIntExtra("targetType", 1)

            sourceName = intent.getStringExtra("sourceName") ?: ""

            ll_task_fs.visibility=View.VISIBLE
            iv_vote_dx.background = resources.getDrawable(R.drawable.ic_drawer_on)

        }else{
            ll_task_fs.visibility=View.GONE

        }




        // onUpdateMembers applies a related-task choice that arrives as event code 843.
        ll_glrw.setOnClickListener {
            startActivity(WithTaskActivity::class.java)
        }


        // Resetting taskId to empty makes addTask leave it out of the request.
        iv_close1.setOnClickListener {
            taskId=""
            glrw_tv_num.text = "请选择"
            glrw_tv_num.setTextColor(mContext!!.getColor(R.color.color_CCCCCC))
            iv_close1.visibility = View.GONE

        }



        // The drawable is swapped together with the flag so that the icon matches the value that
        // will be sent.
        iv_vote_dx.setOnClickListener {

            if (createTaskToChatFlag==0){
                createTaskToChatFlag=1
                iv_vote_dx.background = resources.getDrawable(R.drawable.ic_drawer_on)

            }else{
                createTaskToChatFlag=0
                iv_vote_dx.background = resources.getDrawable(R.drawable.ic_drawer_off_white)

            }

        }



        // With followers already chosen, the current list is handed over through targetPeoples.
        // Otherwise the organisation picker opens with targetOrganInfos refilled from the empty
        // cyrs and xzPeoples cleared.
        ll_cyr.setOnClickListener {
            if (cyrs.size > 0) {
                ChatManager.Instance().targetPeoples.clear()
                ChatManager.Instance().targetPeoples.addAll(cyrs)
                val intent = Intent(
                    mContext,
                    PeopleSelectdActivity::class.java
                )
                intent.putExtra("title", "关注人")
                intent.putExtra("fromType", 1)

                startActivity(intent)
            } else {
                //关注人
                ChatManager.Instance().targetOrganInfos.clear()
                ChatManager.Instance().targetOrganInfos.addAll(cyrs)
                ChatManager.Instance().xzPeoples.clear()
                var intent = Intent(
                    mContext,
                    SelectPeopleForSchudelActivity::class.java
                )
                intent.putExtra("title", "组织架构")
                intent.putExtra("id", 0)
                intent.putExtra("pople", 0)
                intent.putExtra("forType", 1)
                startActivity(intent)
            }
        }



        // The avatar always opens the organisation picker, seeded with the current followers.
        iv_avater.setOnClickListener {

            //关注人
            ChatManager.Instance().targetOrganInfos.clear()
            ChatManager.Instance().targetOrganInfos.addAll(cyrs)
            ChatManager.Instance().xzPeoples.clear()
            var intent = Intent(
                mContext,
                SelectPeopleForSchudelActivity::class.java
            )
            intent.putExtra("title", "组织架构")
            intent.putExtra("id", 0)
            intent.putExtra("pople", 0)
            intent.putExtra("forType", 1)
            startActivity(intent)
        }
        btn_put_task.setOnClickListener {
            addTask()
        }
        initViewList()




    }


    /**
     * getData runs before the adapter is built, so the adapter starts with the seeded first draft.
     */
    private fun initViewList() {

        getData()
        getRoomType("schedule_remind_type")

        cyr_recyclerView.setLayoutManager(LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false))
        cyr_recyclerView.setAdapter(adapter)


        createVoteAdapter = CreateTaskAdapter(voteItemBeans)
        recyclerView?.setLayoutManager(LinearLayoutManager(this))
        createVoteAdapter!!.bindToRecyclerView(recyclerView)
        recyclerView?.setAdapter(createVoteAdapter)

        createVoteAdapter?.setItemClickListener(object :
            CreateTaskAdapter.ItemClickListener {
            override fun onItemClick(uiMsg: CreateTaskBean, position: Int) {
                // The last remaining draft can't be deleted.
                if (voteItemBeans.size > 1) {
                    removeData(position)
                }
            }


            override fun onItemTextChanged(uiMsg: CreateTaskBean, positon: Int) {
                voteItemBeans[positon]=uiMsg!!
            }

            // The row position goes out as forPos; event 896 writes the chosen person into the
            // draft at index getValue4().
            override fun onItemChooseFzr(uiMsg: CreateTaskBean, positon: Int) {
                val intent = Intent(
                    mContext,
                    SearchPeopleForScActivity::class.java
                )
                intent.putExtra("forType", 5)
                intent.putExtra("forPos", positon)

                startActivity(intent)

            }

            override fun onItemChooseJzsj(uiMsg: CreateTaskBean, positon: Int) {
                initTime1(positon)
            }

            override fun onItemChooseTx(uiMsg: CreateTaskBean, positon: Int) {
                showDialog1(positon)
            }


        })

        // size - 1 >= 19 means 20 or more drafts. For example, at 19 drafts one more is added and
        // addData then hides the button; at 20 only the toast shows.
        ll_add_vote.setOnClickListener {
            if (voteItemBeans.size - 1 >= 19) {
                ToastUtil.showToast("最多可添加20个选项")
            } else {
                addData()
            }
        }



        // 当前登录用户默认作为关注人
        for (info in ChatManager.Instance().checkOrganInfos) {
            // The user id is compared as a string. The loop stops at the first match, so at most
            // one entry is added.
            if (SpUtil.getUserId() == "" + info.id) {
                cyrs.add(info)
                break
            }
        }
        // targetOrganInfos is replaced with the followers so that the people screens start from
        // the current selection.
        ChatManager.Instance().targetOrganInfos.clear()

        ChatManager.Instance().targetOrganInfos.addAll(cyrs)



        // This block sets the count text, list and add button visibility; onUpdateMembers repeats
        // the same logic for code 840.
        cyr_tv_num.setText("共" + cyrs.size + "人")
        if (cyrs.size > 0) {
            cyr_recyclerView.setVisibility(View.VISIBLE)

            adapter.setNewData(cyrs)


            if (cyrs.size > 0) {
                cyr_add.setVisibility(View.VISIBLE)
            }


            cyr_tv_num.setTextColor(mContext.getColor(R.color.color_333333))
        } else {
            cyr_recyclerView.setVisibility(View.GONE)
            cyr_add.setVisibility(View.GONE)

            cyr_tv_num.setText("请选择")
            cyr_tv_num.setTextColor(mContext.getColor(R.color.color_CCCCCC))
        }

    }


    fun getData() {

        // Any earlier drafts are dropped; a single draft at position 0 is seeded.
        voteItemBeans.clear()
        var data0 = CreateTaskBean()
        var i = 0
        data0.postion = i

        if (intent.hasExtra("title")) {
            var str = intent.getStringExtra("title")
            if (str == null) {
                str = ""
            }
            // A longer title is cut to its first 50 characters; for example, a 60-character title
            // keeps characters 0 to 49.
            if (str.length > 50) {
                str = str.substring(0, 50)
            }
            data0.name = str

        }

        voteItemBeans.add(data0)
    }

    fun addData() {
        // The adapter is given an empty list before it gets voteItemBeans again with the new item
        // appended.
        createVoteAdapter?.setNewData(java.util.ArrayList<CreateTaskBean>())


        var item = CreateTaskBean()

        voteItemBeans.add(item)
        createVoteAdapter?.setNewData(voteItemBeans)

        // The add button is hidden once 20 drafts exist, which matches the check in ll_add_vote's
        // handler.
        if (voteItemBeans.size >= 20) {
            ll_add_vote.visibility = View.GONE
        } else {
            ll_add_vote.visibility = View.VISIBLE
        }

    }


    fun removeData(pos: Int) {
        // pos comes from the adapter's click callback, and the caller only allows this while more
        // than one draft exists.
        voteItemBeans.removeAt(pos)
        createVoteAdapter?.setNewData(voteItemBeans)


        // After a removal the count is below 20, so the add button shows again.
        if (voteItemBeans.size >= 20) {
            ll_add_vote.visibility = View.GONE
        } else {
            ll_add_vote.visibility = View.VISIBLE
        }


    }


    /**
     * Runs on the main thread, because every branch updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMembers(message1: EventBusBean) {
        // Event 843: getValue is shown as the related task's text and getValue1 becomes taskId.
        if (message1.getCode() == 843) {
            glrw_tv_num.text=message1.getValue()
            taskId=message1.getValue1()
            glrw_tv_num.setTextColor(mContext!!.getColor(R.color.color_333333))
            iv_close1.visibility = View.VISIBLE
        } else if (message1.getCode() == 840) {
            cyrs.clear()

            val personInfos: MutableCollection<OrganInfo> =
                ChatManager.Instance().targetOrganInfos
            val personInfos1 = ArrayList<OrganInfo>()

            val iterator = personInfos.iterator()
            while (iterator.hasNext()) {
                val info = iterator.next()
                if (info.type == 2) {
                    personInfos1.add(info)
                }
            }
            cyrs.addAll(personInfos1)
            cyr_tv_num.setText("共" + cyrs.size + "人")
            if (cyrs.size > 0) {
                cyr_recyclerView.setVisibility(View.VISIBLE)

                adapter?.setNewData(cyrs)


                if (cyrs.size > 0) {
                    cyr_add.setVisibility(View.VISIBLE)
                }


                cyr_tv_num.setTextColor(mContext.getColor(R.color.color_333333))
            } else {
                cyr_recyclerView.setVisibility(View.GONE)
                cyr_add.setVisibility(View.GONE)

                cyr_tv_num.setText("请选择")
                cyr_tv_num.setTextColor(mContext.getColor(R.color.color_CCCCCC))
            }

        }else if (message1.getCode() == 896) {
            // Event 896 fills the draft at index getValue4(): name from getValue2, user id from
            // getValue1, image from getValue.
            voteItemBeans[message1.getValue4()].dutyName = message1.getValue2()
            voteItemBeans[message1.getValue4()].dutyUserId = message1.getValue1()
            voteItemBeans[message1.getValue4()].img = message1.getValue()
            createVoteAdapter?.setNewData(voteItemBeans)

        }
    }


    /**
     * The picker opens at endOfDayForTask(now). Calendar months start at 0, so the range runs from
     * 1 January 2000 to 1 February 2099. Seconds are hidden in the picker.
     */
    fun initTime1(pos: Int) {
        val selectedDate = Calendar.getInstance()//系统当前时间
        val selectedDate1 = endOfDayForTask(getNowMillis())
        val startDate = Calendar.getInstance()
        startDate.set(2000, 0, 1)
        val endDate = Calendar.getInstance()
        endDate.set(2099, 1, 1)
        pvTime = TimePickerBuilder(mContext, OnTimeSelectListener { date, v ->

            voteItemBeans[pos].endTime = getYyyyMMddHHmm(date.time)
            createVoteAdapter?.setNewData(voteItemBeans)

        })
            .setType(booleanArrayOf(true, true, true, true, true, false))
            .isCenterLabel(false)
            .setRangDate(startDate, endDate)
            .setDate(selectedDate1)
            .setLineSpacingMultiplier(2.5f)
            .setContentTextSize(14)
            .setSubmitColor(mContext!!.getColor(R.color.color_2d97f8))
            .setCancelColor(mContext!!.getColor(R.color.color_666666))
            .build()

        if (pvTime != null) pvTime!!.show()
    }


    /**
     * Reminder options. Each option's list index equals its id (0 to 4), so a dialog position maps
     * straight to an id.
     */
    var qxs1 = ArrayList<RoomTypeBean>()

    /**
     * The type argument isn't read; the five options are built locally each time.
     */
    private fun getRoomType(type: String) {
        qxs1.clear()
        var bean = RoomTypeBean()
        bean.setId(0)
        bean.setLabel("不提醒")
        qxs1.add(bean)


        var bean1 = RoomTypeBean()
        bean1.setId(1)
        bean1.setLabel("任务截止时")
        qxs1.add(bean1)

        var bean2 = RoomTypeBean()
        bean2.setId(2)
        bean2.setLabel("5分钟前")
        qxs1.add(bean2)

        var bean3 = RoomTypeBean()
        bean3.setId(3)
        bean3.setLabel("15分钟前")
        qxs1.add(bean3)

        var bean4 = RoomTypeBean()
        bean4.setId(4)
        bean4.setLabel("1小时前")
        qxs1.add(bean4)

    }


    /**
     * The draft's current remindType is passed as a string so the dialog can mark it. A selection
     * stores both the id and the label as strings on that draft.
     */
    fun showDialog1(pos: Int) {

        ChooseTypeListDialog(mContext, qxs1, "" + voteItemBeans[pos].remindType, "提醒", object :
            ChooseTypeListDialog.OnItemClick {
            override fun setOnItemClick(position: Int) {

                voteItemBeans[pos].remindType = "" + qxs1[position].getId()
                voteItemBeans[pos].remindTypeLabe = "" + qxs1[position].getLabel()
                createVoteAdapter?.setNewData(voteItemBeans)

            }

            override fun setOnRemoveClick(sdsd: String, ss: String) {
            }
        }).show()
    }



    /**
     * Followers become UserList entries holding only their ids. The order of params is kept by the
     * LinkedHashMap.
     */
    private fun addTask() {

        var taskUserFollowListDTOList = ArrayList<UserList>()

        for (info in cyrs) {
            var userList = UserList()
            userList.setUserId("" + info.id)
            taskUserFollowListDTOList.add(userList)
        }


        val params: MutableMap<String, Any> = LinkedHashMap()
        params["source"] = source
        // The source fields are added only for a task created with a source of 1.
        if (source == 1) {
            params["sourceId"] = sourceId
            params["sourceToChatFlag"] = sourceToChatFlag
            params["createTaskToChatFlag"] = createTaskToChatFlag
            params["sourceName"] = sourceName
        }
        // Checking stops at the first draft with a missing name, owner or end time. Nothing is
        // sent in that case; for example, draft 2 without an end time shows "任务2 截止时间未填".
        for (i in 0 until voteItemBeans.size) {
            val body: CreateTaskBean? = voteItemBeans[i]

            if (StringUtil.isEmptyOrNull(body!!.name)) {
                ToastUtil.showToast("任务${i + 1} 任务名称未填")
                return
            }

            if (StringUtil.isEmptyOrNull(body!!.dutyName)) {
                ToastUtil.showToast("任务${i + 1} 任务负责人未填")
                return
            }
            if (StringUtil.isEmptyOrNull(body!!.endTime)) {
                ToastUtil.showToast("任务${i + 1} 截止时间未填")
                return
            }

        }

        if (StringUtil.isNotEmptyOrNull(taskId)){
            params["taskId"]=taskId
        }


        params["taskUserFollowListDTOList"] = taskUserFollowListDTOList
        // The draft beans are sent as they are, including their reminder and owner fields.
        params["saveTaskDTOList"] = voteItemBeans

        // The loading dialog is dismissed in both onSuccess and onError.
        showLoadingDialog()
        val observable = RetrofitClient1.get().retrofit.create(ApiService::class.java)
            .addTask(params)

        // The request runs on the io scheduler and results are delivered on the main thread.
        observable?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribeWith(object :
            BaseObserver<Any>() {
            override fun onSuccess(rsp: Any?) {
                dismissLoadingDialog()

                ToastUtil.showToast("创建成功")

                // Event 897 is posted before finish() so subscribers get it while this screen is
                // still closing.
                EventBus.getDefault().post(EventBusBean(897))

                finish()

            }

            // On failure the screen stays open with its drafts intact, so the user can submit
            // again.
            override fun onError(e: Throwable) {
                super.onError(e)
                dismissLoadingDialog()
            }
        })
    }


    /**
     * BaseActivity inflates this layout; the synthetic view references above come from it.
     */
    override fun getLayoutResId(): Int {
        return R.layout.activity_create_task
    }

}
