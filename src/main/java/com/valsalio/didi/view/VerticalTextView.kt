/*
 * Cycles a list of strings through a main-thread Handler. start replaces the list and restarts the
 * timer, next advances index and reposts itself, and stop or detaching removes the pending post. A
 * list of one string is shown with no timer, and an empty list shows empty text.
 */
package com.valsalio.didi.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 竖向滚动的公告: start(list) 后每隔 [interval] 毫秒换下一条, [index] 是正在显示的一条
 */
class VerticalTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    var interval = 3000L
    var index = 0
        private set
    private val texts = ArrayList<String>()
    private val handler = Handler(Looper.getMainLooper())
    private val next = object : Runnable {
        override fun run() {
            if (texts.size > 1) {
                // Wraps around: with three items index goes 0, 1, 2, 0.
                index = (index + 1) % texts.size
                text = texts[index]
                // interval is read on every repost, so changing it takes effect at the following
                // switch.
                handler.postDelayed(this, interval)
            }
        }
    }

    fun start(list: List<String>) {
        // Removing the pending switch first keeps an old timer from advancing the new list early.
        handler.removeCallbacks(next)
        texts.clear()
        texts.addAll(list)
        index = 0
        text = if (texts.isEmpty()) "" else texts[0]
        if (texts.size > 1) {
            handler.postDelayed(next, interval)
        }
    }

    fun stop() {
        handler.removeCallbacks(next)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Nothing restarts on reattach; start has to be called again.
        stop()
    }
}
