/*
 * Builds and submits the meeting-creation form. onActivityCreated puts the two participant lists
 * into horizontal RecyclerViews, sets the start, end and cut-off pickers and the option lists, and
 * attaches click handlers that open pickers, choice dialogs or other activities. Those activities
 * send their results back through EventBus, and onUpdateMembers writes them into this fragment's
 * fields: participants, room, linked meeting or task, secretary and host. Pickers, dialogs and
 * events all update the same mutable fields, chiefly startTime, endTime, duration and startTimeId.
 * The ChatManager singleton lists are filled just before each people-picker starts. saveSchedule
 * reads the fields into an ordered map and posts it with addMeeting.
 */
package com.valsalio.didi.main.schudle.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.utils.ViewUtil
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient1
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.organizational.OrganInfo
import com.valsalio.didi.main.schudle.adapter.PopleSelectAdapter
import com.valsalio.didi.main.schudle.model.RoomTypeBean
import com.valsalio.didi.main.schudle.model.UserList
import com.valsalio.didi.main.schudle.tools.beginOfDayFor9
import com.valsalio.didi.main.schudle.tools.dayOfInt
import com.valsalio.didi.main.schudle.tools.dayOfInt1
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

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_create_meeting.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The mutable fields below are the form's model. Views are reached through the synthetic
 * fragment_create_meeting bindings, so these views can be touched only after the fragment's view
 * exists.
 */
class CreateMeetingFragment  : BaseFragment() {

    override fun getLayoutResId(): Int {
        return R.layout.fragment_create_meeting
    }

    override fun initData() {

    }

    /**
     * Registering here lets onUpdateMembers receive results from the pickers this fragment starts.
     * The isRegistered guard matters because EventBus throws if the same subscriber registers
     * twice, which would happen if initView ran again on this instance.
     */
    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * The three pickers are rebuilt before each show, so each one opens at the current startTime,
     * endTime or jZTime rather than at the value it had when first built.
     */
    var pvTime: TimePickerView? = null
    var pvTime1: TimePickerView? = null
    var pvTime2: TimePickerView? = null
    /**
     * Both times are epoch milliseconds. endTime is derived as startTime plus duration minutes,
     * except in explicit-end mode (startTimeId 6), where the user picks the end directly.
     */
    var startTime = 0L
    var endTime = 0L
    /**
     * This is the cut-off date for repeating meetings. A value of 0 means it is unset, and
     * saveSchedule then leaves out circulateTime.
     */
    var jZTime = 0L
    /**
     * These are the required participants. The lazy adapter is built on this same list object.
     * saveSchedule turns the list into both bizUserLists and mustJoin.
     */
    var cyrs = ArrayList<OrganInfo>()
    /**
     * These are the other participants, shown by adapter1. saveSchedule sends them as otherJoin
     * only when the list is not empty.
     */
    var qtcyrs = ArrayList<OrganInfo>()
    /**
     * These are the duration choices for showDialog, built locally by initType.
     */
    var qxs = ArrayList<RoomTypeBean>()

