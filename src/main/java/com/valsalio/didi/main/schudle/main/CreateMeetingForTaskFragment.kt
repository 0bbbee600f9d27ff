/*
 * Collects the settings for a new meeting, including time, duration, room, people, reminders,
 * sign-in, repeat rule and online-meeting options, and sends them to the server with addMeeting.
 * Most settings are picked in other screens and return through EventBus codes handled in
 * onUpdateMembers. Starting values come from class-level fields of CreateSchudelActivity and
 * CreateMeetingActivity, and fromType changes what is shown and sent. startTime, endTime, duration
 * and startTimeId must stay consistent, because saveSchedule reads them together. When startTimeId
 * is 6 the user sets the end time directly; for any other id, endTime is startTime plus duration
 * minutes.
 */
package com.valsalio.didi.main.schudle.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.utils.ViewUtil
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.db.MessageDBDao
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
 * All form state is kept in the mutable fields below. saveSchedule turns them into one request, so
 * any handler that changes a field must also update the matching label.
 */
class CreateMeetingForTaskFragment : BaseFragment() {
    /**
     * Id of the chosen repeat option in qxs2. 0 means no repeat, and any value above 0 shows the
     * deadline row.
     */
    var cfTimeId: Int = 0
    /**
     * Deadline date picker. It is rebuilt by initTimeJz each time the deadline row is clicked.
     */
    var pvTime2: TimePickerView? = null
    /**
     * End of the meeting in epoch milliseconds. It is compared with startTime before saving.
     */
    var endTime: Long = 0
    /**
     * End-time picker. It is rebuilt by initEndTime, so it opens at the current endTime.
     */
    var pvTime1: TimePickerView? = null
    /**
     * Start-time picker. It is built by initTime and rebuilt by initTime1 each time the start row
     * is clicked.
     */
    var pvTime: TimePickerView? = null
    /**
     * Repeat deadline in milliseconds. While it is 0 no circulateTime is sent, even if a repeat
     * option is set.
     */
    var jZTime: Long = 0
    /**
     * Required participants. They are filled only through event code 840 and sent as both
     * bizUserLists and mustJoin.
     */
    var cyrs = ArrayList<OrganInfo>()
    /**
     * Other participants. They are filled through event code 845 and sent as otherJoin only when
     * the list is not empty.
     */
    var qtcyrs = ArrayList<OrganInfo>()
    /**
     * Duration choices built locally in initType. Each entry's duration is in minutes.
     */
    var qxs = ArrayList<RoomTypeBean>()
    /**
     * Reminder choices from the server. saveSchedule reads their select flags to build remindType.
     */
    var qxs1 = ArrayList<RoomTypeBean>()
    /**
     * Repeat choices built locally in initType, with ids 0 to 3.
     */
    var qxs2 = ArrayList<RoomTypeBean>()
    /**
     * Sign-in choices from the server. showDialog3 parses the value string of the chosen entry to
     * an Int.
     */
    var qxs3 = ArrayList<RoomTypeBean>()
    /**
     * Online-meeting choices. For these entries the list position and the id are the same (0, 1
     * and 2).
     */
    var qxs4 = ArrayList<RoomTypeBean>()

    /**
     * Start of the meeting in epoch milliseconds. initTime2 sets it first, before any picker is
     * built.
     */
    var startTime: Long = 0
    /**
     * The default id 2 matches the 30-minute entry in qxs, which agrees with duration = 30.
     */
    var startTimeId = 2 //时长选项
    /**
     * Holds 0 or 1 when set by the iv_online toggle, or any id from qxs4 when set by showDialog4.
     * It is sent as onlineMeetingType.
     */
    var onlineMeetingType = 0 //在线会议类型
    /**
     * -1 means no sign-in, and saveSchedule then sends isSign = 0. Any other value comes from the
     * chosen qxs3 entry.
     */
    var qdTimeId = -1 //签到时间
    /**
     * Id of the last single reminder picked, passed to the reminder dialog as its current
     * selection.
     */
    var tixiId = "7"
    /**
     * Reminder label shown in tv_tix. It is passed back to the reminder dialog on the next open.
     */
    var labe = "5分钟前"
    /**
     * An empty string means no room, and saveSchedule then leaves out meetingRoomId and
     * meetingRoomName.
     */
    var roomId = ""
    var meetingRoomName = ""
    /**
     * Meeting length in minutes. It is used only when startTimeId is not 6. With the default of
     * 30, endTime = startTime + 1,800,000 ms.
     */
    var duration = 30L
    /**
     * Id of the linked meeting, set by event 842 and cleared by iv_close. It is sent as meetingId
     * only when not empty.
     */
    var glmeetid = ""
    /**
     * Id of the linked task, set by event 843 or taken from CreateSchudelActivity when fromType is
     * 2.
     */
    var gltaskid = ""
    /**
     * 1 sends officeAppoint = true. 2 shows the secretary row and makes hymsid required when
     * saving.
     */
    var dxTag = 1
    /**
     * Group toggle flag. 2 is off, and switching to 1 merges the group's members into the other
     * participants.
     */
    var qdxTag = 2
    /**
     * Secretary user id from event 844. It is required when dxTag is 2.
     */
    var hymsid = ""
    /**
     * Sign-in value as a string, sent as signRemindType. "-1" goes together with qdTimeId = -1.
     */
    var qd = "-1"

    /**
     * Host user id. It starts as the current user and is replaced through event 846.
     */
    var zcrid: String? = SpUtil.getUserId()

    private val headPhotoItem = arrayOf("不需要在线会议", "腾讯会议（企业版）", "其他会议")

    /**
     * Lazy, so the adapter is created on first use in onActivityCreated. It wraps the same cyrs
     * list that onUpdateMembers refills.
     */
    private val adapter by lazy {
        PopleSelectAdapter(cyrs)
    }

    /**
     * Same pattern as adapter, for qtcyrs.
     */
    private val adapter1 by lazy {
        PopleSelectAdapter(qtcyrs)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_create_meeting
    }

