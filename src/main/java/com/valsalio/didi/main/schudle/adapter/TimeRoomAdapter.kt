/*
 * Draws one row of a meeting-room booking timeline for a RecyclerView. Each list item is an
 * epoch-millisecond hour start, bound to four quarter-hour cells plus divider views. Every bind
 * reads two pieces of state: meets, the booking list, and meetingRoomId, the room whose bookings
 * are shown. Both setters store their value and call notifyDataSetChanged, so all visible hours
 * are redrawn. In convert, views are first reset to defaults, then edge positions trim their outer
 * cells, then elapsed quarters turn grey, and finally booked quarters of the selected room are
 * coloured, so later steps overwrite earlier ones.
 */
package com.valsalio.didi.main.schudle.adapter

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.schudle.model.MeetingQueryRespList
import com.valsalio.didi.main.schudle.tools.getYyyyMMddHHmmss
import com.valsalio.didi.main.schudle.tools.nowMillis
import com.valsalio.didi.utils.SpUtil
import com.luck.picture.lib.tools.ScreenUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class TimeRoomAdapter(list: MutableList<Long>) :
    BaseQuickAdapter<Long, BaseViewHolder>(R.layout.meeting_room_item, list) {

    /**
     * Holds bookings for any room; convert keeps only those whose meetingRoomId equals
     * this.meetingRoomId. When the list is empty the booking pass is skipped, so only white and
     * grey cells appear.
     */
    var meets: List<MeetingQueryRespList> = ArrayList()

    /**
     * Replaces the booking list and rebinds every row. It and getMMeetingRoomId can be called in
     * either order, since each triggers a full redraw with whatever state is current at that
     * moment.
     */
    fun getmeets(meets: List<MeetingQueryRespList>) {
        this.meets = meets
        notifyDataSetChanged()
    }

    /**
     * Starts at -1, so until getMMeetingRoomId is called only bookings whose meetingRoomId is -1
     * are matched.
     */
    var meetingRoomId = -1
    /**
     * Selects the room whose bookings are painted and rebinds all rows.
     */
    fun getMMeetingRoomId(meetingRoomId: Int) {
        this.meetingRoomId = meetingRoomId
        notifyDataSetChanged()
    }


    /**
     * Each item is one hour, split into four 15-minute cells (textView .. textView3).
     */
    override fun convert(helper: BaseViewHolder?, item: Long?) {
        if (helper != null && item != null) {
            val timems = item.toLong()

            var layoutParams: ViewGroup.LayoutParams =
                helper.getView<RelativeLayout>(R.id.ll_root).layoutParams
            // Each hour is one sixteenth of the screen width after subtracting 10dp, using integer
            // division; on a 1080px screen at 3x density that is (1080 − 30) / 16 = 65px.
            layoutParams.width =
                (ScreenUtils.getScreenWidth(helper.itemView.context) - QMUIDisplayHelper.dp2px(
                    helper.itemView.context,
                    10
                )) / 16
            helper.getView<RelativeLayout>(R.id.ll_root).layoutParams = layoutParams

            // Every view goes back to its default visibility first because rows are recycled.
            // Otherwise a view last bound at the first or last position would keep its hidden
            // cells when reused elsewhere.
            helper.getView<View>(R.id.v_sss1).visibility = View.VISIBLE
            helper.getView<View>(R.id.v_sss2).visibility = View.VISIBLE

            helper.getView<View>(R.id.textView).visibility = View.VISIBLE
            helper.getView<View>(R.id.textView1).visibility = View.VISIBLE
            helper.getView<View>(R.id.textView2).visibility = View.VISIBLE
            helper.getView<View>(R.id.textView3).visibility = View.VISIBLE

            helper.getView<View>(R.id.v_sss2).visibility = View.VISIBLE
            helper.getView<View>(R.id.v_sss21).visibility = View.VISIBLE
            helper.getView<View>(R.id.v_sss1).visibility = View.VISIBLE
            helper.getView<View>(R.id.v_sss11).visibility = View.VISIBLE

            helper.getView<View>(R.id.lies_sa222).visibility = View.GONE
            helper.getView<View>(R.id.lies_sa).visibility = View.VISIBLE
            //间隔竖线
            if (helper.position == 0) {
                // The first hour hides its first two quarter cells and the v_sss1/v_sss2 dividers,
                // and shows lies_sa222, leaving only the second half of the hour visible.
                helper.getView<View>(R.id.textView).visibility = View.INVISIBLE
                helper.getView<View>(R.id.textView1).visibility = View.INVISIBLE
                helper.getView<View>(R.id.textView2).visibility = View.VISIBLE
                helper.getView<View>(R.id.textView3).visibility = View.VISIBLE

                helper.getView<View>(R.id.v_sss2).visibility = View.INVISIBLE
                helper.getView<View>(R.id.v_sss1).visibility = View.INVISIBLE
                helper.getView<View>(R.id.lies_sa222).visibility = View.VISIBLE
            }

            // The last hour mirrors the first: its last two cells and the v_sss21/v_sss11 dividers
            // are hidden and lies_sa is removed. With a single-item list both blocks run and this
            // one runs second, so textView and textView1 end visible while textView2 and textView3
            // end invisible.
            if (helper.position == mData.size - 1) {
                helper.getView<View>(R.id.textView).visibility = View.VISIBLE
                helper.getView<View>(R.id.textView1).visibility = View.VISIBLE
                helper.getView<View>(R.id.textView2).visibility = View.INVISIBLE
                helper.getView<View>(R.id.textView3).visibility = View.INVISIBLE


                helper.getView<View>(R.id.v_sss21).visibility = View.INVISIBLE
                helper.getView<View>(R.id.v_sss11).visibility = View.INVISIBLE
                helper.getView<View>(R.id.lies_sa222).visibility = View.VISIBLE

                helper.getView<View>(R.id.lies_sa).visibility = View.GONE

            }

            // All four cells return to white before any colouring, because a recycled row may
            // still carry grey or booking colours from its previous hour.
            helper.setBackgroundColor(
                R.id.textView,
                helper.itemView.context.getColor(R.color.white)
            )
            helper.setBackgroundColor(
                R.id.textView1,
                helper.itemView.context.getColor(R.color.white)
            )

            helper.setBackgroundColor(
                R.id.textView2,
                helper.itemView.context.getColor(R.color.white)
            )

            helper.setBackgroundColor(
                R.id.textView3,
                helper.itemView.context.getColor(R.color.white)
            )

            //背景色变灰


            Log.d("sadasda1s", "11111")
            // A quarter turns grey only once it has fully ended: cell k needs now ≥ hour start +
            // (k+1)·15 min. For the 09:00 hour at 09:40, textView (ends 09:15) and textView1 (ends
            // 09:30) go grey, while textView2 (ends 09:45) stays white.
            if (timems < nowMillis) {
                if (timems <= nowMillis && nowMillis >= timems + (60 * 1000 * 15)) {
                    helper.setBackgroundColor(
                        R.id.textView,
                        helper.itemView.context.getColor(R.color.color_F3F4F4)
                    )
                }
                if (timems + (60 * 1000 * 15) <= nowMillis && nowMillis >= timems + (60 * 1000 * 30)) {
                    helper.setBackgroundColor(
                        R.id.textView1,
                        helper.itemView.context.getColor(R.color.color_F3F4F4)
                    )
                }

                if (timems + (60 * 1000 * 30) <= nowMillis && nowMillis >= timems + (60 * 1000 * 45)) {
                    helper.setBackgroundColor(
                        R.id.textView2,
                        helper.itemView.context.getColor(R.color.color_F3F4F4)
                    )
                }

                if (timems + (60 * 1000 * 45) <= nowMillis && nowMillis >= timems + (60 * 1000 * 60)) {
                    helper.setBackgroundColor(
                        R.id.textView3,
                        helper.itemView.context.getColor(R.color.color_F3F4F4)
                    )
                }

            }

            // Booked cells: highlighted when the current user hosts or created the meeting, grey otherwise
            if (meets.isNotEmpty()) {
                // Inside the loop, item is the booking while timems still holds the hour start
                // being drawn. When two matching bookings cover the same cell, the later one in
                // the list sets the final colour.
                for (item in meets) {
                    if (meetingRoomId == item.meetingRoomId) {
                        Log.d(
                            "sssss",
                            getYyyyMMddHHmmss(item.startTimeConfig.toLong()) + "____" + getYyyyMMddHHmmss(
                                item.endTimeConfig.toLong()
                            ) + "____" + getYyyyMMddHHmmss(timems)
                        )

                        // A quarter is painted only if the booking covers it completely, meaning
                        // start ≤ cell start and end ≥ cell end. A 09:10–10:00 booking against the
                        // 09:00 hour skips textView but paints textView1, textView2 and textView3.
                        // Because this runs after the greying step, booked past quarters show
                        // booking colours instead of grey.
                        if (item.startTimeConfig.toLong() <= timems
                            && item.endTimeConfig.toLong() >= timems + (60 * 1000 * 15)
                        ) {
                            // Both ids are converted to text by string concatenation before being
                            // compared with SpUtil.getUserId(), so the match is by text, not by
                            // number.
                            if ("" + item.hostUserId == SpUtil.getUserId() ||
                                "" + item.createUserId == SpUtil.getUserId()

                            ) {
                                helper.setBackgroundColor(
                                    R.id.textView, helper.itemView.context.getColor(
                                        R.color.color_FFDBCA
                                    )
                                )
                            } else {
                                helper.setBackgroundColor(
                                    R.id.textView, helper.itemView.context.getColor(
                                        R.color.color_d1d1d1
                                    )
                                )
                            }

                        }
                        // Same full-coverage test shifted by 15 minutes: the booking must start by
                        // hour+15 and end no earlier than hour+30.
                        if (item.startTimeConfig.toLong() <= timems + (60 * 1000 * 15)
                            && item.endTimeConfig.toLong() >= timems + (60 * 1000 * 30)
                        ) {
                            if ("" + item.hostUserId == SpUtil.getUserId() ||
                                "" + item.createUserId == SpUtil.getUserId()

                            ) {
                                helper.setBackgroundColor(
                                    R.id.textView1, helper.itemView.context.getColor(
                                        R.color.color_FFDBCA
                                    )
                                )
                            } else {
                                helper.setBackgroundColor(
                                    R.id.textView1, helper.itemView.context.getColor(
                                        R.color.color_d1d1d1
                                    )
                                )
                            }
                        }

                        // Third quarter: the booking must span hour+30 to hour+45.
                        if (item.startTimeConfig.toLong() <= timems + (60 * 1000 * 30)
                            && item.endTimeConfig.toLong() >= timems + (60 * 1000 * 45)
                        ) {
                            if ("" + item.hostUserId == SpUtil.getUserId() ||
                                "" + item.createUserId == SpUtil.getUserId()

                            ) {
                                helper.setBackgroundColor(
                                    R.id.textView2, helper.itemView.context.getColor(
                                        R.color.color_FFDBCA
                                    )
                                )
                            } else {
                                helper.setBackgroundColor(
                                    R.id.textView2, helper.itemView.context.getColor(
                                        R.color.color_d1d1d1
                                    )
                                )
                            }

                        }

                        // Last quarter: the booking must reach hour+60, so one ending at 09:50
                        // leaves 09:45–10:00 uncoloured.
                        if (item.startTimeConfig.toLong() <= timems + (60 * 1000 * 45)
                            && item.endTimeConfig.toLong() >= timems + (60 * 1000 * 60)
                        ) {
                            if ("" + item.hostUserId == SpUtil.getUserId() ||
                                "" + item.createUserId == SpUtil.getUserId()

                            ) {
                                helper.setBackgroundColor(
                                    R.id.textView3, helper.itemView.context.getColor(
                                        R.color.color_FFDBCA
                                    )
                                )
                            } else {
                                helper.setBackgroundColor(
                                    R.id.textView3, helper.itemView.context.getColor(
                                        R.color.color_d1d1d1
                                    )
                                )
                            }

                        }
                    }
                }

            }

            Log.d("sadasda1s", "222222")

        }

    }

}