    /**
     * The order of these calls matters. The adapters are attached first. initTime then sets
     * startTime and endTime, and only after that do initEndTime and initTimeJz build pickers from
     * those values. initType then starts the server requests for the option lists.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        cyr_recyclerView.setLayoutManager(
            LinearLayoutManager(
                mContext,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        )
        // Reading adapter here creates the lazy PopleSelectAdapter over cyrs for the first time.
        // The same happens for adapter1 over qtcyrs below.
        cyr_recyclerView.setAdapter(adapter)
        qtcyr_recyclerView.setLayoutManager(
            LinearLayoutManager(
                mContext,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        )
        qtcyr_recyclerView.setAdapter(adapter1)
        initTime()
        // initEndTime has to follow initTime, because the end picker's preselected date comes from
        // the endTime that initTime has just set.
        initEndTime()
        initTimeJz()
        initType()
        // Each guarded handler first calls fastDoubleClick, so a rapid second tap returns early
        // and does not open a second picker or activity.
        ll_start_time.setOnClickListener {
            if (ViewUtil.fastDoubleClick()) {
                return@setOnClickListener
            }
            // initTime1 rebuilds pvTime with the latest startTime as the preselected date. Without
            // it, the picker would reopen at the start time it was built with.
            initTime1()
            pvTime?.show()
        }
        ll_huiyisc.setOnClickListener {
            if (ViewUtil.fastDoubleClick()) {
                return@setOnClickListener
            }
            showDialog()
        }
        ll_end_time.setOnClickListener {
            if (ViewUtil.fastDoubleClick()) {
                return@setOnClickListener
            }
            initEndTime();
            pvTime1?.show()
        }
        ll_jzsj.setOnClickListener {
            if (ViewUtil.fastDoubleClick()) {
                return@setOnClickListener
            }
            initTimeJz();
            pvTime2?.show()
        }
        ll_cfms.setOnClickListener {
            if (ViewUtil.fastDoubleClick()) {
                return@setOnClickListener
            }
            showDialog2();
        }
        ll_tx.setOnClickListener {
            if (ViewUtil.fastDoubleClick()) {
                return@setOnClickListener
            }
            showDialog1();
        }
        ll_qiandao.setOnClickListener {
            if (ViewUtil.fastDoubleClick()) {
                return@setOnClickListener
            }
            showDialog3();
        }
        ll_glhy.setOnClickListener {
            if (ViewUtil.fastDoubleClick()) {
                return@setOnClickListener
            }
            startActivity(WithMeetingActivity::class.java)
        }
        ll_glrw.setOnClickListener {
            if (ViewUtil.fastDoubleClick()) {
                return@setOnClickListener
            }
            // When the form is opened from a task (fromType 3), the linked task is fixed by the
            // host activity, so this row does nothing.
            if (CreateSchudelActivity.fromType == 3)
                return@setOnClickListener
            startActivity(WithTaskActivity::class.java)
        }
        ll_more_set.setOnClickListener {
            if (ViewUtil.fastDoubleClick()) {
                return@setOnClickListener
            }
            // The extra options stay hidden until this row is tapped once. After that, this row is
            // gone and cannot collapse them again.
            ll_more_set.visibility = View.GONE
            ll_more_layout.visibility = View.VISIBLE
        }
        // Clearing the linked meeting empties glmeetid, which makes saveSchedule leave out
        // meetingId.
        iv_close.setOnClickListener {
            glmeetid = ""
            glhy_tv_num.text = "请选择"
            glhy_tv_num.setTextColor(mContext.getColor(R.color.color_CCCCCC))
            iv_close.visibility = View.GONE
        }

        // Clearing the room empties roomId and meetingRoomName. saveSchedule sends both room keys
        // only when roomId is not empty.
        room_iv_close.setOnClickListener {
            room_iv_close.visibility = View.GONE
            room_tv_num.text = "请选择"
            meetingRoomName = ""
            roomId = ""
            room_tv_num.setTextColor(mContext.getColor(R.color.color_CCCCCC))
        }
        // Clearing the linked task empties gltaskid, so saveSchedule leaves out taskId.
        iv_close1.setOnClickListener {
            gltaskid = ""
            glrw_tv_num.text = "请选择"
            glrw_tv_num.setTextColor(mContext.getColor(R.color.color_CCCCCC))
            iv_close1.visibility = View.GONE
        }
        // The room chooser receives the current time window. Its selection comes back as event
        // 841, which can also move startTime.
        room_ll.setOnClickListener {
            if (ViewUtil.fastDoubleClick()) {
                return@setOnClickListener
            }
            var intent = Intent(mContext, ChooseRoomActivity::class.java)
            intent.putExtra("startTime", startTime)
            intent.putExtra("endTime", endTime)
            startActivity(intent)
        }
        // If required participants are already chosen, this opens PeopleSelectdActivity to review
        // them through targetPeoples. If none are chosen, it opens an organisation picker instead.
        // That picker is seeded with the current selection in targetOrganInfos and with the other
        // participant list in xzPeoples, and it receives forType 1.
        ll_cyr.setOnClickListener {
            if (ViewUtil.fastDoubleClick()) {
                return@setOnClickListener
            }
            if (cyrs.size > 0) {
                ChatManager.Instance().targetPeoples.clear()
                ChatManager.Instance().targetPeoples.addAll(cyrs)
                var intent = Intent(mContext, PeopleSelectdActivity::class.java)
                intent.putExtra("title", "必要参与人")
                startActivity(intent)

            } else {
                ChatManager.Instance().targetOrganInfos.clear()
                ChatManager.Instance().targetOrganInfos.addAll(cyrs)
                ChatManager.Instance().xzPeoples.clear()
                ChatManager.Instance().xzPeoples.addAll(qtcyrs)
                // A non-empty active invitee list from SpUtil selects
                // NewSelectPeopleForSchudelActivity. Otherwise SelectPeopleForSchudelActivity is
                // used. Both get the same extras.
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
        // Unlike the row click, tapping the avatar always goes straight to the organisation
        // picker, even when participants are already selected.
        iv_avater.setOnClickListener {
            if (ViewUtil.fastDoubleClick()) {
                return@setOnClickListener
            }
            ChatManager.Instance().targetOrganInfos.clear()
            ChatManager.Instance().targetOrganInfos.addAll(cyrs)
            ChatManager.Instance().xzPeoples.clear()
            ChatManager.Instance().xzPeoples.addAll(qtcyrs)
            if (SpUtil.getActiveInviteeList().size > 0) {
                var intent = Intent(mContext, NewSelectPeopleForSchudelActivity::class.java)
                intent.putExtra("title", "组织架构")
                intent.putExtra("id", 0)
                intent.putExtra("pople", 0)
                intent.putExtra("forType", 1)
                startActivity(intent)
            } else {
                var intent = Intent(mContext, SelectPeopleForSchudelActivity::class.java)
                intent.putExtra("title", "组织架构")
                intent.putExtra("id", 0)
                intent.putExtra("pople", 0)
                intent.putExtra("forType", 1)
                startActivity(intent)
            }
        }
        // This mirrors the required-participant row with the roles swapped. targetOrganInfos gets
        // qtcyrs, xzPeoples gets cyrs, and the picker receives forType 2. The review screen also
        // gets fromType 2.
        ll_qtcyr.setOnClickListener {
            if (ViewUtil.fastDoubleClick()) {
                return@setOnClickListener
            }
            if (qtcyrs.size > 0) {
                ChatManager.Instance().targetPeoples.clear()
                ChatManager.Instance().targetPeoples.addAll(qtcyrs)
                var intent = Intent(mContext, PeopleSelectdActivity::class.java)
                intent.putExtra("title", "其他参与人")
                intent.putExtra("fromType", 2)
                startActivity(intent)

            } else {
                ChatManager.Instance().targetOrganInfos.clear()
                ChatManager.Instance().targetOrganInfos.addAll(qtcyrs)
                ChatManager.Instance().xzPeoples.clear()
                ChatManager.Instance().xzPeoples.addAll(cyrs)
                if (SpUtil.getActiveInviteeList().size > 0) {
                    var intent = Intent(mContext, NewSelectPeopleForSchudelActivity::class.java)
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
        // This always opens the organisation picker for other participants, with the same seeding
        // as the empty-list branch of the row above.
        qtcyr_add.setOnClickListener {
            if (ViewUtil.fastDoubleClick()) {
                return@setOnClickListener
            }
            ChatManager.Instance().targetOrganInfos.clear()
            ChatManager.Instance().targetOrganInfos.addAll(qtcyrs)
            ChatManager.Instance().xzPeoples.clear()
            ChatManager.Instance().xzPeoples.addAll(cyrs)
            if (SpUtil.getActiveInviteeList().size > 0) {
                var intent = Intent(mContext, NewSelectPeopleForSchudelActivity::class.java)
                intent.putExtra("title", "组织架构")
                intent.putExtra("id", 0)
                intent.putExtra("pople", 0)
                intent.putExtra("forType", 2)
                startActivity(intent)
            } else {
                var intent = Intent(mContext, SelectPeopleForSchudelActivity::class.java)
                intent.putExtra("title", "组织架构")
                intent.putExtra("id", 0)
                intent.putExtra("pople", 0)
                intent.putExtra("forType", 2)
                startActivity(intent)
            }
        }
        save_schedule.setOnClickListener {
            if (ViewUtil.fastDoubleClick()) {
                return@setOnClickListener
            }
            saveSchedule();
        }
        ll_start_zxhy.setOnClickListener {
            showDialog4();
        }
        // The topic field defaults to the current user's nickname followed by a suffix.
        // saveSchedule rejects the form if this text is trimmed to empty.
        tv_create_name.setText(SpUtil.readUserBean().nickName + "的会议")
        // Both switches start with the "on" drawable. This matches dxTag 1, where no secretary row
        // is shown, and shareable 1.
        iv_hmsszhd.setBackground(resources.getDrawable(R.drawable.ic_drawer_on))
        iv_share.setBackground(resources.getDrawable(R.drawable.ic_drawer_on))
        iv_hmsszhd.setOnClickListener {
            // A dxTag of 2 shows the secretary row. It also makes saveSchedule require hymsid and
            // send officeAppoint false. A dxTag of 1 hides the row and sends officeAppoint true.
            if (dxTag == 2) {
                dxTag = 1
                iv_hmsszhd.setBackground(resources.getDrawable(R.drawable.ic_drawer_on))
                ll_hymsr.visibility = View.GONE;
            } else {
                dxTag = 2
                iv_hmsszhd.setBackground(resources.getDrawable(R.drawable.ic_drawer_off_white))
                ll_hymsr.visibility = View.VISIBLE;
            }
        }
        iv_share.setOnClickListener {
            // shareable flips between 1 and 0 and is sent to the server exactly as stored.
            if (shareable == 0) {
                shareable = 1
                iv_share.setBackground(resources.getDrawable(R.drawable.ic_drawer_on))
            } else {
                shareable = 0
                iv_share.setBackground(resources.getDrawable(R.drawable.ic_drawer_off_white))
            }
        }
        iv_online.setOnClickListener {
            // This switch only toggles onlineMeetingType between 0 and 1. showDialog4 can also set
            // it to 2.
            if (onlineMeetingType == 0) {
                onlineMeetingType = 1
                iv_online.setBackground(resources.getDrawable(R.drawable.ic_drawer_on))
            } else {
                onlineMeetingType = 0
                iv_online.setBackground(resources.getDrawable(R.drawable.ic_drawer_off_white))
            }
        }
        //会议秘书
        ll_hymsr.setOnClickListener {
            if (ViewUtil.fastDoubleClick()) {
                return@setOnClickListener
            }
                // The secretary search receives forType 1. onUpdateMembers stores a secretary from
                // event 844 into hymsid.
                var intent = Intent(mContext, SearchPeopleForScActivity::class.java)
                intent.putExtra("forType", 1)
                startActivity(intent)
        }
        //主持人
        ll_zcr.setOnClickListener {
            if (ViewUtil.fastDoubleClick()) {
                return@setOnClickListener
            }
            // The host search receives forType 2. Event 846 replaces zcrid and the host avatar and
            // name.
            var intent = Intent(mContext, SearchPeopleForScActivity::class.java)
            intent.putExtra("forType", 2)
            startActivity(intent)
        }
        // The host defaults to the signed-in user, which matches zcrid's initial value of
        // SpUtil.getUserId().
        GlideUtils.load(iv_avater_zcr, SpUtil.readUserBean().headImg)
        q_tv_num1.setText(SpUtil.readUserBean().nickName)
        // When opened from a task, the task name and id come from CreateSchudelActivity. The clear
        // button stays hidden, so the link cannot be removed here.
        if (CreateSchudelActivity.fromType == 3) {
            glrw_tv_num.setText(CreateSchudelActivity.taskName)
            gltaskid = CreateSchudelActivity.taskid
            glrw_tv_num.setTextColor(mContext.getColor(R.color.color_CCCCCC))
            iv_close1.visibility = View.GONE
            ll_ssdadas.setColorFilter(mContext.getColor(R.color.color_F2F2F2));
        }
    }

    /**
     * This holds the repeat mode id from qxs2. A value of 0 means no repeat. Any value above 0
     * shows the cut-off row and lets saveSchedule send circulateTime.
     */
    var cfTimeId = 0 //重复时间

