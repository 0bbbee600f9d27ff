/*
 * A NestedScrollView that scrolls by touch only while the shared SwipeBehavior.canMove flag is on.
 * Otherwise onTouchEvent returns false, leaving the event unconsumed.
 */
package com.valsalio.didi.main.workbench.app

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

class WorkBenchNestedScrollView constructor(
    context: Context, attrs: AttributeSet?
) :
    NestedScrollView(context, attrs) {
    // 仅在 SwipeBehavior 允许移动时处理触摸事件
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (SwipeBehavior.canMove) {
            super.onTouchEvent(ev)
        } else {
            false
        }
    }
}
