package com.valsalio.didi.main.im

import android.widget.TextView
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity

/**
 * A message's (or pinned notice's) whole text on its own page, large and selectable so any part of it can
 * be copied; a tap on the text closes the page. Opened on a double tap with the text in extra "content".
 */
class CopyBigTextActivity : BaseActivity() {

    override fun getLayoutResId(): Int = R.layout.activity_copy_big_text

    override fun initView() {
        val content = findViewById<TextView>(R.id.tv_big_text)
        content.text = intent.getStringExtra("content") ?: ""
        content.setTextIsSelectable(true)
        content.setOnClickListener { finish() }
    }
}