    /**
     * This starts both server option requests, which run asynchronously, and then rebuilds the
     * local lists. Clearing first keeps a repeated call from duplicating entries. qxs4 is cleared
     * here but filled in initMeetingType.
     */
    fun initType() {
        getRoomType("schedule_remind_type")
        getRoomType("schedule_sign_remind_type")
        qxs.clear()
        qxs2.clear()
        qxs4.clear()

        // Durations are in minutes. Ids are not in duration order: the 3-hour entry has id 7.
        var roomTypeBean = RoomTypeBean()
        roomTypeBean.setId(1);
        roomTypeBean.setLabel("15分钟")
        roomTypeBean.setDuration(15L)
        qxs.add(roomTypeBean)

        var roomTypeBean1 = RoomTypeBean()
        roomTypeBean1.setId(2);
        roomTypeBean1.setLabel("30分钟")
        roomTypeBean1.setDuration(30L)
        qxs.add(roomTypeBean1)

        var roomTypeBean11 = RoomTypeBean()
        roomTypeBean11.setId(3);
        roomTypeBean11.setLabel("45分钟")
        roomTypeBean11.setDuration(45L)
        qxs.add(roomTypeBean11)

        var roomTypeBean2 = RoomTypeBean()
        roomTypeBean2.setId(4);
        roomTypeBean2.setLabel("1小时")
        roomTypeBean2.setDuration(60L)
        qxs.add(roomTypeBean2)
        var roomTypeBean22 = RoomTypeBean()

        roomTypeBean22.setId(5);
        roomTypeBean22.setLabel("2小时")
        roomTypeBean22.setDuration(120L)
        qxs.add(roomTypeBean22)

        var roomTypeBean23 = RoomTypeBean()
        roomTypeBean23.setId(7);
        roomTypeBean23.setLabel("3小时")
        roomTypeBean23.setDuration(180L)
        qxs.add(roomTypeBean23)
        var roomTypeBean3 = RoomTypeBean()

        // Id 6 with duration 0 marks explicit-end mode. showDialog handles this id separately and
        // does not use its duration.
        roomTypeBean3.setId(6);
        roomTypeBean3.setLabel("自定义选项")
        roomTypeBean3.setDuration(0L)
        qxs.add(roomTypeBean3)


        // The repeat ids 0 to 3 are sent unchanged as circulateType.
        var roomTypeBean4 = RoomTypeBean()
        roomTypeBean4.setId(0);
        roomTypeBean4.setLabel("不重复")
        qxs2.add(roomTypeBean4)

        var roomTypeBean5 = RoomTypeBean()
        roomTypeBean5.setId(1);
        roomTypeBean5.setLabel("工作日重复")
        qxs2.add(roomTypeBean5)

        var roomTypeBean6 = RoomTypeBean()
        roomTypeBean6.setId(2);
        roomTypeBean6.setLabel("每周重复")
        qxs2.add(roomTypeBean6)

        var roomTypeBean7 = RoomTypeBean()
        roomTypeBean7.setId(3);
        roomTypeBean7.setLabel("每月重复")
        qxs2.add(roomTypeBean7)
        // This appends to qxs4, so it depends on the qxs4.clear() above to avoid duplicate
        // entries.
        initMeetingType()
    }

