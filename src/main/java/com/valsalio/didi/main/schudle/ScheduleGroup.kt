package com.valsalio.didi.main.schudle

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.valsalio.didi.main.schudle.base.DailyTaskModel
import com.valsalio.didi.main.schudle.base.IScheduleComponent
import com.valsalio.didi.main.schudle.base.IScheduleModel
import com.valsalio.didi.main.schudle.base.IScheduleRender
import com.valsalio.didi.main.schudle.components.DateLineComponent
import com.valsalio.didi.main.schudle.components.NowLineComponent
import com.valsalio.didi.main.schudle.tools.beginOfDay
import com.valsalio.didi.main.schudle.tools.endOfDay
import com.valsalio.didi.main.schudle.tools.getDp
import com.valsalio.didi.main.schudle.tools.getHHmm
import com.valsalio.didi.model.EventBusBean
import org.greenrobot.eventbus.EventBus

/**
 * A room's day as a timeline of half-hour slots (00:00 at the top), with the bookings that
 * ScheduleConfig.scheduleModelsProvider gives for the day drawn over it. Tapping a free slot picks that half hour
 * (event 838 with start and end in milliseconds); tapping the picked slot again creates an entry there
 * (ScheduleConfig.onCreateTaskClickBlock); tapping a booked slot drops the pick (event 839). The now line and (in
 * three-day mode) the date header are drawn over it by their components.
 */
class ScheduleGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs), IScheduleRender {

    override val components: List<IScheduleComponent<*>> = listOf(DateLineComponent(), NowLineComponent())
    private val anchor = Point(0, 0)

    private val slotHeight = getDp(24f)
    private val labelWidth = getDp(48f)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var dayBegin = beginOfDay().timeInMillis
    private var models: List<IScheduleModel> = emptyList()

    /** The picked slot's start and end, or -1. */
    var pickedBegin = -1L
        private set
    var pickedEnd = -1L
        private set

    init {
        isClickable = true
    }

    fun setFocusedDayTime(time: Long) {
        dayBegin = beginOfDay(time).timeInMillis
        reload()
    }

    fun setSelectedDayTime(time: Long) {
        dayBegin = beginOfDay(time).timeInMillis
        pickedBegin = -1L
        pickedEnd = -1L
        reload()
    }

    /** Asks the provider again for the day's entries. */
    fun reload() {
        models = ScheduleConfig.scheduleModelsProvider?.invoke(dayBegin, endOfDay(dayBegin).timeInMillis)?.toList() ?: emptyList()
        invalidate()
    }

    /** The entry covering a moment, or null when the moment is free. */
    fun bookingAt(time: Long): IScheduleModel? = models.firstOrNull { time >= it.beginTime && time < it.endTime }

    /** Picks or acts on the half hour that starts at slotBegin, as a tap on it does. */
    fun tapSlot(slotBegin: Long) {
        val slotEnd = slotBegin + SLOT
        if (models.any { it.beginTime < slotEnd && it.endTime > slotBegin }) {
            pickedBegin = -1L
            pickedEnd = -1L
            EventBus.getDefault().post(EventBusBean(839))
        } else if (slotBegin == pickedBegin) {
            val model = DailyTaskModel()
            model.beginTime = pickedBegin
            model.duration = pickedEnd - pickedBegin
            ScheduleConfig.onCreateTaskClickBlock?.invoke(model)
        } else {
            pickedBegin = slotBegin
            pickedEnd = slotEnd
            EventBus.getDefault().post(EventBusBean(838, "" + slotBegin, "" + slotEnd))
        }
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), (slotHeight * SLOTS).toInt())
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val slot = (event.y / slotHeight).toInt().coerceIn(0, SLOTS - 1)
            tapSlot(dayBegin + slot * SLOT)
            performClick()
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.textSize = getDp(10f)
        for (i in 0 until SLOTS) {
            val top = i * slotHeight
            paint.color = ScheduleConfig.colorBlack3
            canvas.drawLine(labelWidth, top, width.toFloat(), top, paint)
            if (i % 2 == 0) {
                canvas.drawText(getHHmm(dayBegin + i * SLOT), 4f, top + paint.textSize, paint)
            }
        }
        for (m in models) {
            paint.color = ScheduleConfig.colorTransparent2
            canvas.drawRect(rectOf(m.beginTime, m.endTime), paint)
        }
        if (pickedBegin >= 0) {
            paint.color = ScheduleConfig.colorBlue1
            paint.alpha = 0x66
            canvas.drawRect(rectOf(pickedBegin, pickedEnd), paint)
            paint.alpha = 0xFF
        }
        for (c in components) {
            c.updateDrawingRect(anchor)
            c.onDraw(canvas, paint)
        }
    }

    private fun rectOf(begin: Long, end: Long): RectF {
        val top = ((begin - dayBegin).coerceAtLeast(0L)).toFloat() / SLOT * slotHeight
        val bottom = ((end - dayBegin).coerceAtMost(SLOT * SLOTS)).toFloat() / SLOT * slotHeight
        return RectF(labelWidth, top, width.toFloat(), bottom)
    }

    companion object {
        /** Half an hour. */
        const val SLOT = 30 * 60 * 1000L
        const val SLOTS = 48
    }
}
