/*
 * Lists MeetingRoomList rooms, and inside each row builds two horizontal nested lists. One is a
 * TimeRoomAdapter fed with the schedule's begin time, its meetings and the room id, and the other
 * is a TimeRoomNumAdapter fed with timesNumModel(). The FlowDailyMeetingRoom passed to
 * setFlowDailyMeetingRoom is shared by every row, so it has to be set before any row binds.
 */
package com.valsalio.didi.main.schudle.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.schudle.ScheduleConfig
import com.valsalio.didi.main.schudle.list.FlowDailyMeetingRoom
import com.valsalio.didi.main.schudle.model.MeetingRoomList
import com.valsalio.didi.main.schudle.tools.timesModel
import com.valsalio.didi.main.schudle.tools.timesNumModel
import com.valsalio.didi.utils.StringUtil

class RoomSelectAdapter( list: List<MeetingRoomList>)  : BaseQuickAdapter<MeetingRoomList, BaseViewHolder>(R.layout.flow_daily_meeting_room_item,list) {


    /**
     * Setting this does not redraw anything, so rows already bound keep their nested lists until
     * they are bound again.
     */
    var scheduleModel: FlowDailyMeetingRoom? = null
    fun setFlowDailyMeetingRoom(scheduleModel: FlowDailyMeetingRoom) {
        this.scheduleModel = scheduleModel
    }

    override fun convert(helper: BaseViewHolder?, item: MeetingRoomList?) {
        if (helper == null || item == null) {
            return
        }
        helper.setText(R.id.title, item.name + "")
        helper.setText(R.id.timeRange, ScheduleConfig.getRoomDec(item) + "")
        // The address line is shown only when StringUtil.isNotEmptyOrNull accepts it and is hidden
        // otherwise, so a recycled row drops the previous room's address.
        if (StringUtil.isNotEmptyOrNull(item.address)) {
            helper.setText(R.id.meeting_address, item.address + "")
            helper.setGone(R.id.meeting_address, true)
        } else {
            helper.setGone(R.id.meeting_address, false)
        }

        val recyclerView =
                helper.getView<RecyclerView>(R.id.msg_recyclerView)

        //头部数据
        val dt = timesModel(scheduleModel!!.beginTime)
        val layoutManager = LinearLayoutManager(helper.itemView.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager
        val msgAdapter = TimeRoomAdapter(dt)
        recyclerView.adapter = msgAdapter
        msgAdapter.getmeets(scheduleModel!!.meets)
        msgAdapter.getMMeetingRoomId(item.id)


        val recyclerView1 =
                helper.getView<RecyclerView>(R.id.msg_recyclerView1)
        val linearLayoutManager1 = LinearLayoutManager(helper.itemView.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView1.layoutManager = linearLayoutManager1

        val dataTimeNum = timesNumModel()
        val msgAdapter1 = TimeRoomNumAdapter(dataTimeNum)
        recyclerView1.adapter = msgAdapter1

    }


}