    /**
     * 初始化会议类型
     */
    fun initMeetingType() {
        // For these entries, the id equals the list position. showDialog4 checks position 2 to
        // show the meeting-link row, and sends the id as onlineMeetingType.
        var roomTypeBean = RoomTypeBean()
        roomTypeBean.setId(0)
        roomTypeBean.setLabel("不需要在线会议")
        qxs4.add(roomTypeBean)
        var roomTypeBean2 = RoomTypeBean()
        roomTypeBean2.setId(1);
        roomTypeBean2.setLabel("腾讯会议（企业版）")
        qxs4.add(roomTypeBean2)
        var roomTypeBean3 = RoomTypeBean()
        roomTypeBean3.setId(2);
        roomTypeBean3.setLabel("其他会议")
        qxs4.add(roomTypeBean3)
    }

    /**
     * These are the reminder options from the server. showDialog1 edits their select flags, and
     * saveSchedule joins the values of the selected entries.
     */
    var qxs1 = ArrayList<RoomTypeBean>()
    /**
     * The result is delivered on the main thread. Null data leaves the current list unchanged. Any
     * type other than schedule_remind_type fills qxs3, so the two calls in initType fill qxs1 and
     * qxs3. Until a response arrives, the matching list stays empty.
     */
    private fun getRoomType(type: String) {
        RetrofitClient1.get()
            .retrofit
            .create(ApiService::class.java)
            .getRoomType(type)
            .subscribeOn(
                Schedulers.io()
            )
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribeWith(
                object : BaseObserver<ArrayList<RoomTypeBean>?>() {
                    override fun onSuccess(data: ArrayList<RoomTypeBean>?) {
                        if (data == null) {
                            return
                        }
                        // 提醒选项与签到提醒选项分别保存
                        if (type == "schedule_remind_type") {
                            qxs1.clear()
                            qxs1.addAll(data)
                        } else {
                            qxs3.clear()
                            qxs3.addAll(data)
                        }
                    }
                }
            )
    }

    /**
     * qxs2 holds the repeat modes, qxs3 the sign-in reminder options from the server, and qxs4 the
     * online meeting types.
     */
    var qxs2 = ArrayList<RoomTypeBean>()
    var qxs3 = ArrayList<RoomTypeBean>()
    var qxs4 = ArrayList<RoomTypeBean>()
    /**
     * Id 2 is the 30-minute entry in qxs, which matches the default duration of 30. Id 6 switches
     * to explicit-end mode.
     */
    var startTimeId = 2
    /**
     * A value of -1 means no sign-in. saveSchedule then sends isSign 0 and no signRemindType.
     */
    var qdTimeId = -1

    /**
     * tixiId is the reminder id preselected in showDialog1. labe is the reminder text that
     * showDialog1 receives and rebuilds.
     */
    var tixiId = "7"
    var labe = "5分钟前"

    var roomId = ""
    var meetingRoomName = ""
    /**
     * This is the meeting length in minutes used to derive endTime. For example, 30 gives an end
     * 1,800,000 ms after the start.
     */
    var duration = 30L
    var glmeetid = ""
    var gltaskid = ""
    var dxTag = 1
    var hymsid = ""
    /**
     * This is the sign-in value as text. It is kept in step with qdTimeId, and "-1" means none.
     */
    var qd = "-1"

    //主持人id
    var zcrid = SpUtil.getUserId()

    var onlineMeetingType = 0//在线会议类型