    /**
     * The EventBus registration here is what lets onUpdateMembers receive results from the picker
     * screens. The isRegistered check stops a second register call, which EventBus rejects.
     */
    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Views are wired here rather than in initView, and the order of the init calls matters.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both participant lists scroll horizontally.
        cyr_recyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        cyr_recyclerView.adapter = adapter
        qtcyr_recyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        qtcyr_recyclerView.adapter = adapter1
        // initTime2 must run before the picker builders, because they preselect startTime and
        // endTime as it sets them.
        initTime2()
        initTime()
        initEndTime()
        initTimeJz()
        // initType starts two network requests, so qxs1 and qxs3 stay empty until those responses
        // arrive.
        initType()
        // Rebuilds the start picker on every click so it opens at the current startTime. Each
        // click handler ignores a click that ViewUtil.fastDoubleClick reports as too fast.
        ll_start_time.setOnClickListener {
            if (ViewUtil.fastDoubleClick()) {
            } else {
                initTime1()
                pvTime?.show()
            }

        }
        // Opens the duration chooser.
        ll_huiyisc.setOnClickListener {
            if (ViewUtil.fastDoubleClick()) {
            } else {
                showDialog()
            }
        }
        // Rebuilds the end picker so it opens at the current endTime.
        ll_end_time.setOnClickListener {
            if (ViewUtil.fastDoubleClick()) {
            } else {
                initEndTime()
                pvTime1?.show()
            }

        }
        // Rebuilds the deadline picker from jZTime.
        ll_jzsj.setOnClickListener {
            if (ViewUtil.fastDoubleClick()) {
            } else {
                initTimeJz()
                pvTime2?.show()
            }

        }
        // Opens the repeat chooser.
        ll_cfms.setOnClickListener {
            if (ViewUtil.fastDoubleClick()) {
            } else {
                showDialog2()
            }

        }
        // Opens the reminder chooser.
        ll_tx.setOnClickListener {
            if (ViewUtil.fastDoubleClick()) {
            } else {
                showDialog1()
            }

        }
        // Opens the sign-in chooser.
        ll_qiandao.setOnClickListener {
            if (ViewUtil.fastDoubleClick()) {
            } else {
                showDialog3()
            }

        }

        // The chosen meeting comes back as event 842.
        ll_glhy.setOnClickListener {
            if (ViewUtil.fastDoubleClick()) {
            } else {
                startActivity(WithMeetingActivity::class.java)
            }

        }
        // When fromType is 2 the task is fixed by the caller, so a click does nothing.
        ll_glrw.setOnClickListener {
            if (ViewUtil.fastDoubleClick()) {
            } else {
                if (CreateSchudelActivity.fromType == 2) {

                } else {
                    startActivity(WithTaskActivity::class.java)
                }

            }


        }
        // Reveals the extra options. This cannot be undone from this screen.
        ll_more_set.setOnClickListener {
            if (ViewUtil.fastDoubleClick()) {
            } else {
                ll_more_set.visibility = View.GONE
                ll_more_layout.visibility = View.VISIBLE
            }
        }
        // Removes the linked meeting. The next save then has no meetingId.
        iv_close.setOnClickListener {
            glmeetid = ""
            glhy_tv_num.text = "请选择"
            glhy_tv_num.setTextColor(mContext.getColor(R.color.color_CCCCCC))
            iv_close.visibility = View.GONE
        }
        // Removes the room. Clearing roomId is what keeps the room fields out of the request.
        room_iv_close.setOnClickListener {
            room_iv_close.visibility = View.GONE
            room_tv_num.text = "请选择"
            meetingRoomName = ""
            roomId = ""
            room_tv_num.setTextColor(mContext.getColor(R.color.color_CCCCCC))
        }
        // Removes the linked task.
        iv_close1.setOnClickListener {
            gltaskid = ""
            glrw_tv_num.text = "请选择"
            glrw_tv_num.setTextColor(mContext.getColor(R.color.color_CCCCCC))
            iv_close1.visibility = View.GONE
        }

        // Passes the current time window and fromType, so the room screen can work from them. Its
        // choice returns as event 841.
        room_ll.setOnClickListener {
            if (ViewUtil.fastDoubleClick()) {
            } else {
                val intent = Intent(mContext, ChooseRoomActivity::class.java)
                // These extras are read from the fields each time the row is clicked, so they
                // reflect the latest time changes.
                intent.putExtra("startTime", startTime)
                intent.putExtra("endTime", endTime)
                intent.putExtra("fromType",CreateSchudelActivity.fromType)
                startActivity(intent)
            }

        }
        // The group row is hidden when fromType is 4. In that case saveSchedule sends groupId and
        // groupType instead.
        if(CreateSchudelActivity.fromType == 4) {
            ll_group.visibility = View.GONE
        }

