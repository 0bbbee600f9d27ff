/*
 * Edits an existing meeting, using the same form layout as meeting creation. On start it builds
 * the date-time pickers, fills the fixed duration, repeat and online-meeting lists, requests the
 * reminder and sign-in lists, and loads the meeting whose id is read from
 * EditMeetingActivity.meetingId to prefill every field. Picker, dialog and toggle choices live in
 * plain fields such as startTime, endTime, startTimeId, duration, cfTimeId, qd and dxTag. People,
 * room, host and linked-item choices made in other screens come back as EventBus events handled by
 * onUpdateMembers. saveSchedule turns those fields into one map and sends it with updateMeeting.
 */
package com.valsalio.didi.main.schudle.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.db.ChatHistoryTable
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient1
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.organizational.OrganInfo
import com.valsalio.didi.main.schudle.adapter.PopleSelectAdapter
import com.valsalio.didi.main.schudle.list.NoTouchRecyclerView
import com.valsalio.didi.main.schudle.model.MeetingDetailBean
import com.valsalio.didi.main.schudle.model.RoomTypeBean
import com.valsalio.didi.main.schudle.model.UserList
import com.valsalio.didi.main.schudle.tools.dayOfInt2
import com.valsalio.didi.main.schudle.tools.dayOfInt22
import com.valsalio.didi.main.schudle.tools.getNowMillis
import com.valsalio.didi.main.schudle.tools.getYyyyMMdd
import com.valsalio.didi.main.schudle.tools.getYyyyMMddHHmm
import com.valsalio.didi.main.schudle.tools.getYyyyMMddHHmmss
import com.valsalio.didi.main.schudle.view.ChangeQxqdListDialog
import com.valsalio.didi.main.schudle.view.ChooseTypeDxListDialog
import com.valsalio.didi.main.schudle.view.ChooseTypeListDialog
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.utils.DateTimeUtils
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.view.CircleImageView
import com.valsalio.didi.view.ClearEditText
import com.valsalio.didi.view.ConfirmDialog
import com.qmuiteam.qmui.layout.QMUIButton

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EditMeetingFragment : BaseFragment() {
    /**
     * Response of meetingDetails; stays null until that request succeeds. saveSchedule
     * dereferences it with !! for the map's id, and the reminder-list handler in getRoomType reads
     * its remindType so reminders can be restored whichever response lands first.
     */
    var meetingDetailBean: MeetingDetailBean? = null

    /**
     * EventBus throws if the same subscriber registers twice, so the isRegistered check lets
     * initView run again without failing. Registration has to happen before any event that
     * onUpdateMembers should receive.
     */
    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    companion object {
        /**
         * The arguments bundle is empty; the meeting to edit is not passed through it but read
         * from EditMeetingActivity.meetingId when initType runs.
         */
        fun newInstance(): EditMeetingFragment {
            val args = Bundle()
            val fragment = EditMeetingFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_create_meeting
    }

    override fun initData() {
    }

    /**
     * Meeting start and end as epoch milliseconds. Both are 0 until a picker, a room event or
     * meetingDetails sets them; saveSchedule rejects any pair where startTime is not below
     * endTime, so a 0 and 0 pair is never sent.
     */
    var startTime: Long = 0
    var endTime: Long = 0

    /**
     * Cutoff day for a repeating meeting, in milliseconds, set by the date-only picker or from the
     * loaded circulateTime. 0 means no cutoff, and saveSchedule then leaves circulateTime out of
     * the request.
     */
    var jZTime: Long = 0

    /**
     * Required (cyrs) and other (qtcyrs) participants. These are the list objects the two lazy
     * adapters wrap; onUpdateMembers and meetingDetails refill them in place with clear and addAll
     * before handing them to setNewData.
     */
    var cyrs: ArrayList<OrganInfo> = ArrayList()
    var qtcyrs: ArrayList<OrganInfo> = ArrayList()
    private val adapter: PopleSelectAdapter by lazy {
        PopleSelectAdapter(cyrs)
    }

    private val adapter1: PopleSelectAdapter by lazy {
        PopleSelectAdapter(qtcyrs)
    }

    /**
     * Set to true when the loaded start time already lies before now; the start-time row then
     * ignores taps, so the start can no longer be changed.
     */
    var isClike = false
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both participant rows scroll horizontally; reading adapter and adapter1 here is what
        // creates them through the lazy delegates.
        requireView().findViewById<NoTouchRecyclerView>(R.id.cyr_recyclerView).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<NoTouchRecyclerView>(R.id.cyr_recyclerView).adapter = adapter

        requireView().findViewById<NoTouchRecyclerView>(R.id.qtcyr_recyclerView).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<NoTouchRecyclerView>(R.id.qtcyr_recyclerView).adapter = adapter1

        // The pickers are built before initType runs. initType starts the option-list requests and
        // the details request, and the details handler rebuilds the start and end pickers later so
        // they open on the loaded times.
        initTime()
        initEndTime()
        initTimeJz()
        initType()
        // initTime1 rebuilds the picker on every tap so it opens on the current startTime rather
        // than the value it had when first built.
        requireView().findViewById<LinearLayout>(R.id.ll_start_time).setOnClickListener {
            if (isClike) {
                return@setOnClickListener
            }
            initTime1()
            pvTime?.show()
        }

        requireView().findViewById<LinearLayout>(R.id.ll_huiyisc).setOnClickListener {
            showDialog()
        }
        // The end and cutoff pickers are also rebuilt per tap, because initEndTime and initTimeJz
        // read endTime and jZTime only at build time.
        requireView().findViewById<LinearLayout>(R.id.ll_end_time).setOnClickListener {
            initEndTime()
            pvTime1?.show()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_jzsj).setOnClickListener {
            initTimeJz()
            pvTime2?.show()
        }

        requireView().findViewById<LinearLayout>(R.id.ll_cfms).setOnClickListener {
            showDialog2()
        }

        // Clearing the room empties both roomId and meetingRoomName; saveSchedule then leaves
        // meetingRoomId and meetingRoomName out of the map because roomId is empty.
        requireView().findViewById<ImageView>(R.id.room_iv_close).setOnClickListener {
            requireView().findViewById<ImageView>(R.id.room_iv_close).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.room_tv_num).text = "请选择"
            meetingRoomName = ""
            roomId = ""
            requireView().findViewById<TextView>(R.id.room_tv_num).setTextColor(mContext.getColor(R.color.color_CCCCCC))
        }

        requireView().findViewById<LinearLayout>(R.id.ll_tx).setOnClickListener {
            showDialog1()
        }

        requireView().findViewById<LinearLayout>(R.id.ll_qiandao).setOnClickListener {
            showDialog3()
        }

        // The linked meeting and task chosen in these screens come back as events 842 and 843,
        // which fill glmeetid and gltaskid.
        requireView().findViewById<LinearLayout>(R.id.ll_glhy).setOnClickListener {
            startActivity(WithMeetingActivity::class.java)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_glrw).setOnClickListener {
            startActivity(WithTaskActivity::class.java)
        }

        // One-way reveal: the more-settings row hides itself and shows the extra block, and
        // nothing in this fragment hides the block again.
        requireView().findViewById<LinearLayout>(R.id.ll_more_set).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.ll_more_set).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_more_layout).visibility = View.VISIBLE
        }


        // The room screen receives the current startTime and endTime plus fromType 2; a chosen
        // room comes back through event 841, 848 or 850.
        requireView().findViewById<LinearLayout>(R.id.room_ll).setOnClickListener {
            val intent = Intent(mContext, ChooseRoomActivity::class.java)
            intent.putExtra("startTime", startTime)
            intent.putExtra("endTime", endTime)
            intent.putExtra("fromType", 2)
            startActivity(intent)
        }
        // Clearing a linked meeting or task sets its id to an empty string, which saveSchedule
        // treats as absent and so omits meetingId or taskId.
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            glmeetid = ""
            requireView().findViewById<TextView>(R.id.glhy_tv_num).text = "请选择"
            requireView().findViewById<TextView>(R.id.glhy_tv_num).setTextColor(mContext.getColor(R.color.color_CCCCCC))
            requireView().findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
        }
        requireView().findViewById<ImageView>(R.id.iv_close1).setOnClickListener {
            gltaskid = ""
            requireView().findViewById<TextView>(R.id.glrw_tv_num).text = "请选择"
            requireView().findViewById<TextView>(R.id.glrw_tv_num).setTextColor(mContext.getColor(R.color.color_CCCCCC))
            requireView().findViewById<ImageView>(R.id.iv_close1).visibility = View.GONE
        }
        // With people already chosen, a tap shows the current list through targetPeoples; with
        // none it opens a selector. Before the selector, targetOrganInfos is seeded with this list
        // and xzPeoples with the other list, and which selector opens depends only on whether
        // SpUtil.getActiveInviteeList() is non-empty. forType 1 marks the required list, whose
        // result arrives as event 840.
        requireView().findViewById<LinearLayout>(R.id.ll_cyr).setOnClickListener {
            if (cyrs.size > 0) {
                ChatManager.Instance().targetPeoples.clear()
                ChatManager.Instance().targetPeoples.addAll(cyrs)
                val intent = Intent(mContext, PeopleSelectdActivity::class.java)
                intent.putExtra("title", "必要参与人")
                startActivity(intent)

            } else {
                ChatManager.Instance().targetOrganInfos.clear()
                ChatManager.Instance().targetOrganInfos.addAll(cyrs)
                ChatManager.Instance().xzPeoples.clear()
                ChatManager.Instance().xzPeoples.addAll(qtcyrs)
                if (SpUtil.getActiveInviteeList().size > 0) {
                    val intent = Intent(mContext, NewSelectPeopleForSchudelActivity::class.java)
                    intent.putExtra("title", "组织架构")
                    intent.putExtra("id", 0)
                    intent.putExtra("pople", 0)
                    intent.putExtra("forType", 1)
                    startActivity(intent)
                } else {
                    val intent = Intent(mContext, SelectPeopleForSchudelActivity::class.java)
                    intent.putExtra("title", "组织架构")
                    intent.putExtra("id", 0)
                    intent.putExtra("pople", 0)
                    intent.putExtra("forType", 1)
                    startActivity(intent)
                }
            }
        }
        // The avatar always opens a selector, even when cyrs already has people, seeding
        // ChatManager's shared lists the same way as the empty branch above.
        requireView().findViewById<CircleImageView>(R.id.iv_avater).setOnClickListener {
            ChatManager.Instance().targetOrganInfos.clear()
            ChatManager.Instance().targetOrganInfos.addAll(cyrs)
            ChatManager.Instance().xzPeoples.clear()
            ChatManager.Instance().xzPeoples.addAll(qtcyrs)
            if (SpUtil.getActiveInviteeList().size > 0) {
                val intent = Intent(mContext, NewSelectPeopleForSchudelActivity::class.java)
                intent.putExtra("title", "组织架构")
                intent.putExtra("id", 0)
                intent.putExtra("pople", 0)
                intent.putExtra("forType", 1)
                startActivity(intent)
            } else {
                val intent = Intent(mContext, SelectPeopleForSchudelActivity::class.java)
                intent.putExtra("title", "组织架构")
                intent.putExtra("id", 0)
                intent.putExtra("pople", 0)
                intent.putExtra("forType", 1)
                startActivity(intent)
            }
        }

        // Mirror of the required-participant row with the lists swapped: targetOrganInfos gets
        // qtcyrs, xzPeoples gets cyrs, forType is 2 and the result arrives as event 845.
        requireView().findViewById<LinearLayout>(R.id.ll_qtcyr).setOnClickListener {
            if (qtcyrs.size > 0) {
                ChatManager.Instance().targetPeoples.clear()
                ChatManager.Instance().targetPeoples.addAll(qtcyrs)
                val intent = Intent(mContext, PeopleSelectdActivity::class.java)
                intent.putExtra("title", "其他参与人")
                intent.putExtra("fromType", 2)
                startActivity(intent)
            } else {
                ChatManager.Instance().targetOrganInfos.clear()
                ChatManager.Instance().targetOrganInfos.addAll(qtcyrs)
                ChatManager.Instance().xzPeoples.clear()
                ChatManager.Instance().xzPeoples.addAll(cyrs)
                if (SpUtil.getActiveInviteeList().size > 0) {
                    val intent = Intent(mContext, NewSelectPeopleForSchudelActivity::class.java)
                    intent.putExtra("title", "组织架构")
                    intent.putExtra("id", 0)
                    intent.putExtra("pople", 0)
                    intent.putExtra("forType", 2)
                    startActivity(intent)
                } else {
                    val intent = Intent(mContext, SelectPeopleForSchudelActivity::class.java)
                    intent.putExtra("title", "组织架构")
                    intent.putExtra("id", 0)
                    intent.putExtra("pople", 0)
                    intent.putExtra("forType", 2)
                    startActivity(intent)
                }
            }
        }
        // Same swap as the other-participant row, without the branch that only shows the current
        // list.
        requireView().findViewById<CircleImageView>(R.id.iv_avater_qt).setOnClickListener {
            ChatManager.Instance().targetOrganInfos.clear()
            ChatManager.Instance().targetOrganInfos.addAll(qtcyrs)
            ChatManager.Instance().xzPeoples.clear()
            ChatManager.Instance().xzPeoples.addAll(cyrs)
            if (SpUtil.getActiveInviteeList().size > 0) {
                val intent = Intent(mContext, NewSelectPeopleForSchudelActivity::class.java)
                intent.putExtra("title", "组织架构")
                intent.putExtra("id", 0)
                intent.putExtra("pople", 0)
                intent.putExtra("forType", 2)
                startActivity(intent)
            } else {
                val intent = Intent(mContext, SelectPeopleForSchudelActivity::class.java)
                intent.putExtra("title", "组织架构")
                intent.putExtra("id", 0)
                intent.putExtra("pople", 0)
                intent.putExtra("forType", 2)
                startActivity(intent)
            }
        }

        requireView().findViewById<LinearLayout>(R.id.ll_start_zxhy).setOnClickListener {
            showDialog4()
        }

        // A repeating meeting (cfTimeId above 0) asks for confirmation first, since the prompt
        // says the change reaches this and later occurrences; saveSchedule runs only when the
        // dialog reports true.
        requireView().findViewById<QMUIButton>(R.id.save_schedule).setOnClickListener {
            if (cfTimeId > 0) {
                ConfirmDialog.showConfirmDialog(mContext, "", "将修改此会议及后续会议内容", true) {
                    if (it) {
                        saveSchedule()
                    }
                }
            } else {
                saveSchedule()
            }

        }
        // Default title from the user's nickname; meetingDetails replaces it with the stored name
        // once that request succeeds.
        requireView().findViewById<ClearEditText>(R.id.tv_create_name).setText(SpUtil.readUserBean().nickName + "的会议")

        // Both toggles start with the on icon, matching the initial dxTag 1 and shareable 1.
        requireView().findViewById<ImageView>(R.id.iv_hmsszhd).background = resources.getDrawable(R.drawable.ic_drawer_on)

        requireView().findViewById<ImageView>(R.id.iv_share).background = resources.getDrawable(R.drawable.ic_drawer_on)
        // Flips shareable between 1 and 0 and swaps the icon to match; saveSchedule sends whatever
        // value is current.
        requireView().findViewById<ImageView>(R.id.iv_share).setOnClickListener {
            if (shareable == 0) {
                shareable = 1
                requireView().findViewById<ImageView>(R.id.iv_share).background = resources.getDrawable(R.drawable.ic_drawer_on)
            } else {
                shareable = 0
                requireView().findViewById<ImageView>(R.id.iv_share).background = resources.getDrawable(R.drawable.ic_drawer_off_white)
            }
        }

        // dxTag 1 shows the on icon and hides the ll_hymsr row; dxTag 2 shows the off icon and the
        // row. In saveSchedule, dxTag 2 adds a secretaryUser built from hymsid and sends
        // officeAppoint false, while dxTag 1 sends officeAppoint true.
        requireView().findViewById<ImageView>(R.id.iv_hmsszhd).setOnClickListener {
            if (dxTag == 2) {
                dxTag = 1
                requireView().findViewById<ImageView>(R.id.iv_hmsszhd).background = resources.getDrawable(R.drawable.ic_drawer_on)
                requireView().findViewById<LinearLayout>(R.id.ll_hymsr).visibility = View.GONE
            } else {
                dxTag = 2

                requireView().findViewById<ImageView>(R.id.iv_hmsszhd).background = resources.getDrawable(R.drawable.ic_drawer_off_white)
                requireView().findViewById<LinearLayout>(R.id.ll_hymsr).visibility = View.VISIBLE
            }
        }
        // The toggle only moves between 0 and 1; a value of 2 set through showDialog4 falls into
        // the else branch and becomes 0.
        requireView().findViewById<ImageView>(R.id.iv_online).setOnClickListener {
            if (onlineMeetingType == 0) {
                onlineMeetingType = 1
                requireView().findViewById<ImageView>(R.id.iv_online).background = resources.getDrawable(R.drawable.ic_drawer_on)
            } else {
                onlineMeetingType = 0
                requireView().findViewById<ImageView>(R.id.iv_online).background = resources.getDrawable(R.drawable.ic_drawer_off_white)
            }
        }

        // forType 1 picks the ll_hymsr person, returned as event 844 into hymsid; forType 2 picks
        // the host, returned as event 846 into zcrid.
        requireView().findViewById<LinearLayout>(R.id.ll_hymsr).setOnClickListener {
            val intent = Intent(mContext, SearchPeopleForScActivity::class.java)
            intent.putExtra("forType", 1)
            startActivity(intent)
        }

        requireView().findViewById<LinearLayout>(R.id.ll_zcr).setOnClickListener {
            val intent = Intent(mContext, SearchPeopleForScActivity::class.java)
            intent.putExtra("forType", 2)
            startActivity(intent)
        }

    }

    /**
     * Id of the chosen qxs duration preset; 6 means custom end time. It starts at 2 while duration
     * starts at 0, so until a preset is picked or details load, start-picker changes do not move
     * endTime.
     */
    var startTimeId: Int = 2
    /**
     * Empty string means no room; saveSchedule sends meetingRoomId and meetingRoomName only when
     * roomId is non-empty.
     */
    var roomId: String = ""
    var meetingRoomName: String = ""
    var glmeetid: String = ""
    var gltaskid: String = ""

    /**
     * Host user id, defaulting to the signed-in user. saveSchedule always sends it as hostUser,
     * and event 846 or the loaded hostUserId replace it.
     */
    var zcrid = SpUtil.getUserId()
    /**
     * 1 or 0, flipped by the iv_share toggle and restored from the loaded shareable value.
     */
    var shareable: Int = 1
    var dxTag: Int = 1
    var hymsid: String = ""
    /**
     * Picker instances kept so the click handlers can show them. Each is replaced whenever its
     * init method runs; the start picker is built by both initTime and initTime1.
     */
    var pvTime: TimePickerView? = null
    var pvTime1: TimePickerView? = null
    var pvTime2: TimePickerView? = null
    /**
     * Sign-in options filled from the schedule_sign_remind_type request. showDialog3 lists them
     * and meetingDetails matches the loaded signRemindType against each entry's value.
     */
    var qxs3: ArrayList<RoomTypeBean> = ArrayList()

    /**
     * Duration presets built in initType; each entry's duration is in minutes.
     */
    var qxs: ArrayList<RoomTypeBean> = ArrayList<RoomTypeBean>()

    /**
     * Marks each qxs1 entry whose value equals one of the comma-separated codes and rebuilds labe
     * from the selected labels. For example "1,3" selects the entries valued 1 and 3 and shows
     * their labels joined by a comma. Entries already selected stay selected, and codes without a
     * matching entry are ignored.
     */
    private fun restoreRemind(remindType: String) {
        remindType.split(",").forEach { t -> qxs1.forEach { if (it.value == t) it.select = true } }
        labe = qxs1.filter { it.select }.joinToString(",") { it.label }
        requireView().findViewById<TextView>(R.id.tv_tix).text = labe
    }

    /**
     * Fetches an option list by type name on the IO scheduler and handles it on the main thread. A
     * null payload leaves the lists untouched, and a result for any type name other than the two
     * handled here is dropped.
     */
    private fun getRoomType(type: String) {
        RetrofitClient1.get().retrofit.create(ApiService::class.java).getRoomType(type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : BaseObserver<ArrayList<RoomTypeBean>?>() {
            override fun onSuccess(data: ArrayList<RoomTypeBean>?) {
                if (data == null) {
                    return
                }
                if (type == "schedule_remind_type") {
                    qxs1.clear()
                    qxs1.addAll(data)
                    // Details that arrived before this list have their reminders matched now.
                    val remindType = meetingDetailBean?.remindType
                    // view is checked because the response can arrive after the view is gone, when
                    // requireView inside restoreRemind would throw.
                    if (view != null && StringUtil.isNotEmptyOrNull(remindType)) {
                        restoreRemind(remindType!!)
                    }
                } else if (type == "schedule_sign_remind_type") {
                    qxs3.clear()
                    qxs3.addAll(data)
                }
            }
        }
        )
    }

    /**
     * Id of the last single reminder pick from showDialog1, handed back to ChooseTypeDxListDialog
     * as its current selection.
     */
    var tixiId: String = "7"

    /**
     * Starts both option-list requests, rebuilds the fixed lists from scratch, then requests the
     * meeting details. The clears keep a repeated call from duplicating entries in qxs, qxs2 and
     * qxs4. Details and option lists are fetched in parallel, so either may land first.
     */
    fun initType() {
        getRoomType("schedule_remind_type")
        getRoomType("schedule_sign_remind_type")

        qxs.clear()
        qxs2.clear()
        qxs4.clear()
        val roomTypeBean1 = RoomTypeBean()
        roomTypeBean1.id = 1
        roomTypeBean1.label = "15分钟"
        roomTypeBean1.duration = 15L
        qxs.add(roomTypeBean1)

        val roomTypeBean2 = RoomTypeBean()
        roomTypeBean2.id = 2
        roomTypeBean2.label = "30分钟"
        roomTypeBean2.duration = 30L
        qxs.add(roomTypeBean2)

        val roomTypeBean3 = RoomTypeBean()
        roomTypeBean3.id = 3
        roomTypeBean3.label = "45分钟"
        roomTypeBean3.duration = 45L
        qxs.add(roomTypeBean3)

        val roomTypeBean4 = RoomTypeBean()
        roomTypeBean4.id = 4
        roomTypeBean4.label = "1小时"
        roomTypeBean4.duration = 60L
        qxs.add(roomTypeBean4)

        val roomTypeBean5 = RoomTypeBean()
        roomTypeBean5.id = 5
        roomTypeBean5.label = "2小时"
        roomTypeBean5.duration = 120L
        qxs.add(roomTypeBean5)

        // The 3-hour preset carries id 7 because id 6 belongs to the custom entry below, so the
        // ids are not in list order.
        val roomTypeBean6 = RoomTypeBean()
        roomTypeBean6.id = 7
        roomTypeBean6.label = "3小时"
        roomTypeBean6.duration = 180L
        qxs.add(roomTypeBean6)

        // Custom entry, duration 0 and id 6, the value the rest of the fragment tests as custom
        // mode. Picking it in showDialog switches the form to an explicit end time.
        val roomTypeBean7 = RoomTypeBean()
        roomTypeBean7.id = 6
        roomTypeBean7.label = "自定义选项"
        roomTypeBean7.duration = 0L
        qxs.add(roomTypeBean7)

        // Repeat options; the picked id becomes cfTimeId and is sent as circulateType. Id 0 is no
        // repeat, and any id above 0 shows the cutoff row and makes the save button ask for
        // confirmation.
        val roomTypeBean8 = RoomTypeBean()
        roomTypeBean8.id = 0
        roomTypeBean8.label = "不重复"
        qxs2.add(roomTypeBean8)

        val roomTypeBean9 = RoomTypeBean()
        roomTypeBean9.id = 1
        roomTypeBean9.label = "工作日重复"
        qxs2.add(roomTypeBean9)

        val roomTypeBean10 = RoomTypeBean()
        roomTypeBean10.id = 2
        roomTypeBean10.label = "每周重复"
        qxs2.add(roomTypeBean10)

        val roomTypeBean11 = RoomTypeBean()
        roomTypeBean11.id = 3
        roomTypeBean11.label = "每月重复"
        qxs2.add(roomTypeBean11)

        // initMeetingType only appends to qxs4, which is cleared above, so calling it from here
        // keeps the list free of duplicates.
        initMeetingType()
        meetingDetails(EditMeetingActivity.meetingId)
    }

    /**
     * 0, 1 or 2, the ids of the qxs4 entries. Set by showDialog4, the iv_online toggle or the
     * loaded details, and sent unchanged by saveSchedule.
     */
    var onlineMeetingType: Int = 0

    /**
     * Online-meeting entries whose ids equal their positions; showDialog4 passes the current
     * onlineMeetingType as the selected id.
     */
    fun initMeetingType() {
        val roomTypeBean1 = RoomTypeBean()
        roomTypeBean1.id = 0
        roomTypeBean1.label = "不需要在线会议"
        qxs4.add(roomTypeBean1)

        val roomTypeBean2 = RoomTypeBean()
        roomTypeBean2.id = 1
        roomTypeBean2.label = "腾讯会议（企业版）"
        qxs4.add(roomTypeBean2)

        val roomTypeBean3 = RoomTypeBean()
        roomTypeBean3.id = 2
        roomTypeBean3.label = "其他会议"
        qxs4.add(roomTypeBean3)
    }

    var qxs4: ArrayList<RoomTypeBean> = ArrayList()

    /**
     * Stores the picked entry's id and label. Only position 2, the third entry, shows the ll_hylj
     * row; because ids equal positions, that is the case onlineMeetingType 2.
     */
    fun showDialog4() {
        ChooseTypeListDialog(mContext, qxs4, "" + onlineMeetingType, "在线会议", object : ChooseTypeListDialog.OnItemClick {
            override fun setOnItemClick(position: Int) {
                onlineMeetingType = qxs4[position].id!!
                requireView().findViewById<TextView>(R.id.tv_start_zxhy).text = qxs4[position].label
                if (position == 2) {
                    requireView().findViewById<LinearLayout>(R.id.ll_hylj).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_hylj).visibility = View.GONE

                }
            }

            override fun setOnRemoveClick(sdsd: String, ss: String) {
            }
        }).show()
    }

    /**
     * Reminder options from schedule_remind_type. Each entry's select flag is the reminder state
     * that saveSchedule sends, and showDialog1 may replace this list with the one its dialog
     * returns.
     */
    var qxs1: ArrayList<RoomTypeBean> = ArrayList()

    /**
     * Builds the start picker opening on the current time, with the range beginning now so earlier
     * moments cannot be picked. Year to minute wheels are shown, no seconds, and the minute list
     * given is 0, 15, 30 and 45.
     */
    fun initTime() {
        val startDate = getNowMillis().dayOfInt2()
        val selectedDate = getNowMillis().dayOfInt2()//日历控件当前时间

        //结束时间
        val endDate = Calendar.getInstance()
        // Upper bound of every picker; Calendar months count from zero, so 11 is the last month of
        // the year.
        endDate.set(2099, 11, 31)
        pvTime = TimePickerBuilder(mContext) { date, _ ->
            requireView().findViewById<TextView>(R.id.tv_start_time).text = (date.time.getYyyyMMddHHmm())//点击日志控件日期
            startTime = date.time.dayOfInt2().timeInMillis

            // When a preset duration is set, endTime moves with the new start. In custom mode
            // (startTimeId 6) or with duration 0 the end is left where it was.
            if (startTimeId != 6 && duration > 0) {
                // For example duration 30 and a start of 10:00 give endTime = start + 30 × 60 ×
                // 1000 = start + 1,800,000 ms, which is 10:30.
                endTime = startTime + (duration * 60 * 1000)
            }
        }
                .setType(booleanArrayOf(true, true, true, true, true, false))
                .isCenterLabel(false)
                .setRangDate(selectedDate, endDate)
                .setDate(startDate)
                .setLineSpacingMultiplier(2.5f)
                .setContentTextSize(15)
                .setSubmitColor(mContext.getColor(R.color.color_2d97f8))
                .setCancelColor(mContext.getColor(R.color.color_666666))
                .setMinuteList(intArrayOf(0, 15, 30, 45).toMutableList())
                .build()
    }

    /**
     * Builds the end picker opening on endTime; it is rebuilt before each show so it reflects the
     * current value. Confirming a date sets startTimeId to 6, so later start changes no longer
     * move the end.
     */
    fun initEndTime() {
        val startDate = endTime.dayOfInt2()
        //初始化系统当前时间
        val selectedDate = getNowMillis().dayOfInt2()//日历控件当前时间

        //结束时间
        val endDate = Calendar.getInstance()
        endDate.set(2099, 11, 31)
        pvTime1 = TimePickerBuilder(mContext) { date, _ ->
            requireView().findViewById<TextView>(R.id.tv_end_time).text = (date.time.getYyyyMMddHHmm())//点击日志控件日期
            endTime = date.time.dayOfInt2().timeInMillis
            startTimeId = 6
        }
                .setType(booleanArrayOf(true, true, true, true, true, false))
                .isCenterLabel(false)
                .setRangDate(selectedDate, endDate)
                .setLineSpacingMultiplier(2.5f)
                .setDate(startDate)
                .setContentTextSize(15)
                .setSubmitColor(mContext.getColor(R.color.color_2d97f8))
                .setCancelColor(mContext.getColor(R.color.color_666666))
                .setMinuteList(intArrayOf(0, 15, 30, 45).toMutableList())
                .build()
    }

    /**
     * Date-only picker (year, month, day) for the repeat cutoff, opening on jZTime. The row text
     * shows just the day, while jZTime keeps the millisecond value from dayOfInt2.
     */
    fun initTimeJz() {
        val startDate = jZTime.dayOfInt2()
        //初始化系统当前时间
        val selectedDate = getNowMillis().dayOfInt2()//日历控件当前时间

        //结束时间
        val endDate = Calendar.getInstance()
        endDate.set(2099, 11, 31)
        pvTime2 = TimePickerBuilder(mContext) { date, _ ->
            requireView().findViewById<TextView>(R.id.tv_jzsj).text = (date.time.getYyyyMMdd())//点击日志控件日期
            jZTime = date.time.dayOfInt2().timeInMillis
        }
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .isCenterLabel(false)
                .setRangDate(selectedDate, endDate)
                .setDate(startDate)
                .setContentTextSize(15)
                .setLineSpacingMultiplier(2.5f)
                .setSubmitColor(mContext.getColor(R.color.color_2d97f8))
                .setCancelColor(mContext.getColor(R.color.color_666666))
                .setMinuteList(intArrayOf(0, 15, 30, 45).toMutableList())
                .build()
    }

    /**
     * Duration dialog with startTimeId as the current selection. Custom (id 6) hides the duration
     * row, shows the end-time row and seeds endTime to startTime + 1,800,000 ms, half an hour
     * later, which the end picker can then change. A preset stores its id and minute count and
     * recomputes endTime; the 45-minute preset gives startTime + 2,700,000 ms.
     */
    fun showDialog() {
        ChooseTypeListDialog(mContext, qxs, "" + startTimeId, "时长", object : ChooseTypeListDialog.OnItemClick {
            override fun setOnItemClick(position: Int) {
                when (qxs[position].id) {
                    6 -> {
                        requireView().findViewById<LinearLayout>(R.id.ll_huiyisc).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.ll_end_time).visibility = View.VISIBLE
                        endTime = startTime + 1800000
                        requireView().findViewById<TextView>(R.id.tv_end_time).text = "" + endTime.getYyyyMMddHHmm()
                        startTimeId = 6
                    }
                    else -> {
                        startTimeId = qxs[position].id!!
                        requireView().findViewById<TextView>(R.id.tc_des).text = qxs[position].label

                        duration = qxs[position].duration
                        endTime = startTime + (duration * 60 * 1000)
                    }
                }
            }

            override fun setOnRemoveClick(sdsd: String, ss: String) {
            }
        }).show()
    }

    /**
     * Preset length in minutes; 0 until a preset is picked or details load. Wherever endTime is
     * derived, minutes become milliseconds by * 60 * 1000.
     */
    var duration: Long = 0
    var qxs2: ArrayList<RoomTypeBean> = ArrayList<RoomTypeBean>();
    /**
     * Repeat id from qxs2, 0 for no repeat; it drives the cutoff row, the save confirmation and
     * circulateType.
     */
    var cfTimeId = 0;
    /**
     * Stores the repeat id and shows the cutoff row only for a repeating choice. Switching back to
     * 0 hides the row but leaves jZTime as it was; saveSchedule sends circulateTime only while
     * cfTimeId is above 0.
     */
    fun showDialog2() {
        ChooseTypeListDialog(mContext, qxs2, "" + cfTimeId, "重复", object : ChooseTypeListDialog.OnItemClick {
            override fun setOnItemClick(position: Int) {
                cfTimeId = qxs2[position].id!!
                requireView().findViewById<TextView>(R.id.tv_cfms).text = qxs2[position].label
                if (cfTimeId > 0) {
                    requireView().findViewById<LinearLayout>(R.id.ll_jzsj).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_jzsj).visibility = View.GONE
                }
            }

            override fun setOnRemoveClick(sdsd: String, ss: String) {
            }
        }).show()
    }

    /**
     * -1 in both means no sign-in. qdTimeId decides isSign in saveSchedule, and qd is the
     * signRemindType string sent with it.
     */
    var qdTimeId = -1;
    var qd: String = "-1";
    /**
     * Picking an entry parses its value with toInt, which throws NumberFormatException on a
     * non-numeric value. Removing resets both fields to -1 and the text to the no-sign-in label.
     */
    fun showDialog3() {
        ChangeQxqdListDialog(mContext, qxs3, "" + qd, "签到", "10", object : ChangeQxqdListDialog.OnItemClick {
            override fun setOnItemClick(position: Int) {
                requireView().findViewById<TextView>(R.id.tc_qiandao).text = qxs3[position].label
                qdTimeId = qxs3[position].value.toInt()
                qd = qxs3[position].value
            }

            override fun setOnRemoveClick(ss: String?) {
                requireView().findViewById<TextView>(R.id.tc_qiandao).text = "不需要签到"
                qdTimeId = -1
                qd = "-1"
            }
        }).show()
    }

    /**
     * Text shown in tv_tix for the current reminders and handed to the reminder dialog;
     * restoreRemind and showDialog1 rebuild it from the selected labels.
     */
    var labe: String = "5分钟前";

    /**
     * Multi-select reminder dialog. A single click stores that entry's id and label; the remove
     * callback carries the final state. ss of -1 clears every selection and marks the first entry,
     * so saveSchedule then sends that entry's value. Otherwise the returned list replaces qxs1 and
     * the selected labels are joined; with none selected the same first-entry fallback applies.
     * Both fallbacks index qxs1[0], which needs the reminder list to have loaded.
     */
    fun showDialog1() {
        ChooseTypeDxListDialog(mContext, qxs1, "" + tixiId, "提醒", 1, labe, object : ChooseTypeDxListDialog.OnItemClick {
            override fun setOnItemClick(position: Int) {
                tixiId = "" + qxs1[position].id
                requireView().findViewById<TextView>(R.id.tv_tix).text = qxs1[position].label
            }

            override fun setOnRemoveClick(sdsd: String, ss: String, list: ArrayList<RoomTypeBean>) {
                if (ss == "-1") {
                    labe = "不提醒"
                    requireView().findViewById<TextView>(R.id.tv_tix).text = labe
                    for (i in qxs1) {
                        i.select = false
                    }
                    qxs1[0].select = true
                } else {
                    qxs1 = list
                    labe = ""
                    for (i in qxs1) {
                        if (i.select) {
                            if (labe == "") {
                                labe = i.label
                            } else {
                                labe += "," + i.label
                            }
                        }
                    }
                    if (labe == "") {
                        labe = "不提醒"
                        tixiId = "" + qxs1[0].id
                        for (i in qxs1) {
                            i.select = false
                        }
                        qxs1[0].select = true
                    }
                    requireView().findViewById<TextView>(R.id.tv_tix).text = labe
                }
            }
        }).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Handles results from the screens this fragment opens, on the main thread. Each code updates
     * one part of the form and an unlisted code is ignored. Every branch calls requireView, so
     * events must arrive while the view exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMembers(messageEvent: EventBusBean) {
        when (messageEvent.code) {
            // Rebuilds cyrs from ChatManager.targetOrganInfos, keeping only entries with type 2;
            // three entries of types 2, 1 and 2 give two people and the text 共2人. With none, the
            // row falls back to the grey placeholder and hides the list.
            840 -> {
                cyrs.clear()
                val organInfos = ChatManager.Instance().targetOrganInfos
                cyrs.addAll(organInfos.filter { it.type == 2 })

                requireView().findViewById<TextView>(R.id.cyr_tv_num).text = "共" + cyrs.size + "人"
                if (cyrs.size > 0) {
                    requireView().findViewById<NoTouchRecyclerView>(R.id.cyr_recyclerView).visibility = View.VISIBLE
                    adapter.setNewData(cyrs)
                    if (cyrs.size > 0) {
                        requireView().findViewById<RelativeLayout>(R.id.cyr_add).visibility = View.VISIBLE
                    }
                    requireView().findViewById<TextView>(R.id.cyr_tv_num).setTextColor(mContext.getColor(R.color.color_333333))
                } else {
                    requireView().findViewById<NoTouchRecyclerView>(R.id.cyr_recyclerView).visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.cyr_add).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.cyr_tv_num).text = "请选择"
                    requireView().findViewById<TextView>(R.id.cyr_tv_num).setTextColor(mContext.getColor(R.color.color_CCCCCC))
                }
            }
            // value is the room name and value1 its id; both are taken with !!, so a null in
            // either throws.
            841 -> {
                requireView().findViewById<TextView>(R.id.room_tv_num).text = messageEvent.value
                meetingRoomName = messageEvent.value!!
                roomId = messageEvent.value1!!
                requireView().findViewById<TextView>(R.id.room_tv_num).setTextColor(mContext.getColor(R.color.color_333333))
                requireView().findViewById<ImageView>(R.id.room_iv_close).visibility = View.VISIBLE
            }
            // value is shown as the linked meeting's name, value1 becomes glmeetid and the clear
            // icon appears; event 843 does the same for the task.
            842 -> {
                requireView().findViewById<TextView>(R.id.glhy_tv_num).text = messageEvent.value
                glmeetid = messageEvent.value1!!
                requireView().findViewById<TextView>(R.id.glhy_tv_num).setTextColor(mContext.getColor(R.color.color_333333))
                requireView().findViewById<ImageView>(R.id.iv_close).visibility = View.VISIBLE
            }
            843 -> {
                requireView().findViewById<TextView>(R.id.glrw_tv_num).text = messageEvent.value
                gltaskid = messageEvent.value1!!
                requireView().findViewById<TextView>(R.id.glrw_tv_num).setTextColor(mContext.getColor(R.color.color_333333))
                requireView().findViewById<ImageView>(R.id.iv_close1).visibility = View.VISIBLE
            }
            // value is the avatar address loaded by Glide, value1 becomes hymsid and value2 is the
            // shown name.
            844 -> {
                requireView().findViewById<TextView>(R.id.q_tv_num).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.hyms_add).visibility = View.VISIBLE
                hymsid = messageEvent.value1!!
                GlideUtils.load(requireView().findViewById<CircleImageView>(R.id.iv_avater_hyms), messageEvent.value)
                requireView().findViewById<TextView>(R.id.q_tv_num).text = messageEvent.value2
                requireView().findViewById<TextView>(R.id.q_tv_num).setTextColor(mContext.getColor(R.color.color_333333))
            }
            // Same rebuild as event 840, applied to qtcyrs and the other-participant row.
            845 -> {
                qtcyrs.clear()
                val organInfos = ChatManager.Instance().targetOrganInfos
                qtcyrs.addAll(organInfos.filter { it.type == 2 })
                requireView().findViewById<TextView>(R.id.qtcyr_tv_num).text = "共" + qtcyrs.size + "人"
                if (qtcyrs.size > 0) {
                    requireView().findViewById<NoTouchRecyclerView>(R.id.qtcyr_recyclerView).visibility = View.VISIBLE
                    adapter1.setNewData(qtcyrs)
                    if (qtcyrs.size > 0) {
                        requireView().findViewById<RelativeLayout>(R.id.qtcyr_add).visibility = View.VISIBLE
                    }
                    requireView().findViewById<TextView>(R.id.qtcyr_tv_num).setTextColor(mContext.getColor(R.color.color_333333))
                } else {
                    requireView().findViewById<NoTouchRecyclerView>(R.id.qtcyr_recyclerView).visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.qtcyr_add).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.qtcyr_tv_num).text = "请选择"
                    requireView().findViewById<TextView>(R.id.qtcyr_tv_num).setTextColor(mContext.getColor(R.color.color_CCCCCC))
                }
            }
            // value1 becomes zcrid, value is the avatar address and value2 the shown host name.
            846 -> {
                requireView().findViewById<RelativeLayout>(R.id.zcr_add).visibility = View.VISIBLE
                zcrid = messageEvent.value1
                GlideUtils.load(requireView().findViewById<CircleImageView>(R.id.iv_avater_zcr), messageEvent.value)
                requireView().findViewById<TextView>(R.id.q_tv_num1).text = messageEvent.value2
            }
            // Reads times and room from CreateSchudelActivity's companion fields rather than from
            // the event, switches to the end-time row and rebuilds both pickers, initTime on now
            // and initEndTime on the new endTime. startTimeId 6 keeps the given end from being
            // moved by later start changes. roomName is taken with !!.
            848 -> {
                startTime = CreateSchudelActivity.startTime
                endTime = CreateSchudelActivity.endTime
                roomId = "" + CreateSchudelActivity.roomId
                requireView().findViewById<TextView>(R.id.room_tv_num).text = CreateSchudelActivity.roomName
                meetingRoomName = CreateSchudelActivity.roomName!!
                requireView().findViewById<TextView>(R.id.room_tv_num).setTextColor(mContext.getColor(R.color.color_333333))

                requireView().findViewById<TextView>(R.id.tv_start_time).text = (startTime.getYyyyMMddHHmm())
                requireView().findViewById<LinearLayout>(R.id.ll_huiyisc).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_end_time).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_end_time).text = "" + (endTime.getYyyyMMddHHmm())
                requireView().findViewById<ImageView>(R.id.room_iv_close).visibility = View.VISIBLE
                initTime()
                initEndTime()
                startTimeId = 6
            }
            // value2 and value3 are start and end in milliseconds as text; toLong throws
            // NumberFormatException on anything else. Custom mode is set first so the fixed end is
            // kept. The pickers are not rebuilt here, but the row click handlers rebuild them
            // before showing.
            850 -> {
                startTimeId = 6
                requireView().findViewById<TextView>(R.id.room_tv_num).text = messageEvent.value
                meetingRoomName = messageEvent.value!!
                roomId = messageEvent.value1!!
                requireView().findViewById<TextView>(R.id.room_tv_num).setTextColor(mContext.getColor(R.color.color_333333))
                requireView().findViewById<TextView>(R.id.tv_start_time).text = (messageEvent.value2!!.toLong().getYyyyMMddHHmm())
                startTime = messageEvent.value2!!.toLong().dayOfInt2().timeInMillis
                requireView().findViewById<TextView>(R.id.tv_end_time).text = (messageEvent.value3!!.toLong().getYyyyMMddHHmm())
                endTime = messageEvent.value3!!.toLong().dayOfInt2().timeInMillis
                requireView().findViewById<TextView>(R.id.tv_end_time).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_huiyisc).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_end_time).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.room_iv_close).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Checks the title and time order, then builds the request map in insertion order and sends
     * updateMeeting. On success it posts event 847 and closes the hosting activity; on error it
     * only hides the loading dialog and leaves the form as it was.
     */
    private fun saveSchedule() {
        val name: String = requireView().findViewById<ClearEditText>(R.id.tv_create_name).text?.trim().toString()
        if (StringUtil.isEmptyOrNull(name)) {
            ToastUtil.showToast("请输入主题")
            return
        }

        // Equal times fail as well: a start and end both at 10:00 shows the error and nothing is
        // sent.
        if (startTime >= endTime) {
            ToastUtil.showToast("结束时间必须大于开始时间")
            return;
        }
        // Each required participant becomes a UserList holding only its id as a string; this list
        // is sent twice, as bizUserLists and later as mustJoin.
        var userLists: ArrayList<UserList> = ArrayList<UserList>()
        for (i in cyrs) {
            val userList = UserList()
            userList.userId = "" + i.id
            userLists.add(userList)
        }
        val map = LinkedHashMap<String, Any>()
        map["endDate"] = endTime.getYyyyMMdd()
        // Custom mode sends duration 0 and a preset sends its minute count; endTime is sent in
        // both cases.
        if (startTimeId == 6) {
            //自定义时间
            map["endTime"] = endTime.getYyyyMMddHHmmss()
            map["duration"] = 0
        } else {
            map["duration"] = duration
        }
        map["endTime"] = endTime.getYyyyMMddHHmmss()
        map["startDate"] = startTime.getYyyyMMdd()
        map["startTime"] = startTime.getYyyyMMddHHmmss()
        map["name"] = name
        map["bizUserLists"] = userLists
        val address: String = requireView().findViewById<EditText>(R.id.input_adress).text!!.trim().toString()
        // An empty address is still sent, as an empty string, rather than left out of the map.
        if (StringUtil.isNotEmptyOrNull(address)) {
            map["roomAddress"] = address
        }else{
            map["roomAddress"] = ""
        }
        if (StringUtil.isNotEmptyOrNull(roomId)) {
            map["meetingRoomId"] = roomId
            map["meetingRoomName"] = meetingRoomName

        }
        // Comma-joined values of the selected reminders; entries valued 1 and 3 give "1,3". With
        // nothing selected, remindType is sent as "0".
        var label: String = ""
        for (i in qxs1) {
            if (i.select) {
                if (label == "") {
                    label = "" + i.value
                } else {
                    label += "," + i.value
                }
            }
        }
        if (StringUtil.isNotEmptyOrNull(label)) {
            map["remindType"] = label
        } else {
            map["remindType"] = "0"
        }
        if (StringUtil.isNotEmptyOrNull(glmeetid)) {
            map["meetingId"] = glmeetid

        }
        if (StringUtil.isNotEmptyOrNull(gltaskid)) {
            map["taskId"] = gltaskid
        }
        if (StringUtil.isNotEmptyOrNull(gltaskid)) {
            map["taskId"] = gltaskid
        }

        // The host is always sent, built from zcrid, which defaults to the signed-in user.
        val hostUser = UserList()
        hostUser.userId = "" + zcrid
        map["hostUser"] = hostUser

        if (dxTag == 2) {
            val secretaryUser = UserList()
            secretaryUser.userId = "" + hymsid
            map["secretaryUser"] = secretaryUser
            map.put("officeAppoint", false)
        } else {
            map.put("officeAppoint", true)
        }

        // cfTimeId is always sent. The cutoff goes along only for a repeating meeting with jZTime
        // above 0, so a repeat loaded without a cutoff is sent without circulateTime.
        map["circulateType"] = cfTimeId

        if (cfTimeId > 0) {
            if (jZTime > 0) {
                map["circulateTime"] = jZTime.getYyyyMMdd()
            }
        }

        val meetingLink = requireView().findViewById<EditText>(R.id.meeting_link).text!!.trim().toString()
        if (StringUtil.isNotEmptyOrNull(meetingLink)) {
            map["meetingLink"] = meetingLink
        }

        // Any sign choice other than -1 sends isSign 1 with qd as signRemindType; -1 sends isSign
        // 0 and no type.
        if (qdTimeId != -1) {
            map["isSign"] = 1
            map["signRemindType"] = qd
        } else {
            map["isSign"] = 0
        }
        // ignoreFiles is always true. otherJoin is left out entirely when qtcyrs is empty, while
        // mustJoin is always sent, even if empty.
        map.put("ignoreFiles", true)
        if (qtcyrs.isNotEmpty()) {
            var qtcyrsLis: ArrayList<UserList> = ArrayList<UserList>()
            for (i in qtcyrs) {
                val userList = UserList()
                userList.userId = "" + i.id
                qtcyrsLis.add(userList)
            }
            map["otherJoin"] = qtcyrsLis
        }

        map["mustJoin"] = userLists
        // Requires meetingDetailBean; if the details request has not succeeded, the !! throws
        // before anything is sent.
        map["id"] = meetingDetailBean!!.meetingId

        val newDescription: String = requireView().findViewById<EditText>(R.id.meeting_ms).text!!.trim().toString()
        if (StringUtil.isNotEmptyOrNull(newDescription)) {
            map.put("newDescription", newDescription)
        } else {
            map.put("newDescription", "")
        }
        map.put("shareable", shareable)
        map.put("onlineMeetingType", onlineMeetingType)
        // The loading dialog opens just before the request and is dismissed in both callbacks.
        showLoadingDialog()
        RetrofitClient1.get().retrofit.create(ApiService::class.java)
                .updateMeeting(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        dismissLoadingDialog()
                        ToastUtil.showToast("保存成功")
                        // Posts code 847 to other subscribers before finishing; context is cast
                        // with as?, so a context that is not an Activity skips the finish.
                        EventBus.getDefault().post(EventBusBean(847))
                        (context as? Activity)?.finish()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        dismissLoadingDialog()
                    }
                })
    }

    /**
     * Start picker that opens on the current startTime through dayOfInt22 while still limiting the
     * range to now onward. It keeps initTime's end rule: with a preset and duration above 0,
     * endTime follows startTime plus duration minutes.
     */
    fun initTime1() {
        val selectedDate = startTime.dayOfInt22() //日历控件当前时间

        //结束时间
        val endDate = Calendar.getInstance()
        endDate.set(2099, 11, 31)
        val startDate: Calendar = getNowMillis().dayOfInt2() //日历控件当前时间
        pvTime = TimePickerBuilder(mContext) { date, _ ->

            requireView().findViewById<TextView>(R.id.tv_start_time).text = (date.time.getYyyyMMddHHmm())//点击日志控件日期
            startTime = date.time.dayOfInt2().timeInMillis
            if (startTimeId != 6 && duration > 0) {
                endTime = startTime + (duration * 60 * 1000)
            }

        }
                .setType(booleanArrayOf(true, true, true, true, true, false))
                .isCenterLabel(true)
                .setRangDate(startDate, endDate)
                .setDate(selectedDate)
                .setLineSpacingMultiplier(2.5f)
                .setContentTextSize(14)
                .setSubmitColor(mContext.getColor(R.color.color_2d97f8))
                .setCancelColor(mContext.getColor(R.color.color_666666))
                .setMinuteList(intArrayOf(0, 15, 30, 45).toMutableList())
                .build()
    }

    /*
    会议详情
     */
    private fun meetingDetails(type: String) {
        // Loads the meeting by id for the current user and copies every present field into the
        // form and the state fields; optional fields that are empty leave the defaults from
        // onActivityCreated. The view check stops the handler when the response lands after the
        // view is gone.
        RetrofitClient1.get().retrofit.create(ApiService::class.java)
                .meetingDetails(type, SpUtil.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<MeetingDetailBean>() {
                    override fun onSuccess(data: MeetingDetailBean?) {
                        if (view == null) return
                        meetingDetailBean = data
                        // The stored name replaces the nickname-based default title.
                        requireView().findViewById<ClearEditText>(R.id.tv_create_name).setText(data!!.name)
                        if (StringUtil.isNotEmptyOrNull(meetingDetailBean!!.relationMeetingName)) {
                            requireView().findViewById<TextView>(R.id.glhy_tv_num).text = meetingDetailBean!!.relationMeetingName
                            requireView().findViewById<TextView>(R.id.glhy_tv_num).setTextColor(mContext.getColor(R.color.color_333333))
                            // A link is restored only when its name is non-empty; the id is then
                            // taken with !!.
                            glmeetid = meetingDetailBean!!.relationMeetingId!!
                            requireView().findViewById<ImageView>(R.id.iv_close).visibility = View.VISIBLE
                        }
                        if (StringUtil.isNotEmptyOrNull(meetingDetailBean!!.taskName)) {
                            requireView().findViewById<TextView>(R.id.glrw_tv_num).text = meetingDetailBean!!.taskName
                            requireView().findViewById<TextView>(R.id.glrw_tv_num).setTextColor(mContext.getColor(R.color.color_333333))
                            requireView().findViewById<ImageView>(R.id.iv_close1).visibility = View.VISIBLE
                            gltaskid = meetingDetailBean!!.taskId!!
                        }
                        if (StringUtil.isNotEmptyOrNull(meetingDetailBean!!.meetingRoomName)) {
                            requireView().findViewById<TextView>(R.id.room_tv_num).text = meetingDetailBean!!.meetingRoomName
                            roomId = meetingDetailBean!!.meetingRoomId!!
                            meetingRoomName = meetingDetailBean!!.meetingRoomName!!
                            requireView().findViewById<TextView>(R.id.room_tv_num).setTextColor(mContext.getColor(R.color.color_333333))
                            requireView().findViewById<ImageView>(R.id.room_iv_close).visibility = View.VISIBLE
                        }
                        if (StringUtil.isNotEmptyOrNull(meetingDetailBean!!.roomAddress)) {
                            requireView().findViewById<EditText>(R.id.input_adress).setText(meetingDetailBean!!.roomAddress)
                        }
                        // dateToStamp1 turns the stored start into milliseconds. A start already
                        // before now greys the text and sets isClike, which locks the start row.
                        if (StringUtil.isNotEmptyOrNull(meetingDetailBean!!.startTime)) {
                            startTime = DateTimeUtils.dateToStamp1(meetingDetailBean!!.startTime)
                            requireView().findViewById<TextView>(R.id.tv_start_time).text = (startTime.getYyyyMMddHHmm())
                            if (startTime < getNowMillis()) {
                                requireView().findViewById<TextView>(R.id.tv_start_time).setTextColor(mContext.getColor(R.color.color_CCCCCC))
                                isClike = true
                            }
                        }
                        // A stored duration of 60 minutes or more is shown in whole hours by
                        // integer division, so 120 shows 2; under 60 it is shown in minutes. Both
                        // branches set endTime from duration and take startTimeId from the qxs
                        // preset with the same duration, so a length with no preset, such as 50,
                        // keeps the earlier startTimeId.
                        if (meetingDetailBean!!.duration != 0L && meetingDetailBean!!.duration >= 60) {
                            requireView().findViewById<TextView>(R.id.tc_des).text = "" + (meetingDetailBean!!.duration / 60) + "小时"
                            requireView().findViewById<LinearLayout>(R.id.ll_huiyisc).visibility = View.VISIBLE
                            requireView().findViewById<LinearLayout>(R.id.ll_end_time).visibility = View.GONE
                            duration = meetingDetailBean!!.duration
                            endTime = startTime + (duration * 60 * 1000)
                            val findLast = qxs.firstOrNull {
                                it.duration == duration
                            }
                            if (findLast != null) {
                                startTimeId = findLast.id!!
                            }
                        } else if (meetingDetailBean!!.duration != 0L && meetingDetailBean!!.duration < 60) {
                            requireView().findViewById<TextView>(R.id.tc_des).text = "" + meetingDetailBean!!.duration + "分钟"
                            requireView().findViewById<LinearLayout>(R.id.ll_huiyisc).visibility = View.VISIBLE
                            requireView().findViewById<LinearLayout>(R.id.ll_end_time).visibility = View.GONE
                            duration = meetingDetailBean!!.duration
                            endTime = startTime + (duration * 60 * 1000)
                            val findLast = qxs.firstOrNull {
                                it.duration == duration
                            }
                            if (findLast != null) {
                                startTimeId = findLast.id!!
                            }
                        } else {
                            // Duration 0 means custom mode: the stored endTime is converted and
                            // shown, and startTimeId becomes 6.
                            requireView().findViewById<LinearLayout>(R.id.ll_end_time).visibility = View.VISIBLE
                            requireView().findViewById<LinearLayout>(R.id.ll_huiyisc).visibility = View.GONE
                            endTime = DateTimeUtils.dateToStamp1(meetingDetailBean!!.endTime)
                            requireView().findViewById<TextView>(R.id.tv_end_time).text = (endTime.getYyyyMMddHHmm())
                            startTimeId = 6
                        }

                        if (StringUtil.isNotEmptyOrNull(meetingDetailBean!!.newDescription)) {
                            requireView().findViewById<EditText>(R.id.meeting_ms).setText(meetingDetailBean!!.newDescription)
                        }

                        // Each participant is looked up by id in ChatManager.checkOrganInfos, and
                        // ids missing there are skipped. userType 2 goes to cyrs, 3 to qtcyrs, and
                        // 4 fills the hymsid person only when officeAppoint is 0. The lists are
                        // emptied only when the participant list is non-empty.
                        val participantDtoList = meetingDetailBean!!.participantDtoList

                        if (participantDtoList.isNotEmpty()) {
                            ChatManager.Instance().targetOrganInfos.clear()
                            cyrs.clear()
                            qtcyrs.clear()
                            for (list in meetingDetailBean!!.participantDtoList) {
                                val checkOrganInfos = ChatManager.Instance().checkOrganInfos
                                val info = checkOrganInfos.firstOrNull {
                                    list.userId == "" + it.id
                                }
                                if (info != null) {
                                    if (list.userType == 2) {
                                        cyrs.add(info)
                                    } else if (list.userType == 3) {
                                        qtcyrs.add(info)
                                    } else if (list.userType == 4 && meetingDetailBean!!.officeAppoint == 0) {
                                        dxTag = 2
                                        requireView().findViewById<ImageView>(R.id.iv_hmsszhd).background = resources.getDrawable(R.drawable.ic_drawer_off_white)
                                        requireView().findViewById<LinearLayout>(R.id.ll_hymsr).visibility = View.VISIBLE

                                        requireView().findViewById<TextView>(R.id.q_tv_num).visibility = View.VISIBLE
                                        requireView().findViewById<RelativeLayout>(R.id.hyms_add).visibility = View.VISIBLE
                                        hymsid = "" + info.id
                                        GlideUtils.load(requireView().findViewById<CircleImageView>(R.id.iv_avater_hyms), info.logo)
                                        requireView().findViewById<TextView>(R.id.q_tv_num).text = info.name
                                        requireView().findViewById<TextView>(R.id.q_tv_num).setTextColor(mContext.getColor(R.color.color_333333))
                                    }
                                }

                            }
                            // Same row update as events 840 and 845, applied to the restored
                            // lists.
                            requireView().findViewById<TextView>(R.id.cyr_tv_num).text = "共" + cyrs.size + "人"
                            if (cyrs.size > 0) {
                                requireView().findViewById<NoTouchRecyclerView>(R.id.cyr_recyclerView).visibility = View.VISIBLE
                                adapter.setNewData(cyrs)
                                if (cyrs.size > 0) {
                                    requireView().findViewById<RelativeLayout>(R.id.cyr_add).visibility = View.VISIBLE
                                }
                                requireView().findViewById<TextView>(R.id.cyr_tv_num).setTextColor(mContext.getColor(R.color.color_333333))
                            } else {
                                requireView().findViewById<TextView>(R.id.cyr_tv_num).text = "请选择"
                                requireView().findViewById<NoTouchRecyclerView>(R.id.cyr_recyclerView).visibility = View.GONE
                                requireView().findViewById<RelativeLayout>(R.id.cyr_add).visibility = View.GONE
                                requireView().findViewById<TextView>(R.id.cyr_tv_num).setTextColor(mContext.getColor(R.color.color_CCCCCC))
                            }
                            requireView().findViewById<TextView>(R.id.qtcyr_tv_num).text = "共" + qtcyrs.size + "人"
                            if (qtcyrs.size > 0) {
                                requireView().findViewById<NoTouchRecyclerView>(R.id.qtcyr_recyclerView).visibility = View.VISIBLE
                                adapter1.setNewData(qtcyrs)
                                if (qtcyrs.size > 0) {
                                    requireView().findViewById<RelativeLayout>(R.id.qtcyr_add).visibility = View.VISIBLE
                                }
                                requireView().findViewById<TextView>(R.id.qtcyr_tv_num).setTextColor(mContext.getColor(R.color.color_333333))
                            } else {
                                requireView().findViewById<NoTouchRecyclerView>(R.id.qtcyr_recyclerView).visibility = View.GONE
                                requireView().findViewById<RelativeLayout>(R.id.qtcyr_add).visibility = View.GONE
                                requireView().findViewById<TextView>(R.id.qtcyr_tv_num).text = "请选择"
                                requireView().findViewById<TextView>(R.id.qtcyr_tv_num).setTextColor(mContext.getColor(R.color.color_CCCCCC))
                            }
                        }
                        if (StringUtil.isNotEmptyOrNull(meetingDetailBean!!.meetingLink)) {
                            requireView().findViewById<EditText>(R.id.meeting_link).setText("" + meetingDetailBean!!.meetingLink)
                        }

                        // If qxs1 is still empty here nothing gets marked; the getRoomType handler
                        // applies remindType once the list arrives.
                        if (StringUtil.isNotEmptyOrNull(meetingDetailBean!!.remindType)) {
                            restoreRemind(meetingDetailBean!!.remindType)
                        }
                        // Host name and avatar come from the local ChatHistoryTable; hostUserId
                        // must parse as a Long or toLong throws. Without a local friend record
                        // only the id is restored.
                        if (StringUtil.isNotEmptyOrNull(meetingDetailBean!!.hostUserId)) {
                            requireView().findViewById<RelativeLayout>(R.id.zcr_add).visibility = View.VISIBLE
                            zcrid = meetingDetailBean!!.hostUserId
                            val friend = ChatHistoryTable.getInstance(MainApp.context).getFriend(zcrid.toLong())
                            if (friend != null) {

                                GlideUtils.load(requireView().findViewById<CircleImageView>(R.id.iv_avater_zcr), friend.userHeadImg)
                                requireView().findViewById<TextView>(R.id.q_tv_num1).text = friend.friendNickName
                            }
                        }

                        // officeAppoint 0 maps to dxTag 2, the state in which saveSchedule sends
                        // officeAppoint false: the toggle shows off and the ll_hymsr row appears.
                        // The name comes from secretaryName, the avatar only from a local friend
                        // record.
                        if (meetingDetailBean!!.officeAppoint == 0) {
                            dxTag = 2
                            requireView().findViewById<ImageView>(R.id.iv_hmsszhd).background = resources.getDrawable(R.drawable.ic_drawer_off_white)
                            requireView().findViewById<LinearLayout>(R.id.ll_hymsr).visibility = View.VISIBLE
                            if (StringUtil.isNotEmptyOrNull(meetingDetailBean!!.secretaryUserId)) {
                                requireView().findViewById<RelativeLayout>(R.id.hyms_add).visibility = View.VISIBLE
                                hymsid = meetingDetailBean!!.secretaryUserId!!
                                val friend = ChatHistoryTable.getInstance(MainApp.context).getFriend(hymsid.toLong())
                                requireView().findViewById<TextView>(R.id.q_tv_num).text = "" + meetingDetailBean?.secretaryName
                                if (friend != null) {
                                    GlideUtils.load(requireView().findViewById<CircleImageView>(R.id.iv_avater_hyms), friend.userHeadImg)
                                }
                            }
                        }

                        // Rebuilt after startTime and endTime are restored so both pickers open on
                        // the loaded times.
                        initTime1()
                        initEndTime()

                        // circulateType is taken with !!. A repeat id found in qxs2 restores
                        // cfTimeId and its label; an empty circulateTime shows the "never" label
                        // and leaves jZTime at 0.
                        if (meetingDetailBean!!.circulateType!! > 0) {
                            val find = qxs2.firstOrNull {
                                it.id == meetingDetailBean!!.circulateType
                            }
                            if (find != null) {
                                cfTimeId = find.id!!
                                requireView().findViewById<TextView>(R.id.tv_cfms).text = find.label
                            }
                            if (StringUtil.isNotEmptyOrNull(meetingDetailBean!!.circulateTime)) {
                                requireView().findViewById<LinearLayout>(R.id.ll_jzsj).visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.tv_jzsj).text = (DateTimeUtils.dateToStamp1(meetingDetailBean!!.circulateTime).getYyyyMMdd())
                                jZTime = DateTimeUtils.dateToStamp1(meetingDetailBean!!.circulateTime)
                            } else {
                                requireView().findViewById<LinearLayout>(R.id.ll_jzsj).visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.tv_jzsj).text = "永不"
                            }
                        }

                        // The sign entry is matched by value against qxs3, so it is restored only
                        // if the sign list request has already succeeded; otherwise qd and
                        // qdTimeId stay -1.
                        if (meetingDetailBean!!.isSign > 0) {
                            val frfind = qxs3.firstOrNull {
                                it.value == "${meetingDetailBean!!.signRemindType}"
                            }
                            if (frfind != null) {
                                requireView().findViewById<TextView>(R.id.tc_qiandao).text = frfind.label
                                qd = "${frfind.value}"
                                qdTimeId = frfind.id!!
                            }
                        }
                        // shareable is taken with !!; both toggle icons are then set to match the
                        // loaded values.
                        shareable = meetingDetailBean!!.shareable!!
                        onlineMeetingType = meetingDetailBean!!.onlineMeetingType
                        if (onlineMeetingType == 1) {
                            requireView().findViewById<ImageView>(R.id.iv_online).background = resources.getDrawable(R.drawable.ic_drawer_on)
                        } else {
                            requireView().findViewById<ImageView>(R.id.iv_online).background = resources.getDrawable(R.drawable.ic_drawer_off_white)
                        }
                        if (meetingDetailBean!!.shareable == 1) {
                            requireView().findViewById<ImageView>(R.id.iv_share).background = resources.getDrawable(R.drawable.ic_drawer_on)
                        } else {
                            requireView().findViewById<ImageView>(R.id.iv_share).background = resources.getDrawable(R.drawable.ic_drawer_off_white)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)

                    }
                })
    }
}