    private var headPhotoItem = arrayOf("不需要在线会议", "腾讯会议（企业版）", "其他会议")
    /**
     * With fromType 1, the room and the start and end come fixed from CreateSchudelActivity, and
     * the form switches to explicit-end mode (startTimeId 6), showing the end row instead of the
     * duration row. Otherwise the start is derived from CreateSchudelActivity.startTime and the
     * end is start plus duration. The method then builds pvTime.
     */
    fun initTime() {
        var time = CreateSchudelActivity.startTime
        if (CreateSchudelActivity.fromType == 1) {
            time = CreateSchudelActivity.startTime
            startTime = CreateSchudelActivity.startTime
            endTime = CreateSchudelActivity.endTime
            roomId = "" + CreateSchudelActivity.roomId
            room_tv_num.setText(CreateSchudelActivity.roomName)
            meetingRoomName = CreateSchudelActivity.roomName
            room_tv_num.setTextColor(mContext.getColor(R.color.color_333333))
            tv_start_time.setText(getYyyyMMddHHmm(startTime))
            ll_huiyisc.visibility = View.GONE
            ll_end_time.visibility = View.VISIBLE
            tv_end_time.setText("" + getYyyyMMddHHmm(endTime))
            startTimeId = 6
        } else {
            // The start uses beginOfDayFor9 only while that moment is still in the future.
            // Otherwise it falls back to dayOfInt1 or dayOfInt.
            if (beginOfDayFor9(time).timeInMillis > getNowMillis()) {
                startTime = beginOfDayFor9(time).timeInMillis
                tv_start_time.setText(getYyyyMMddHHmm(startTime))
            } else {
                var minute = DateTimeUtils.getDayOfMin(time).toInt()
                // A minute value of 50 or more picks dayOfInt1. A value of 49 or less picks
                // dayOfInt.
                if (minute >= 50) {
                    tv_start_time.setText(getYyyyMMddHHmm(dayOfInt1(time)))
                    startTime = dayOfInt1(time).timeInMillis
                } else {
                    tv_start_time.setText(getYyyyMMddHHmm(dayOfInt(time)))
                    startTime = dayOfInt(time).timeInMillis
                }
            }
            // With the default duration of 30, endTime = startTime + 30 × 60 × 1000 = startTime +
            // 1,800,000 ms.
            endTime = startTime + duration * 60 * 1000
        }
        var selectedDate = Calendar.getInstance()
        selectedDate = dayOfInt22(startTime)

        var startDate = Calendar.getInstance()

        // The picker's range begins at dayOfInt2 of the current time, so earlier dates cannot be
        // chosen.
        startDate = dayOfInt2(getNowMillis())
        val endDate = Calendar.getInstance()
        // Calendar months are zero-based, so month 11 is December. The range ends on 31 December
        // 2099.
        endDate.set(2099, 11, 31)
        //时间选择器
        pvTime = TimePickerBuilder(
            mContext,
            OnTimeSelectListener { date, v ->
                tv_start_time.setText(
                    getYyyyMMddHHmm(date.time)
                )
                // A chosen start replaces startTime. The end follows by duration minutes unless
                // the form is in explicit-end mode. The type flags show year through minute and
                // hide seconds, and minutes are limited to quarter hours.
                startTime = dayOfInt2(date.time).timeInMillis
                if (startTimeId != 6)
                    endTime = startTime + duration * 60 * 1000
            }).setType(booleanArrayOf(true, true, true, true, true, false)).isCenterLabel(false)
            .setRangDate(startDate, endDate)
            .setDate(selectedDate)
            .setContentTextSize(15)
            .setLineSpacingMultiplier(2.5f)
            .setSubmitColor(mContext.getColor(R.color.color_2d97f8))
            .setCancelColor(mContext.getColor(R.color.color_666666))
            .setMinuteList(mutableListOf(0, 15, 30, 45))
            .build()
    }

    /**
     * This builds the end picker, preselected at endTime. A chosen end is stored directly, without
     * comparing it to startTime. saveSchedule is where start ≥ end gets rejected.
     */
    fun initEndTime() {
        var selectedDate = Calendar.getInstance()
        selectedDate = dayOfInt22(endTime)

        var startDate = Calendar.getInstance()
        startDate = dayOfInt2(getNowMillis())
        val endDate = Calendar.getInstance()
        endDate.set(2099, 11, 31)
        //时间选择器
        pvTime1 = TimePickerBuilder(
            mContext,
            OnTimeSelectListener { date, v ->
                tv_end_time.setText(
                    getYyyyMMddHHmm(date.time)
                )
                endTime = dayOfInt2(date.time).timeInMillis
            }).setType(booleanArrayOf(true, true, true, true, true, false)).isCenterLabel(false)
            .setRangDate(startDate, endDate)
            .setDate(selectedDate)
            .setContentTextSize(15)
            .setLineSpacingMultiplier(2.5f)
            .setSubmitColor(mContext.getColor(R.color.color_2d97f8))
            .setCancelColor(mContext.getColor(R.color.color_666666))
            .setMinuteList(mutableListOf(0, 15, 30, 45))
            .build()
    }

    /**
     * This builds the cut-off picker. Only year, month and day are shown, and the label uses
     * getYyyyMMdd. The chosen date replaces jZTime, which was 0 until then.
     */
    fun initTimeJz() {
        var selectedDate = Calendar.getInstance()
        selectedDate = dayOfInt22(jZTime)

        var startDate = Calendar.getInstance()
        startDate = dayOfInt2(getNowMillis())
        val endDate = Calendar.getInstance()
        endDate.set(2099, 11, 31)
        //时间选择器
        pvTime2 = TimePickerBuilder(
            mContext,
            OnTimeSelectListener { date, v ->
                tv_jzsj.setText(
                    getYyyyMMdd(date.time)
                )
                jZTime = dayOfInt2(date.time).timeInMillis
            }).setType(booleanArrayOf(true, true, true, false, false, false)).isCenterLabel(false)
            .setRangDate(startDate, endDate)
            .setDate(selectedDate)
            .setContentTextSize(15)
            .setLineSpacingMultiplier(2.5f)
            .setSubmitColor(mContext.getColor(R.color.color_2d97f8))
            .setCancelColor(mContext.getColor(R.color.color_666666))
            .setMinuteList(mutableListOf(0, 15, 30, 45))
            .build()
    }

    /**
     * Both adapters are created lazily over the fragment's own lists. They are first read in
     * onActivityCreated and refreshed with setNewData in onUpdateMembers.
     */
    private val adapter by lazy {
        PopleSelectAdapter(cyrs)
    }

    private val adapter1 by lazy {
        PopleSelectAdapter(qtcyrs)
    }

    /**
     * Opens the duration choice with startTimeId as the current selection. Choosing id 6 switches
     * to explicit-end mode and sets the end to start + 1,800,000 ms (30 minutes). Any other id
     * copies its duration. For example, id 4 gives 60 minutes and an end at start + 3,600,000 ms.
     */
    fun showDialog() {
        var dialog: ChooseTypeListDialog =
            ChooseTypeListDialog(mContext, qxs, "" + startTimeId, "时长", object :
                ChooseTypeListDialog.OnItemClick {
                override fun setOnItemClick(position: Int) {
                    if (qxs.get(position).id == 6) {
                        ll_huiyisc.visibility = View.GONE
                        ll_end_time.visibility = View.VISIBLE;
                        endTime = startTime + 1800000;
                        tv_end_time.setText("" + getYyyyMMddHHmm(endTime))
                        startTimeId = qxs.get(position).id
                    } else {
                        startTimeId = qxs.get(position).id
                        tc_des.setText(qxs.get(position).getLabel())
                        duration = qxs.get(position).getDuration()
                        endTime = startTime + duration * 60 * 1000;
                    }
                }

                override fun setOnRemoveClick(sdsd: String, ss: String) {

                }

            })

        dialog.show();

    }

