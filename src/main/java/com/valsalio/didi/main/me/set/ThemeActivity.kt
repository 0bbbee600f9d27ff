/*
 * Lets the user choose a light or dark theme and marks the active one. A click stores the new
 * choice, posts UpdateThemeEvent so the settings screen recreates, then recreates this screen.
 * Clicks do nothing while the app follows the system theme or when the chosen theme is already
 * active.
 */
package com.valsalio.didi.main.me.set

import android.os.Bundle
import android.view.KeyEvent

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.model.UpdateThemeEvent
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.UIUtils

import kotlinx.android.synthetic.main.activity_theme.*

import org.greenrobot.eventbus.EventBus

class ThemeActivity : BaseActivity() {

    /**
     * True means light theme. It is read at construction, so the bundle gets the theme in effect
     * when this instance was created.
     */
    private val lastTheme: Boolean = SpUtil.getTheme()
    var isChangeMode: Boolean = false
    override fun initView() {

        initToolbar(false, R.string.set, backIconRes())
        toolbar?.setNavigationOnClickListener {
            if (isChangeMode) {
            }
            finish()

        }

        judgeTheme()
        tv_day_theme.setOnClickListener {
            // The choice is stored before the event is posted, so screens that recreate read the
            // new value.
            if (!SpUtil.getSystemTheme() && !SpUtil.getTheme()) {
                SpUtil.setWhiteTheme(true)
                EventBus.getDefault().post(UpdateThemeEvent())
                judgeTheme()
                recreate()
            }
        }
        tv_night_theme.setOnClickListener {
            if (!SpUtil.getSystemTheme() && SpUtil.getTheme()) {
                SpUtil.setWhiteTheme(false)
                EventBus.getDefault().post(UpdateThemeEvent())
                judgeTheme()
                recreate()
            }
        }
    }

    /**
     * A dark system theme stores false, and a light one stores true.
     */
    private fun themeWithSystem (){
        if (UIUtils.getDarkModeStatus(this)) {
            //night mode
            SpUtil.setWhiteTheme(false)
        } else {
            //day mode
            SpUtil.setWhiteTheme(true)
        }

    }



    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        if (savedInstanceState.getBoolean(SAVE_THEME_KEY) == !SpUtil.getTheme()) {
            this.isChangeMode = true
        }

    }

    companion object {
        /**
         * SetActivity uses 700 as the event code for a language or theme change.
         */
        const val CHANGE_LANGUAGE_REQUEST_CODE = 700
        const val SAVE_THEME_KEY: String = "lastTheme"
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(SAVE_THEME_KEY, lastTheme)
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Once a change has been detected, this finishes before the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && isChangeMode) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun judgeTheme() {
        // The marker goes on the day row for light and on the night row for dark, and the other
        // row's end drawable is cleared.
        if (SpUtil.getTheme()) {
            tv_day_theme.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getDrawable(R.mipmap.icon_save_time_tag), null)
            tv_night_theme.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        } else {
            tv_day_theme.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            tv_night_theme.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getDrawable(R.mipmap.icon_save_time_tag), null)
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_theme
}