        //打开时把群成员加入其他参与人
        iv_group.setOnClickListener {
            // Turning the toggle on copies group members in. Turning it off only resets the flag
            // and icon, and members already added stay in qtcyrs.
            if (qdxTag == 2) {
                qdxTag = 1
                iv_group.background = resources.getDrawable(R.drawable.ic_drawer_on)
                // Reads members of CreateMeetingActivity.groupId from the local message database,
                // with no count limit.
                val groupMebers = MessageDBDao().getGroupMebers(CreateMeetingActivity.groupId, Integer.MAX_VALUE)
                if (groupMebers != null) {
                    for (bean in groupMebers) {
                        // Each pass starts from the current qtcyrs. ThreadMode.MAIN delivers the
                        // 845 post at once when posted from the main thread, so qtcyrs already
                        // holds the previous pass's result and members add up.
                        val members = HashSet<OrganInfo>()
                        members.addAll(qtcyrs)
                        // A member is added only when its id, compared as text, matches an
                        // organisation entry for the current sub-company. Members without a match
                        // are skipped.
                        val organByIds = SpUtil.getOrganByIds(SpUtil.getSubCompanyId())
                        val any = organByIds.find {
                            (it.id.toString() + "") == bean.id
                        }
                        if (any != null) {
                            members.add(any)
                        }
                        // targetOrganInfos is shared through the ChatManager singleton.
                        // onUpdateMembers reads it back when handling code 845.
                        ChatManager.Instance().targetOrganInfos.clear()
                        ChatManager.Instance().targetOrganInfos.addAll(members)
                        // Code 845 makes onUpdateMembers rebuild qtcyrs, keeping only entries
                        // whose type is 2.
                        val eventBusBean = EventBusBean(845)
                        EventBus.getDefault().post(eventBusBean)
                    }
                }


            } else {
                // Turns the toggle off.
                qdxTag = 2
                iv_group.background = resources.getDrawable(R.drawable.ic_drawer_off_white)
            }
        }
        // If people are already chosen, this opens the list of chosen people. Otherwise it opens
        // an organisation picker.
        ll_cyr.setOnClickListener {
            if (ViewUtil.fastDoubleClick()) {
            } else {
                // PeopleSelectdActivity receives the current selection through
                // ChatManager.targetPeoples, not through the Intent.
                if (cyrs.size > 0) {
                    ChatManager.Instance().targetPeoples.clear()
                    ChatManager.Instance().targetPeoples.addAll(cyrs)
                    val intent = Intent(mContext, PeopleSelectdActivity::class.java)
                    intent.putExtra("title", "必要参与人")
                    startActivity(intent)
                } else {
                    // targetOrganInfos is seeded with the current required people and xzPeoples
                    // with the other people before the picker opens. forType 1 tells the picker
                    // which list it is filling.
                    ChatManager.Instance().targetOrganInfos.clear()
                    ChatManager.Instance().targetOrganInfos.addAll(cyrs)
                    ChatManager.Instance().xzPeoples.clear()
                    ChatManager.Instance().xzPeoples.addAll(qtcyrs)
                    // Which picker screen opens depends only on whether
                    // SpUtil.getActiveInviteeList() returns any entries.
                    if (SpUtil.getActiveInviteeList().size > 0) {
                        //注意这里跳转的新页面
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

        }
        // Same as the empty branch of ll_cyr, but it always opens the organisation picker, even
        // when cyrs is not empty.
        iv_avater.setOnClickListener {
            if (ViewUtil.fastDoubleClick()) {
            } else {
                //点击圆点也跳转到必要参与人角色
                ChatManager.Instance().targetOrganInfos.clear()
                ChatManager.Instance().targetOrganInfos.addAll(cyrs)
                ChatManager.Instance().xzPeoples.clear()
                ChatManager.Instance().xzPeoples.addAll(qtcyrs)
                if (SpUtil.getActiveInviteeList().size > 0) {
                    //注意这里跳转的新页面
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
        // Mirror of ll_cyr for the other participants. The roles of cyrs and qtcyrs are swapped,
        // and forType is 2.
        ll_qtcyr.setOnClickListener {
            if (ViewUtil.fastDoubleClick()) {
            } else {
                // Passes fromType 2 so the chosen-people screen can tell this list from the
                // required one.
                if (qtcyrs.size > 0) {
                    ChatManager.Instance().targetPeoples.clear()
                    ChatManager.Instance().targetPeoples.addAll(qtcyrs)
                    val intent = Intent(mContext, PeopleSelectdActivity::class.java)
                    intent.putExtra("title", "其他参与人")
                    intent.putExtra("fromType", 2)
                    startActivity(intent)
                } else {
                    // Seeds targetOrganInfos with qtcyrs and xzPeoples with cyrs.
                    ChatManager.Instance().targetOrganInfos.clear()
                    ChatManager.Instance().targetOrganInfos.addAll(qtcyrs)
                    ChatManager.Instance().xzPeoples.clear()
                    ChatManager.Instance().xzPeoples.addAll(cyrs)
                    if (SpUtil.getActiveInviteeList().size > 0) {
                        //注意这里跳转的新页面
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

        }
        // Always opens the organisation picker for the other participants, with the same seeding
        // as the empty branch of ll_qtcyr.
        qtcyr_add.setOnClickListener {
            if (ViewUtil.fastDoubleClick()) {
            } else {
                ChatManager.Instance().targetOrganInfos.clear()
                ChatManager.Instance().targetOrganInfos.addAll(qtcyrs)
                ChatManager.Instance().xzPeoples.clear()
                ChatManager.Instance().xzPeoples.addAll(cyrs)
                if (SpUtil.getActiveInviteeList().size > 0) {
                    //注意这里跳转的新页面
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
        // Double clicks are filtered so one fast double tap cannot send two addMeeting requests.
        save_schedule.setOnClickListener {
            if (ViewUtil.fastDoubleClick()) {
            } else {
                saveSchedule()
            }
        }
        // This row has no double-click filter.
        ll_start_zxhy.setOnClickListener {
            showDialog4()
        }

        // The default title is built from the user's nickname. saveSchedule rejects a title that
        // is empty after trimming.
        tv_create_name.setText(SpUtil.readUserBean().nickName + "的会议")

        // Both icons start in the on state, which matches dxTag = 1 and shareable = 1.
        iv_hmsszhd.background = resources.getDrawable(R.drawable.ic_drawer_on)
        iv_share.background = resources.getDrawable(R.drawable.ic_drawer_on)
        // Switches between office appointment (dxTag 1) and a named secretary (dxTag 2). The
        // secretary row is shown only for dxTag 2.
        iv_hmsszhd.setOnClickListener {
            if (dxTag == 2) {
                dxTag = 1
                iv_hmsszhd.background = resources.getDrawable(R.drawable.ic_drawer_on)
                ll_hymsr.visibility = View.GONE
            } else {
                dxTag = 2
                iv_hmsszhd.background = resources.getDrawable(R.drawable.ic_drawer_off_white)
                ll_hymsr.visibility = View.VISIBLE
            }

        }
        // Flips shareable between 1 and 0. The value is sent unchanged.
        iv_share.setOnClickListener {
            if (shareable == 0) {
                shareable = 1
                iv_share.background = resources.getDrawable(R.drawable.ic_drawer_on)
            } else {
                shareable = 0
                iv_share.background = resources.getDrawable(R.drawable.ic_drawer_off_white)
            }

        }
        // Secretary search. The chosen person returns as event 844.
        ll_hymsr.setOnClickListener {
            if (ViewUtil.fastDoubleClick()) {
            } else {
                val intent = Intent(mContext, SearchPeopleForScActivity::class.java)
                intent.putExtra("forType", 1)
                startActivity(intent)
            }

        }
        // Flips between 0 and 1 only. showDialog4 can set other ids.
        iv_online.setOnClickListener {
            if (onlineMeetingType == 0) {
                onlineMeetingType = 1
                iv_online.background = resources.getDrawable(R.drawable.ic_drawer_on)
            } else {
                onlineMeetingType = 0
                iv_online.background = resources.getDrawable(R.drawable.ic_drawer_off_white)
            }

        }
        // Host search. The chosen person returns as event 846.
        ll_zcr.setOnClickListener {
            if (ViewUtil.fastDoubleClick()) {
            } else {
                val intent = Intent(mContext, SearchPeopleForScActivity::class.java)
                intent.putExtra("forType", 2)
                startActivity(intent)
            }

        }
        // Host avatar and name start as the current user, to match the default zcrid.
        GlideUtils.load(iv_avater_zcr, SpUtil.readUserBean().headImg)
        q_tv_num1.text = SpUtil.readUserBean().nickName
        // When fromType is 2 the task comes from the caller and cannot be cleared, because the
        // close icon stays hidden.
        if (CreateSchudelActivity.fromType == 2) {
            glrw_tv_num.text = CreateSchudelActivity.taskName
            gltaskid = CreateSchudelActivity.taskid
            glrw_tv_num.setTextColor(mContext.getColor(R.color.color_CCCCCC))
            iv_close1.visibility = View.GONE
            ll_ssdadas.setColorFilter(mContext.getColor(R.color.color_F2F2F2))
        }


    }


    /**
     * Fills every option list the dialogs use. The two server lists arrive later, in getRoomType's
     * callback.
     */
    fun initType() {
        // The two string keys select which server list the callback fills. Each request replaces
        // its own list only.
        getRoomType("schedule_remind_type")
        getRoomType("schedule_sign_remind_type")
        // Clears the local lists before refilling, so calling initType again does not add entries
        // twice. qxs4 is cleared here because initMeetingType only appends.
        qxs.clear()
        qxs2.clear()
        qxs4.clear()
        // Entries are found by id, not position, in showDialog, so placing id 7 before id 6 does
        // not change how a choice is handled.
        val e = RoomTypeBean()
        e.id = 1
        e.label = "15分钟"
        e.duration = 15
        qxs.add(e)
        val e5 = RoomTypeBean()
        e5.id = 2
        e5.label = "30分钟"
        e5.duration = 30
        qxs.add(e5)
        val e10 = RoomTypeBean()
        e10.id = 3
        e10.label = "45分钟"
        e10.duration = 45
        qxs.add(e10)
        val e1 = RoomTypeBean()
        e1.id = 4
        e1.label = "1小时"
        e1.duration = 60
        qxs.add(e1)
        val e2 = RoomTypeBean()
        e2.id = 5
        e2.label = "2小时"
        e2.duration = 120
        qxs.add(e2)
        val e27 = RoomTypeBean()
        e27.id = 7
        e27.label = "3小时"
        e27.duration = 180
        qxs.add(e27)
        // Id 6 with duration 0 is the custom option. showDialog checks for this id and switches to
        // a directly chosen end time.
        val e0 = RoomTypeBean()
        e0.id = 6
        e0.label = "自定义选项"
        e0.duration = 0
        qxs.add(e0)

        // In qxs2, id 0 means no repeat. Any id above 0 makes the deadline row appear.
        val eCf1 = RoomTypeBean()
        eCf1.id = 0
        eCf1.label = "不重复"
        qxs2.add(eCf1)
        val eCf2 = RoomTypeBean()
        eCf2.id = 1
        eCf2.label = "工作日重复"
        qxs2.add(eCf2)
        val eCf3 = RoomTypeBean()
        eCf3.id = 2
        eCf3.label = "每周重复"
        qxs2.add(eCf3)
        val eCf4 = RoomTypeBean()
        eCf4.id = 3
        eCf4.label = "每月重复"
        qxs2.add(eCf4)
        // qxs4 must be cleared before this call, and initType does that.
        initMeetingType()
    }


    /**
     * Builds the online-meeting options with ids equal to their positions. showDialog4 depends on
     * this, because it checks the position while storing the id.
     */
    fun initMeetingType() {
        val e1 = RoomTypeBean()
        e1.id = 0
        e1.label = "不需要在线会议"
        qxs4.add(e1)
        val e2 = RoomTypeBean()
        e2.id = 1
        e2.label = "腾讯会议（企业版）"
        qxs4.add(e2)
        val e3 = RoomTypeBean()
        e3.id = 2
        e3.label = "其他会议"
        qxs4.add(e3)

    }

    /**
     * Fetches one option list off the main thread and applies it on the main thread. Failures go
     * to BaseObserver, and the list is left as it was.
     */
    private fun getRoomType(type: String) {
        RetrofitClient1.get().retrofit.create(ApiService::class.java).getRoomType(type).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<ArrayList<RoomTypeBean>?>() {
                    // A null response leaves the current list unchanged.
                    override fun onSuccess(data: ArrayList<RoomTypeBean>?) {
                        if (data == null) {
                            return
                        }
                        //提醒选项与签到选项分别存放
                        if (type == "schedule_remind_type") {
                            // Clearing before adding replaces the list's contents in place.
                            qxs1.clear()
                            qxs1.addAll(data)
                        } else {
                            qxs3.clear()
                            qxs3.addAll(data)
                        }
                    }

                })
    }


    /**
     * Sets the starting time window. When fromType is 1, start, end and room come from
     * CreateSchudelActivity and the end time is chosen directly. Otherwise a start time is derived
     * and the default duration is added.
     */
    fun initTime2() {
        startTime = CreateSchudelActivity.startTime
        // startTimeId = 6 here switches to custom end-time mode, so the duration row is hidden.
        if (CreateSchudelActivity.fromType == 1) {
            startTime = CreateSchudelActivity.startTime
            startTime = CreateSchudelActivity.startTime
            endTime = CreateSchudelActivity.endTime
            roomId = CreateSchudelActivity.roomId.toString() + ""
            room_tv_num.text = CreateSchudelActivity.roomName
            meetingRoomName = CreateSchudelActivity.roomName
            room_tv_num.setTextColor(mContext.getColor(R.color.color_333333))
            tv_start_time.text = startTime.getYyyyMMddHHmm()
            ll_huiyisc.visibility = View.GONE
            ll_end_time.visibility = View.VISIBLE
            tv_end_time.text = endTime.getYyyyMMddHHmm() + ""
            startTimeId = 6
        } else {
            // If the beginOfDayFor9 value of the given start is still in the future, that value is
            // used. Otherwise the start is derived from the current minute value.
            if (beginOfDayFor9(startTime).timeInMillis > getNowMillis()) {
                startTime = beginOfDayFor9(startTime).timeInMillis
                tv_start_time.text = startTime.getYyyyMMddHHmm()
            } else {
                // A minute value of 50 or more goes through dayOfInt1, and anything lower goes
                // through dayOfInt.
                val dayOfMin = DateTimeUtils.getDayOfMin(startTime)
                if (dayOfMin >= 50) {
                    tv_start_time.text = getYyyyMMddHHmm(dayOfInt1(startTime))
                    startTime = dayOfInt1(startTime).timeInMillis
                } else {
                    tv_start_time.text = getYyyyMMddHHmm(dayOfInt(startTime))
                    startTime = dayOfInt(startTime).timeInMillis
                }
            }

            // With the default duration of 30, the end is 30 × 60 × 1000 = 1,800,000 ms after the
            // start.
            endTime = startTime + duration * 60 * 1000
        }


    }

    /**
     * Builds the first start picker, preselected at startTime. The allowed range runs from the
     * present to the end of 2099.
     */
    fun initTime() {
        var selectedDate = Calendar.getInstance()
        // The value made by Calendar.getInstance() above is replaced at once by the calendar for
        // startTime.
        selectedDate = startTime.dayOfInt22()
        Calendar.getInstance()
        val startDate = getNowMillis().dayOfInt2()
        val endDate = Calendar.getInstance()
        // Calendar months are zero-based, so 11 is December and the upper limit is 31 December
        // 2099.
        endDate.set(2099, 11, 31)

        // The picker offers only the minutes 0, 15, 30 and 45.
        pvTime = TimePickerBuilder(mContext) { date, v ->//选中事件回调
            tv_start_time.text = date.time.getYyyyMMddHHmm()
            startTime = date.time.dayOfInt2().timeInMillis
            // In custom mode (id 6) the end time stays as chosen. Otherwise it follows the new
            // start plus duration.
            if (startTimeId == 6) {

            } else {
                endTime = startTime + (duration * 60 * 1000)
            }

        }.setType(booleanArrayOf(true, true, true, true, true, false)) // 分别对应年月日时分秒，默认全部显示
                .isCenterLabel(false)
                .setRangDate(startDate, endDate)// 设置起始终止年月日设定
                .setDate(selectedDate)
                .setContentTextSize(15)
                .setLineSpacingMultiplier(2.5f)
                .setSubmitColor(mContext.getColor(R.color.color_2d97f8))
                .setCancelColor(mContext.getColor(R.color.color_666666))
                .setMinuteList(mutableListOf(0, 15, 30, 45))
                .build()
    }

    /**
     * Builds the end picker, preselected at endTime. It changes only endTime and its label, and
     * saveSchedule later checks that endTime is after startTime.
     */
    fun initEndTime() {
        var selectedDate = Calendar.getInstance()
        selectedDate = endTime.dayOfInt22()
        Calendar.getInstance()
        val startDate = getNowMillis().dayOfInt2()
        val endDate = Calendar.getInstance()
        endDate.set(2099, 11, 31)

        // The chosen date goes through dayOfInt2 before it is stored, in the same way as for the
        // start time.
        pvTime1 = TimePickerBuilder(mContext) { date, v ->//选中事件回调
            tv_end_time.text = date.time.getYyyyMMddHHmm()
            endTime = date.time.dayOfInt2().timeInMillis


        }.setType(booleanArrayOf(true, true, true, true, true, false)) // 分别对应年月日时分秒，默认全部显示
                .isCenterLabel(false)
                .setRangDate(startDate, endDate)// 设置起始终止年月日设定
                .setDate(selectedDate)
                .setContentTextSize(15)
                .setLineSpacingMultiplier(2.5f)
                .setSubmitColor(mContext.getColor(R.color.color_2d97f8))
                .setCancelColor(mContext.getColor(R.color.color_666666))
                .setMinuteList(mutableListOf(0, 15, 30, 45))
                .build()
    }

    /**
     * Builds the deadline picker. Only year, month and day are shown, and the result is stored in
     * jZTime.
     */
    fun initTimeJz() {
        var selectedDate = Calendar.getInstance()
        selectedDate = jZTime.dayOfInt22()
        Calendar.getInstance()
        val startDate = getNowMillis().dayOfInt2()
        val endDate = Calendar.getInstance()
        endDate.set(2099, 11, 31)

        // The label shows only the date. saveSchedule formats jZTime the same way for
        // circulateTime.
        pvTime2 = TimePickerBuilder(mContext) { date, v ->//选中事件回调
            tv_jzsj.text = date.time.getYyyyMMdd()
            jZTime = date.time.dayOfInt2().timeInMillis


        }.setType(booleanArrayOf(true, true, true, false, false, false)) // 分别对应年月日时分秒，默认全部显示
                .isCenterLabel(false)
                .setRangDate(startDate, endDate)// 设置起始终止年月日设定
                .setDate(selectedDate)
                .setContentTextSize(15)
                .setLineSpacingMultiplier(2.5f)
                .setSubmitColor(mContext.getColor(R.color.color_2d97f8))
                .setCancelColor(mContext.getColor(R.color.color_666666))
                .setMinuteList(mutableListOf(0, 15, 30, 45))
                .build()
    }

    /**
     * Opens the duration list with startTimeId as the current selection, for example "2" for the
     * 30-minute entry.
     */
    fun showDialog() {
        ChooseTypeListDialog(mContext, qxs, "" + startTimeId, "时长",
                object : ChooseTypeListDialog.OnItemClick {
                    override fun setOnItemClick(position: Int) {
                        // Choosing the custom entry leaves duration unchanged. It hides the
                        // duration row and resets the end to 30 minutes after the start, which the
                        // user can then change.
                        if (qxs[position].id == 6) {
                            ll_huiyisc.visibility = View.GONE
                            ll_end_time.visibility = View.VISIBLE
                            // 30 × 60 × 1000 = 1,800,000 ms. For a 10:00 start this gives 10:30.
                            endTime = startTime + 30 * 60 * 1000
                            tv_end_time.text = "" + endTime.getYyyyMMddHHmm()
                            startTimeId = qxs[position].id

                        } else {
                            // A fixed choice recomputes the end. For example, the 2-hour entry
                            // gives endTime = startTime + 120 × 60,000 = startTime + 7,200,000 ms.
                            startTimeId = qxs[position].id
                            tc_des.text = qxs[position].label
                            duration = qxs[position].duration
                            endTime = startTime + (duration * 60 * 1000)
                        }
                    }

                    override fun setOnRemoveClick(sdsd: String, ss: String) {

                    }

                }).show()

    }

    /**
     * Opens the sign-in list with qd as the current selection. The remove callback returns to the
     * no-sign-in state.
     */
    fun showDialog3() {
        ChangeQxqdListDialog(mContext, qxs3, "" + qd, "签到", "10",
                object : ChangeQxqdListDialog.OnItemClick {
                    override fun setOnItemClick(position: Int) {
                        tc_qiandao.text = qxs3[position].label
                        // The value string is parsed with toInt, which throws
                        // NumberFormatException if the string is not a whole number.
                        qdTimeId = qxs3[position].value.toInt()
                        qd = qxs3[position].value

                    }

                    // Resets both qdTimeId and qd together, so isSign is sent as 0.
                    override fun setOnRemoveClick(ss: String) {
                        tc_qiandao.text = "不需要签到"
                        qdTimeId = -1
                        qd = "-1"

                    }

                }).show()
    }

    /**
     * Opens the multi-select reminder list. Single taps set tixiId, and the remove callback
     * carries either a reset or the final selection.
     */
    fun showDialog1() {
        ChooseTypeDxListDialog(mContext, qxs1, "" + tixiId, "提醒", 1, labe,

                object : ChooseTypeDxListDialog.OnItemClick {
                    override fun setOnItemClick(position: Int) {
                        tixiId = qxs1[position].id.toString() + ""
                        tv_tix.text = qxs1[position].label

                    }

                    override fun setOnRemoveClick(sdsd: String, ss: String, list: ArrayList<RoomTypeBean>) {
                        // "-1" means no reminder. Every flag is cleared and only the first entry
                        // is marked.
                        if (ss == "-1") {
                            labe = "不提醒"
                            tv_tix.text = labe
                            qxs1.map {
                                it.select = false
                            }
                            qxs1[0].select = true
                        } else {
                            // qxs1 now refers to the dialog's list, so saveSchedule reads the
                            // select flags set in the dialog.
                            qxs1 = list
                            labe = ""
                            // Builds the label by joining selected labels with commas in list
                            // order. Selected labels A and B give "A,B".
                            qxs1.map {
                                if (it.select) {
                                    if (labe == "") {
                                        labe = it.label
                                    } else {
                                        labe += "," + it.label
                                    }
                                }
                            }
                            // If nothing is selected, it falls back to marking only the first
                            // entry and pointing tixiId at it.
                            if (labe == "") {
                                labe = "不提醒"
                                tixiId = qxs1[0].id.toString() + ""
                                qxs1.map {
                                    it.select = false
                                }
                                qxs1[0].select = true
                            }
                            tv_tix.text = labe

                        }

                    }

                }).show()
    }

    /**
     * Opens the repeat list. The deadline row is shown only for a repeat id above 0.
     */
    fun showDialog2() {
        ChooseTypeListDialog(mContext, qxs2, "" + cfTimeId, "重复",
                object : ChooseTypeListDialog.OnItemClick {
                    override fun setOnItemClick(position: Int) {
                        cfTimeId = qxs2[position].id
                        tv_cfms.text = qxs2[position].label
                        // Hiding the row does not reset jZTime, but saveSchedule uses jZTime only
                        // when cfTimeId is above 0.
                        if (cfTimeId > 0) {
                            ll_jzsj.visibility = View.VISIBLE
                        } else {
                            ll_jzsj.visibility = View.GONE
                        }

                    }

                    override fun setOnRemoveClick(sdsd: String, ss: String) {

                    }

                }).show()
    }

    /**
     * Opens the online-meeting list with the current type as the selection.
     */
    fun showDialog4() {
        ChooseTypeListDialog(mContext, qxs4, "" + onlineMeetingType, "在线会议",
                object : ChooseTypeListDialog.OnItemClick {
                    override fun setOnItemClick(position: Int) {
                        onlineMeetingType = qxs4[position].id
                        tv_start_zxhy.text = qxs4[position].label
                        // Position 2 shows the meeting-link row. Its text is sent as meetingLink
                        // whenever it is not empty after trimming.
                        if (position == 2) {
                            ll_hylj.visibility = View.VISIBLE
                        } else {
                            ll_hylj.visibility = View.GONE
                        }
                    }

                    override fun setOnRemoveClick(sdsd: String, ss: String) {

                    }

                }).show()
    }

    /**
     * Nothing is loaded here. All setup happens in onActivityCreated.
     */
    override fun initData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    /**
     * Receives results from other screens on the main thread. Each code updates its own fields and
     * labels, and any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMembers(message1: EventBusBean) {
        // 840 replaces the required participants with the type 2 entries from
        // ChatManager.targetOrganInfos. Entries of other types are dropped.
        if (message1.code == 840) {
            cyrs.clear()
            // filter returns a new list, so clearing cyrs above does not affect the source.
            val partition = ChatManager.Instance().targetOrganInfos.filter {
                it.type == 2
            }
            cyrs.addAll(partition)
            cyr_tv_num.text = "共" + cyrs.size + "人"
            // When the list is empty the count label is replaced by the placeholder and the list
            // and add button are hidden.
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
                cyr_tv_num.text = "请选择"
                cyr_tv_num.setTextColor(mContext.getColor(R.color.color_CCCCCC))
            }

        } else if (message1.code == 841) {
            // 841 carries a room and a start time. value is the room name, value1 is the room id
            // and value2 is the start time in milliseconds as text.
            room_tv_num.text = message1.value
            meetingRoomName = message1.value
            roomId = message1.value1
            room_tv_num.setTextColor(mContext.getColor(R.color.color_333333))
            // toLong throws NumberFormatException if value2 is not a whole number.
            tv_start_time.text = message1.value2.toLong().getYyyyMMddHHmm()
            startTime = message1.value2.toLong().dayOfInt2().timeInMillis
            // The end follows the new start unless the user is in custom end-time mode.
            if (startTimeId == 6) {

            } else {
                endTime = startTime + (duration * 60 * 1000)
            }
            room_iv_close.visibility = View.VISIBLE
        } else if (message1.code == 842) {
            glhy_tv_num.text = message1.value
            glmeetid = message1.value1
            glhy_tv_num.setTextColor(mContext.getColor(R.color.color_333333))
            iv_close.visibility = View.VISIBLE

        } else if (message1.code == 843) {
            glrw_tv_num.text = message1.value
            gltaskid = message1.value1
            glrw_tv_num.setTextColor(mContext.getColor(R.color.color_333333))
            iv_close1.visibility = View.VISIBLE
        } else if (message1.code == 844) {
            // 844 sets the secretary. value1 is the id, value the avatar and value2 the name.
            q_tv_num.visibility = View.VISIBLE
            hyms_add.visibility = View.VISIBLE
            hymsid = message1.value1
            GlideUtils.load(iv_avater_hyms,message1.value)
            q_tv_num.text = message1.value2
            q_tv_num.setTextColor(mContext.getColor(R.color.color_333333))
        } else if (message1.code == 845) {
            // 845 mirrors 840 for the other participants. It is also posted by the group toggle in
            // this fragment.
            qtcyrs.clear()
            val partition = ChatManager.Instance().targetOrganInfos.filter {
                it.type == 2
            }
            qtcyrs.addAll(partition)
            qtcyr_tv_num.text = "共" + qtcyrs.size + "人"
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
                qtcyr_tv_num.text = "请选择"
                qtcyr_tv_num.setTextColor(mContext.getColor(R.color.color_CCCCCC))
            }

        } else if (message1.code == 846) {
            // 846 replaces the host id, avatar and name.
            zcr_add.visibility = View.VISIBLE
            zcrid = message1.value1
            GlideUtils.load(iv_avater_zcr, message1.value)
            q_tv_num1.text = message1.value2
        } else if (message1.code == 848) {
            startTime = CreateSchudelActivity.startTime
            endTime = CreateSchudelActivity.endTime
            roomId = CreateSchudelActivity.roomId.toString() + ""
            room_tv_num.text = CreateSchudelActivity.roomName
            meetingRoomName = CreateSchudelActivity.roomName
            room_tv_num.setTextColor(mContext.getColor(R.color.color_333333))
            tv_start_time.text = startTime.getYyyyMMddHHmm()
            ll_huiyisc.visibility = View.GONE
            ll_end_time.visibility = View.VISIBLE
            tv_end_time.text = endTime.getYyyyMMddHHmm() + ""
            room_iv_close.visibility = View.VISIBLE
            startTimeId = 6
            initTime()
            initEndTime()


        } else if (message1.code == 895) {
            // 895 runs the same reload as 848.
            startTime = CreateSchudelActivity.startTime
            endTime = CreateSchudelActivity.endTime
            roomId = CreateSchudelActivity.roomId.toString() + ""
            room_tv_num.text = CreateSchudelActivity.roomName
            meetingRoomName = CreateSchudelActivity.roomName
            room_tv_num.setTextColor(mContext.getColor(R.color.color_333333))
            tv_start_time.text = startTime.getYyyyMMddHHmm()
            ll_huiyisc.visibility = View.GONE
            ll_end_time.visibility = View.VISIBLE
            tv_end_time.text = endTime.getYyyyMMddHHmm() + ""
            room_iv_close.visibility = View.VISIBLE
            startTimeId = 6
            initTime()
            initEndTime()


        }
    }

    /**
     * 1 is the default, which matches the on icon set in onActivityCreated. It is sent unchanged
     * as shareable.
     */
    var shareable = 1

    /**
     * Checks the form, builds the request map and posts addMeeting. It returns early with a toast
     * when the title is empty, the start is not before the end, or a secretary is required but
     * missing.
     */
    private fun saveSchedule() {
        // The title is trimmed before the check, so a title of only spaces is rejected.
        if (StringUtil.isEmptyOrNull(tv_create_name.text?.trim().toString())) {
            ToastUtil.showToast("请输入主题")
            return
        }
        // Each required participant becomes a UserList with the id as text. The same list is sent
        // as bizUserLists and as mustJoin.
        val beans = ArrayList<UserList>()
        for (info in cyrs) {
            val bean = UserList()
            bean.userId = info.id.toString() + ""
            beans.add(bean)
        }
        // LinkedHashMap keeps insertion order. Assigning a key again changes its value but keeps
        // its first position.
        val params: MutableMap<String, Any> = LinkedHashMap()
        // Dates are formatted from epoch milliseconds by the shared format helpers.
        params["endDate"] = endTime.getYyyyMMdd()
        // duration is sent only outside custom mode. endTime is set again just below, so it is
        // sent in both modes.
        if (startTimeId == 6) {
            params["endTime"] = endTime.getYyyyMMddHHmmss()
        } else {
            params["duration"] = duration
        }
        params["endTime"] = endTime.getYyyyMMddHHmmss()
        params["startDate"] = startTime.getYyyyMMdd()
        params["startTime"] = startTime.getYyyyMMddHHmmss()
        params["name"] = tv_create_name.text?.trim().toString()
        params["bizUserLists"] = beans
        // The typed address is sent only when it is not empty after trimming.
        if (StringUtil.isNotEmptyOrNull(input_adress.text.trim().toString())) {
            params["roomAddress"] = input_adress.text.trim().toString()
        }

        // Room id and name are sent together, and only when a room is chosen.
        if (StringUtil.isNotEmptyOrNull(roomId)) {
            params["meetingRoomId"] = roomId
            params["meetingRoomName"] = meetingRoomName
        }
        // Joins the value of every selected reminder with commas. Two selected values, 5 and 15,
        // give "5,15".
        var reminds = ""
        qxs1.map {
            if (it.select) {
                if (reminds == "") {
                    reminds += "" + it.value
                } else {
                    reminds += "," + it.value
                }
            }
        }
        // With nothing selected, "0" is sent as remindType.
        if (StringUtil.isNotEmptyOrNull(reminds)) {
            params["remindType"] = reminds
        } else {
            params["remindType"] = "0"
        }
        // Linked meeting and task ids are sent only when not empty.
        if (StringUtil.isNotEmptyOrNull(glmeetid)) {
            params["meetingId"] = glmeetid
        }

        if (StringUtil.isNotEmptyOrNull(gltaskid)) {
            params["taskId"] = gltaskid
        }
        if (StringUtil.isNotEmptyOrNull(gltaskid)) {
            params["taskId"] = gltaskid
        }
        // This check runs after most of the map is built. A start of 10:00 with an end of 10:00 is
        // rejected because the times are equal.
        if (startTime >= endTime) {
            ToastUtil.showToast("结束时间必须大于开始时间")
            return

        }
        // zcrid is nullable, and toString() on a null value gives the text "null".
        val beanUser = UserList()
        beanUser.userId = zcrid.toString() + ""
        params["hostUser"] = beanUser
        // With a named secretary, hymsid must be set and officeAppoint is false. Otherwise
        // officeAppoint is true and no secretary is sent.
        if (dxTag == 2) {
            val beanUser1 = UserList()
            if (hymsid == "") {
                ToastUtil.showToast("请指定会议秘书")
                return
            }
            beanUser1.userId = hymsid.toString() + ""
            params["secretaryUser"] = beanUser1
            // officeAppoint is a Boolean, unlike the integer flags sent for shareable and isSign.
            params["officeAppoint"] = false
        } else {
            params["officeAppoint"] = true
        }

        // circulateType is always sent. circulateTime is added only when both a repeat and a
        // deadline are set.
        params["circulateType"] = cfTimeId
        if (cfTimeId > 0 && jZTime > 0) {
            params["circulateTime"] = jZTime.getYyyyMMdd()
        }

        if (StringUtil.isNotEmptyOrNull(meeting_link.text.trim().toString())) {
            params["meetingLink"] = meeting_link.text.trim().toString()
        }
        // Sign-in is sent as 0 or 1. signRemindType goes with it only when sign-in is set.
        if (qdTimeId == -1) {
            params["isSign"] = 0
        } else {
            params["isSign"] = 1
            params["signRemindType"] = qd
        }
        params["shareable"] = shareable


        // otherJoin is left out entirely when there are no other participants.
        if (qtcyrs.isNotEmpty()) {
            val beans1 = ArrayList<UserList>()
            for (info in qtcyrs) {
                val bean = UserList()
                bean.userId = info.id.toString() + ""
                beans1.add(bean)
            }
            params["otherJoin"] = beans1
        }
        params["mustJoin"] = beans



        // The description is sent only when not empty. Unlike the title, it is not trimmed.
        val newDescription = meeting_ms.text.toString()
        if (StringUtil.isNotEmptyOrNull(newDescription)) {
            params["newDescription"] = newDescription
        }
        // ignoreFiles is always true.
        params["ignoreFiles"] = true

        params["onlineMeetingType"] = onlineMeetingType

        // Only fromType 4 adds group fields, read from CreateMeetingActivity.
        if (CreateSchudelActivity.fromType == 4) {
            params["groupId"] = CreateMeetingActivity.groupId
            params["groupType"] = CreateMeetingActivity.groupType
        }
        // The loading dialog is shown just before the request, after every early return, and it is
        // dismissed in both callbacks.
        showLoadingDialog()
        // The request runs on the io scheduler, and both callbacks run on the main thread.
        RetrofitClient1.get().retrofit.create(ApiService::class.java).addMeeting(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<Any>() {
                    // 847 is posted before the host activity finishes, so listeners see it first.
                    // A fragment that is no longer attached has no activity left to finish.
                    override fun onSuccess(data: Any?) {
                        // Dismisses the loading dialog and confirms with a toast before posting
                        // 847.
                        dismissLoadingDialog()
                        ToastUtil.showToast("创建成功")
                        val eventBusBean = EventBusBean(847)
                        EventBus.getDefault().post(eventBusBean)
                        (context as? Activity)?.finish()
                    }

                    // Calling the base onError first keeps BaseObserver's error handling.
                    // Afterwards only the loading dialog is dismissed, and the form keeps its
                    // values.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        dismissLoadingDialog()

                    }

                })
    }

    /**
     * Rebuilds the start picker on each click of the start row and replaces the one from initTime.
     * It differs only in a smaller text size and in also requiring a duration above zero.
     */
    fun initTime1() {
        var selectedDate = Calendar.getInstance()
        selectedDate = startTime.dayOfInt22()
        Calendar.getInstance()
        val startDate = getNowMillis().dayOfInt2()
        val endDate = Calendar.getInstance()
        endDate.set(2099, 11, 31)

        // The chosen date goes through dayOfInt2 before it is stored, in the same way as in
        // initTime.
        pvTime = TimePickerBuilder(mContext) { date, v ->//选中事件回调
            tv_start_time.text = date.time.getYyyyMMddHHmm()
            startTime = date.time.dayOfInt2().timeInMillis
            // Outside custom mode this callback recomputes endTime from duration whenever duration
            // is above zero. A 45-minute duration gives endTime = startTime +
            // 2,700,000 ms.
            if (startTimeId != 6 && duration > 0) {
                endTime = startTime + (duration * 60 * 1000)
            }


        }
                .setType(booleanArrayOf(true, true, true, true, true, false))// 分别对应年月日时分秒，默认全部显示
                .isCenterLabel(false)
                .setRangDate(startDate, endDate)// 设置起始终止年月日设定
                .setDate(selectedDate)
                .setLineSpacingMultiplier(2.5f)
                .setContentTextSize(14)
                .setSubmitColor(mContext.getColor(R.color.color_2d97f8))
                .setCancelColor(mContext.getColor(R.color.color_666666))
                .setMinuteList(mutableListOf(0, 15, 30, 45))
                .build()
    }

    /**
     * The fragment reads no arguments, so the empty bundle carries no settings. Its starting state
     * comes from class-level fields of CreateSchudelActivity and CreateMeetingActivity.
     */
    companion object {
        fun newInstance(): CreateMeetingForTaskFragment {
            val fragment = CreateMeetingForTaskFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

}