    /**
     * Opens the sign-in choice from qxs3, with qd as the current value. Removing the choice resets
     * both qdTimeId and qd to -1.
     */
    fun showDialog3() {
        var dialog: ChangeQxqdListDialog =
            ChangeQxqdListDialog(mContext, qxs3, "" + qd, "签到", "10", object :
                ChangeQxqdListDialog.OnItemClick {
                override fun setOnItemClick(position: Int) {
                    tc_qiandao.setText(qxs3.get(position).getLabel())
                    // The option's value is stored both as an Int and as text. The value must be
                    // numeric text, because toInt throws on anything else.
                    qdTimeId = qxs3.get(position).getValue().toInt()
                    qd = qxs3.get(position).getValue()
                }

                override fun setOnRemoveClick(ss: String?) {
                    tc_qiandao.setText("不需要签到")
                    qdTimeId = -1
                    qd = "-1"
                }

            })

        dialog.show();

    }

    /**
     * Opens the multi-select reminder dialog over qxs1, with tixiId and labe as the current state.
     */
    fun showDialog1() {
        var dialog: ChooseTypeDxListDialog =
            ChooseTypeDxListDialog(
                mContext,
                qxs1,
                "" + tixiId,
                "提醒",
                1,
                labe,
                object : ChooseTypeDxListDialog.OnItemClick {
                    override fun setOnItemClick(position: Int) {
                        // A single selection records only the id and label. saveSchedule later
                        // reads the select flags in qxs1, not tixiId.
                        tixiId = "" + qxs1.get(position).id
                        tv_tix.setText(qxs1.get(position).getLabel())
                    }

                    override fun setOnRemoveClick(
                        sdsd: String,
                        ss: String,
                        list: java.util.ArrayList<RoomTypeBean>
                    ) {
                        // A value of "-1" means no reminder. All flags are cleared and the first
                        // entry is selected, so qxs1 must not be empty here.
                        if (ss == "-1") {
                            labe = "不提醒"
                            tv_tix.setText(labe)
                            for (r in qxs1) {
                                r.select = false
                            }
                            qxs1.get(0).setSelect(true)

                        } else {
                            // The dialog's edited list replaces qxs1. The label joins the labels
                            // of all selected entries with commas: two selected entries labelled A
                            // and B give "A,B".
                            qxs1 = list;
                            labe = "";
                            for (r in qxs1) {
                                if (r.select) {
                                    if (labe == "") {
                                        labe = r.getLabel();
                                    } else {
                                        labe += "," + r.getLabel();
                                    }
                                }

                            }
                            // If nothing was selected, the form falls back to the no-reminder
                            // state and selects the first entry.
                            if (labe == "") {
                                labe = "不提醒"
                                tixiId = "" + qxs1.get(0).id;
                                for (r in qxs1) {
                                    r.select = false
                                }
                                qxs1.get(0).setSelect(true)

                            }
                            tv_tix.setText(labe)
                        }
                    }

                })

        dialog.show();
    }


    /**
     * Opens the repeat choice over qxs2, with cfTimeId as the current selection.
     */
    fun showDialog2() {
        var dialog: ChooseTypeListDialog =
            ChooseTypeListDialog(mContext, qxs2, "" + cfTimeId, "重复", object :
                ChooseTypeListDialog.OnItemClick {
                override fun setOnItemClick(position: Int) {
                    //如果是重复的会议
                    cfTimeId = qxs2.get(position).getId()
                    tv_cfms.setText(qxs2.get(position).getLabel())
                    // Only repeating modes (ids above 0) show the cut-off date row. Hiding the row
                    // does not reset jZTime, but saveSchedule ignores jZTime when cfTimeId is 0.
                    if (cfTimeId > 0) {
                        ll_jzsj.visibility = View.VISIBLE
                    } else {
                        ll_jzsj.visibility = View.GONE
                    }
                }

                override fun setOnRemoveClick(sdsd: String, ss: String) {

                }

            })

        dialog.show();
    }

