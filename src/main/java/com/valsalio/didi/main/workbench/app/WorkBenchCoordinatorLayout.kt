/*
 * A CoordinatorLayout whose own touch handling depends on the shared SwipeBehavior.canMove flag.
 * When the flag is off, onTouchEvent reports every event as unconsumed.
 */
package com.valsalio.didi.main.workbench.app

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.coordinatorlayout.widget.CoordinatorLayout

class WorkBenchCoordinatorLayout constructor(
    context: Context,
    attrs: AttributeSet?
) : CoordinatorLayout(context, attrs) {

    // 仅在 SwipeBehavior 允许移动时处理触摸事件
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (SwipeBehavior.canMove) {
            super.onTouchEvent(ev)
        } else {
            false
        }
    }
}
