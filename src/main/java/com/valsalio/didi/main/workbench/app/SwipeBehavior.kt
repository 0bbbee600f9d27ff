/*
 * Lets one shared switch freeze a scrolling view under an AppBarLayout. While canMove is false,
 * each ACTION_DOWN is intercepted and then declined. All other events, and every event while
 * canMove is true, go to the normal scrolling behavior.
 */
package com.valsalio.didi.main.workbench.app

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.appbar.AppBarLayout

/**布局滚动、touch动作拦截控制*/
class SwipeBehavior(context: Context?,attrs: AttributeSet?) :AppBarLayout.ScrollingViewBehavior(context,attrs) {

    companion object{
        /**
         * Held in the companion, so one flag governs every instance of this behavior at once.
         */
        var canMove = true
    }

    fun isCanMove() = canMove

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: View, ev: MotionEvent): Boolean {
        return if(!canMove && ev.action == MotionEvent.ACTION_DOWN){
            true
        }else{
            super.onInterceptTouchEvent(parent, child, ev)
        }
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: View, ev: MotionEvent): Boolean {
        return if(!canMove && ev.action == MotionEvent.ACTION_DOWN){
            false
        }else{
            super.onTouchEvent(parent, child, ev)
        }
    }
}