    /**
     * Opens the online meeting choice over qxs4, with onlineMeetingType as the current selection.
     */
    fun showDialog4() {
        val dialog: ChooseTypeListDialog =
            ChooseTypeListDialog(mContext, qxs4, "" + onlineMeetingType, "在线会议", object :
                ChooseTypeListDialog.OnItemClick {
                override fun setOnItemClick(position: Int) {
                    onlineMeetingType = qxs4.get(position).getId()
                    tv_start_zxhy.setText(qxs4.get(position).getLabel())
                    // Position 2 is the third entry, which also has id 2. Only that entry shows
                    // the meeting-link input.
                    if (position == 2) {
                        ll_hylj.visibility = View.VISIBLE
                    } else {
                        ll_hylj.visibility = View.GONE
                    }
                }

                override fun setOnRemoveClick(sdsd: String, ss: String) {

                }

            })

        dialog.show();
    }

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * EventBus delivers this on the main thread. Each code handled here has one branch, and any
     * other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMembers(message1: EventBusBean) {
        // Event 840 rebuilds the required participants from targetOrganInfos, keeping only entries
        // of type 2. For example, three people give the count text "共3人", while none resets the
        // row to its placeholder.
        if (message1.code == 840) {
            cyrs.clear()
            cyrs.addAll(ChatManager.Instance().targetOrganInfos.filter { organInfo ->
                organInfo.type == 2
            })
            cyr_tv_num.setText("共" + cyrs.size + "人")
            if (cyrs.size > 0) {
                cyr_recyclerView.visibility = View.VISIBLE
                adapter.setNewData(cyrs)
                if (cyrs.size > 0) {
                    cyr_add.visibility = View.VISIBLE
                }
                cyr_tv_num.setTextColor(mContext.getColor(R.color.color_333333))
            } else {
                cyr_recyclerView.visibility = View.GONE
                cyr_add.visibility = View.GONE
                cyr_tv_num.setText("请选择")
                cyr_tv_num.setTextColor(mContext.getColor(R.color.color_CCCCCC))
            }
        } else if (message1.code == 841) {
            // Event 841 carries the room name in value and the room id in value1. value2 holds the
            // start time as millisecond text, which must parse as a Long.
            room_tv_num.setText(message1.value)
            meetingRoomName = message1.value
            roomId = message1.value1

            room_tv_num.setTextColor(mContext.getColor(R.color.color_333333))
            tv_start_time.setText(getYyyyMMddHHmm(message1.value2.toLong()))
            startTime =
                dayOfInt2(message1.value2.toLong()).timeInMillis
            // The end follows the new start unless the form is in explicit-end mode.
            if (startTimeId != 6)
                endTime = startTime + duration * 60 * 1000
            room_iv_close.visibility = View.VISIBLE
        } else if (message1.code == 842) {
            // Event 842 links a meeting, with the name in value and the id in value1, and shows
            // the clear button.
            glhy_tv_num.setText(message1.value)
            glmeetid = message1.value1
            glhy_tv_num.setTextColor(mContext.getColor(R.color.color_333333))
            iv_close.visibility = View.VISIBLE
        } else if (message1.code == 843) {
            // Event 843 links a task the same way. Its id goes into gltaskid.
            glrw_tv_num.setText(message1.value)
            gltaskid = message1.value1
            glrw_tv_num.setTextColor(mContext.getColor(R.color.color_333333))
            iv_close1.visibility = View.VISIBLE
        } else if (message1.code == 844) {
            // Event 844 sets the secretary: value1 is the id, value is the avatar image loaded
            // through GlideUtils, and value2 is the name.
            q_tv_num.visibility = View.VISIBLE
            hyms_add.visibility = View.VISIBLE
            hymsid = message1.value1
            GlideUtils.load(iv_avater_hyms, message1.value)
            q_tv_num.setText(message1.value2)
            q_tv_num.setTextColor(mContext.getColor(R.color.color_333333))
        } else if (message1.code == 845) {
            // Event 845 rebuilds the other participants in the same way that event 840 rebuilds
            // the required ones.
            qtcyrs.clear()
            qtcyrs.addAll(ChatManager.Instance().targetOrganInfos.filter { organInfo ->
                organInfo.type == 2
            })
            qtcyr_tv_num.setText("共" + qtcyrs.size + "人")
            if (qtcyrs.size > 0) {
                qtcyr_recyclerView.visibility = View.VISIBLE
                adapter1.setNewData(qtcyrs)
                if (qtcyrs.size > 0) {
                    qtcyr_add.visibility = View.VISIBLE
                }
                qtcyr_tv_num.setTextColor(mContext.getColor(R.color.color_333333))
            } else {
                qtcyr_recyclerView.visibility = View.GONE
                qtcyr_add.visibility = View.GONE
                qtcyr_tv_num.setText("请选择")
                qtcyr_tv_num.setTextColor(mContext.getColor(R.color.color_CCCCCC))
            }
        } else if (message1.code == 846) {
            // Event 846 replaces the host: the id goes from value1 into zcrid, value is the avatar
            // image, and value2 is the name.
            zcr_add.visibility = View.VISIBLE
            zcrid = message1.value1
            GlideUtils.load(iv_avater_zcr, message1.value)
            q_tv_num1.setText(message1.value2)
        } else if (message1.code == 848) {
            // Event 848 reloads the room and time window from CreateSchudelActivity. A roomId of
            // -1 means there is nothing to apply.
            if (CreateSchudelActivity.roomId == -1)
                return;
            startTime = CreateSchudelActivity.startTime
            endTime = CreateSchudelActivity.endTime
            roomId = "" + CreateSchudelActivity.roomId
            room_tv_num.setText(CreateSchudelActivity.roomName)
            meetingRoomName = CreateSchudelActivity.roomName
            room_tv_num.setTextColor(mContext.getColor(R.color.color_333333))
            tv_start_time.setText(getYyyyMMddHHmm(startTime))
            ll_huiyisc.visibility = View.GONE
            ll_end_time.visibility = View.VISIBLE
            tv_end_time.setText("" + getYyyyMMddHHmm(endTime))
            room_iv_close.visibility = View.VISIBLE
            startTimeId = 6;
            // The pickers are rebuilt so that they open at the times just set.
            initTime();
            initEndTime();
        }
    }

    /**
     * shareable is sent unchanged in saveSchedule and starts at 1, which matches the "on" switch
     * drawable.
     */
    var shareable = 1
    var onlineable = 1

