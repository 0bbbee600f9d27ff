/*
 * Builds the SlidingMenu and its inflated menu view before the fragment transaction runs.
 * commitAllowingStateLoss lets the fragment be added even after the activity has saved its state.
 * The SlidingMenu is returned so the caller can keep working with it.
 */
package com.valsalio.didi.view.drawer

import android.view.LayoutInflater

import androidx.fragment.app.FragmentActivity

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseFragment

/**
 * Attaches a sliding drawer menu to the activity and adds the given fragment
 * into the menu's fragment container.
 */
class SlidingMenuHelper {
    companion object {
        /**
         * mode defaults to 0 and goes straight to setMode.
         */
        fun init(
            activity: FragmentActivity,
            menuFragmentFirst: BaseFragment,
            mode: Int = 0
        ): SlidingMenu {
            val leftMenu = SlidingMenu(activity).apply {
                setMode(mode)
                touchModeAbove = 1
                setShadowWidthRes(R.dimen.dp_100)
                behindOffsetRes = R.dimen.dp_100
                // Sets a fade degree of 0.35 and turns fading on, so that value takes effect.
                fadeDegree = 0.35f
                isFadeEnabled = true
                attachToActivity(activity, 1, true)
                val menu = LayoutInflater.from(activity).inflate(
                    R.layout.menu_drawer_layout,
                    null, false
                )
                setMenu(menu)
                // A scale of 0 means the menu behind does not scroll while the content slides.
                setBehindScrollScale(0.0f)
            }
            activity.supportFragmentManager.beginTransaction()
                .add(R.id.frag_id, menuFragmentFirst)
                .commitAllowingStateLoss()
            return leftMenu
        }
    }
}
