/*
 * Lets the user pick a calendar day and jump to that day's messages in one chat's history. On
 * start, the activity reads the chat id and kind from the intent. It then looks up the earliest
 * stored message off the main thread, so the calendar opens on that year and month. Tapping a day
 * turns it into a start-of-day to end-of-day range and checks the chat history table for a message
 * in that range. If one is found, the record screen opens at that message; otherwise a toast is
 * shown.
 */
package com.valsalio.didi.main.im.record

import android.annotation.SuppressLint
import android.util.Log
import android.widget.Toast
import com.valsalio.didi.R
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.ChatHistoryTable
import com.valsalio.didi.main.im.record.calendar.VerticalCalendarView
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.utils.DateTimeUtils
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FindRecordDateActivity : BaseActivity() {
    var targetId: String? = null
    var type: Int = 1
    override fun getLayoutResId(): Int = R.layout.activity_find_record_date

    @SuppressLint("ResourceType")
    override fun initView() {
        initToolbar(false, "按日期查找", backIconRes())
        targetId = intent.getStringExtra("targetId")
        // The default of 2 applies when the extra is missing and replaces the field's initial 1;
        // hasMessage treats 2 as a single chat.
        type = intent.getIntExtra("type", 2)
        // The intent must carry targetId, or the !! throws here.
        getEarlyDate(targetId!!)
        findViewById<VerticalCalendarView>(R.id.calendarView).setOnDayClickListener(object : VerticalCalendarView.OnDayClickListener {
            override fun onClick(day: Int, month: Int, year: Int, hasEvent: Boolean) {
                Log.d(
                    "findMinDate",
                    DateTimeUtils.dateToDate("$year-$month-$day 00:00:00").toString() + "--------" + year + "-" + month + "-" + day
                )
                // The tapped day is parsed at midnight and then widened to that day's full time
                // range for the query.
                val date = DateTimeUtils.dateToDate("$year-$month-$day 00:00:00")
                hasMessage(targetId!!, DateTimeUtils.getStartOfDayTime(date), DateTimeUtils.getEndOfDayTime(date))
            }

        })
    }

    fun getEarlyDate(targetId: String) {
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                var minDate = ChatHistoryTable.getInstance(MainApp.context).findMinDate(targetId)
                // A result of 0 means no stored messages for this chat, so the current time is
                // used instead.
                if (minDate == 0L) {
                    //如果没有消息记录,则返回当前日期
                    minDate = System.currentTimeMillis()
                }
                runOnUiThread {
                    val calendar = Calendar.getInstance()
                    calendar.time = Date(minDate)
                    // Calendar.MONTH counts from zero, so a March timestamp gives 2 and the
                    // calendar receives 3.
                    findViewById<VerticalCalendarView>(R.id.calendarView).setYearAndMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1)
                }

            }
        }
    }

    fun hasMessage(targetId: String, startTime: Long, endTime: Long) {
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                val hasMessage = ChatHistoryTable.getInstance(MainApp.context).hasMessageToDay(targetId, startTime, endTime)
                // The message is fetched only after the existence check passes; otherwise null
                // leads to the toast.
                val message = if (hasMessage) {
                    ChatHistoryTable.getInstance(MainApp.context).findMessageToDay(targetId, startTime, endTime)
                } else {
                    null
                }
                runOnUiThread {
                    if (hasMessage && message != null) {
                        // type 2 is a single chat, anything else a group
                        if (type == 2) {
                            // The target id comes from the found message's response and must be
                            // non-null, or the !! throws. The message id and order are handed to
                            // the record screen along with the conversation.
                            val conversation = Conversation(Conversation.ConversationType.Single, "", message.response?.targetId!!, "")
                            startActivity(ConversationRecordActivity.buildConversationIntentNew(this@FindRecordDateActivity, conversation, null, message.messageId , message.msgOrder,true))
                        } else {
                            val conversation = Conversation(Conversation.ConversationType.Group, "", message.response?.targetId!!, "")
                            startActivity(ConversationRecordActivity.buildConversationIntentNew(this@FindRecordDateActivity, conversation, null, message.messageId,message.msgOrder,  true))
                        }
                    } else {
                        Toast.makeText(this@FindRecordDateActivity, "当日没有聊天记录", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