    /**
     * Validates the form, builds the request and posts it. The checks run in this order: topic not
     * empty, start before end, and a secretary present when dxTag is 2. A failed check shows a
     * toast and returns before any request is made. The map is a LinkedHashMap, so keys keep the
     * order in which they are put.
     */
    private fun saveSchedule() {
        val name = tv_create_name.text?.trim().toString()
        if (StringUtil.isEmptyOrNull(name)) {
            ToastUtil.showToast("请输入主题")
            return
        }
        // Only the ids of the required participants are sent, as text. The same list is used for
        // bizUserLists and mustJoin.
        var c = ArrayList<UserList>()
        for (p in cyrs) {
            val u = UserList();
            u.userId = "" + p.id;
            c.add(u);
        }
        val para: MutableMap<String?, Any?> = LinkedHashMap<String?, Any?>()
        para.put("endDate", getYyyyMMdd(endTime))
        // endTime is sent in every case. duration is added only outside explicit-end mode.
        if (startTimeId == 6) {
            para.put("endTime", getYyyyMMddHHmmss(endTime))
        } else {
            para.put("duration", duration)
        }
        para.put("endTime", getYyyyMMddHHmmss(endTime))
        para.put("startDate", getYyyyMMdd(startTime))
        para.put("startTime", getYyyyMMddHHmmss(startTime))
        para.put("name", name)
        para.put("bizUserLists", c)
        val adress = input_adress.getText().trim().toString()
        if (StringUtil.isNotEmptyOrNull(adress)) {
            para.put("roomAddress", adress)
        }
        if (StringUtil.isNotEmptyOrNull(roomId)) {
            para.put("meetingRoomId", roomId)
            para.put("meetingRoomName", meetingRoomName)
        }
        // This local labe shadows the field. It joins the values of the selected reminders, so
        // values 15 and 30 give "15,30". With no selection, "0" is sent.
        var labe = "";
        for (r in qxs1) {
            if (r.select) {
                if (labe == "") {
                    labe = "" + r.getValue();
                } else {
                    labe += "," + r.getValue();
                }

            }

        }

        if (StringUtil.isNotEmptyOrNull(labe)) {

            para.put("remindType", labe)
        } else {
            para.put("remindType", "0")
        }
        if (StringUtil.isNotEmptyOrNull(glmeetid)) {
            para.put("meetingId", glmeetid)
        }
        if (StringUtil.isNotEmptyOrNull(gltaskid)) {
            para.put("taskId", gltaskid)
        }
        if (StringUtil.isNotEmptyOrNull(gltaskid)) {
            para.put("taskId", gltaskid)
        }
        // An end equal to the start is rejected as well. For example, a start and end both at
        // 10:00 fail this check.
        if (startTime >= endTime) {
            ToastUtil.showToast("结束时间必须大于开始时间")
            return;
        }
        val u = UserList();
        u.userId = "" + zcrid;
        para.put("hostUser", u);
        // Secretary mode requires hymsid to be set. It then sends secretaryUser with officeAppoint
        // false. Otherwise only officeAppoint true is sent.
        if (dxTag == 2) {
            val u1 = UserList();
            if (hymsid == "") {
                ToastUtil.showToast("请指定会议秘书")
                return;
            }
            u1.userId = "" + hymsid;
            para.put("secretaryUser", u1);
            para.put("officeAppoint", false);
        } else {
            para.put("officeAppoint", true);
        }
        para.put("circulateType", cfTimeId)
        // The cut-off date is sent only when the meeting repeats and a date has been picked
        // (jZTime above 0).
        if (cfTimeId > 0) {
            if (jZTime > 0) {
                para.put("circulateTime", getYyyyMMdd(jZTime))
            }
        }
        val meetingLink = meeting_link.getText().trim().toString()
        if (StringUtil.isNotEmptyOrNull(meetingLink)) {
            para.put("meetingLink", meetingLink)
        }
        // When qdTimeId is -1, isSign is 0. Otherwise isSign is 1 and signRemindType carries qd.
        if (qdTimeId == -1) {
            para.put("isSign", 0)
        } else {
            para.put("isSign", 1)
            para.put("signRemindType", qd)
        }
        para.put("shareable", shareable)
        // otherJoin is added only when qtcyrs is not empty. mustJoin is sent even when it is
        // empty.
        if (qtcyrs.isNotEmpty()) {
            var s = ArrayList<UserList>()
            for (p in qtcyrs) {
                val u = UserList();
                u.userId = "" + p.id;
                s.add(u);
            }
            para.put("otherJoin", s)
        }
        para.put("mustJoin", c)
        val description = meeting_ms.getText().toString()
        if (StringUtil.isNotEmptyOrNull(description)) {
            para.put("newDescription", description)
        }
        para.put("ignoreFiles", true)
        para.put("onlineMeetingType", onlineMeetingType)

        // The loading dialog opens before the call and is dismissed in both onSuccess and onError.
        showLoadingDialog()
        // The map is cast to Map<String, Any> for addMeeting. Every key put above is a non-null
        // literal. The call runs on the io scheduler, and its result arrives on the main thread.
        RetrofitClient1.get()
            .retrofit
            .create(
                ApiService::class.java
            )

            .addMeeting(para as Map<String, Any>)

            .subscribeOn(
                Schedulers.io()
            )

            .observeOn(
                AndroidSchedulers.mainThread()
            )

            .subscribeWith(
                object : BaseObserver<Any>() {

                    override fun onSuccess(data: Any?) {
                        dismissLoadingDialog()
                        ToastUtil.showToast("创建成功")
                        // Code 847 is posted before the host activity is finished. A fragment
                        // that is no longer attached has no activity left to finish.
                        EventBus.getDefault().post(EventBusBean(847))
                        (context as? Activity)?.finish();
                    }

                    override fun onError(e: Throwable) {
                        // Error handling is left to BaseObserver. After that, this only hides the
                        // loading dialog, and the form stays open with its values.
                        super.onError(e)
                        dismissLoadingDialog()
                    }
                }
            )
    }

    /*****
     * 开始时间选择器
     */
    fun initTime1() {
        // This runs on each tap on the start row, so the picker opens at the latest startTime. Its
        // range and minute steps are the same as in initTime.
        var selectedDate = Calendar.getInstance()
        selectedDate = dayOfInt22(startTime)

        var startDate = Calendar.getInstance()

        startDate = dayOfInt2(getNowMillis())
        val endDate = Calendar.getInstance()
        endDate.set(2099, 11, 31)
        //时间选择器
        pvTime = TimePickerBuilder(
            mContext,
            OnTimeSelectListener { date, v ->
                tv_start_time.setText(
                    getYyyyMMddHHmm(date.time)
                )
                startTime = dayOfInt2(date.time).timeInMillis
                // Outside explicit-end mode (id 6) the end follows the new start by duration
                // minutes, for example 14:15 with duration 60 gives 15:15.
                if (startTimeId != 6 && duration > 0)
                    endTime = startTime + duration * 60 * 1000
            }).setType(booleanArrayOf(true, true, true, true, true, false)).isCenterLabel(false)
            .setRangDate(startDate, endDate)
            .setDate(selectedDate)
            .setLineSpacingMultiplier(2.5f).setContentTextSize(14)
            .setSubmitColor(mContext.getColor(R.color.color_2d97f8))
            .setCancelColor(mContext.getColor(R.color.color_666666))
            .setMinuteList(mutableListOf(0, 15, 30, 45))
            .build()
    }

    companion object {
        /**
         * The arguments bundle is empty, and no argument is read in this fragment. The starting
         * state comes from CreateSchudelActivity fields and SpUtil instead.
         */
        fun newInstance(): CreateMeetingFragment {
            val args = Bundle()
            val fragment =  CreateMeetingFragment()

            fragment.setArguments(args)
            return fragment
        }
    }
}
