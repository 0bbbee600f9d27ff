package com.valsalio.didi.main.schudle.list

import com.valsalio.didi.main.schudle.base.IScheduleModel
import com.valsalio.didi.main.schudle.tools.endOfDay

/** One day of the day list with its entries; days are ordered by getSortValue. */
interface IFlowModel : IScheduleModel {
    /** The day's entries. */
    val schedules: List<Any>

    fun getSortValue(): Long = beginTime
}

/** A day of the schedule tab: its schedule entries, meetings and tasks (DailyTaskModel). */
class FlowDailySchedules(override val beginTime: Long, list: List<Any>) : IFlowModel {
    override val endTime: Long = endOfDay(beginTime).timeInMillis
    override val schedules: List<Any> = list.toList()
}

/** A day of the meeting tab: the meetings I take part in (MyMeetingBean). */
class FlowDailyMeetings(override val beginTime: Long, list: List<Any>) : IFlowModel {
    override val endTime: Long = endOfDay(beginTime).timeInMillis
    override val schedules: List<Any> = list.toList()
}

/** A day of the room tab: the rooms (MeetingRoomList) and the day's bookings of them (meets). */
class FlowDailyMeetingRoom(
        override val beginTime: Long,
        val meets: List<com.valsalio.didi.main.schudle.model.MeetingQueryRespList> = ArrayList(),
        meetingRoomList: List<Any>
) : IFlowModel {
    override val endTime: Long = endOfDay(beginTime).timeInMillis
    override val schedules: List<Any> = meetingRoomList.toList()
}
