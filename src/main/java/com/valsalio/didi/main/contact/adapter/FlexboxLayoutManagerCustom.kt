package com.valsalio.didi.main.contact.adapter

import android.content.Context
import com.google.android.flexbox.FlexboxLayoutManager

/** A flexbox layout manager that lays out at most [maxLines] lines (the search history tips). */
class FlexboxLayoutManagerCustom(context: Context, maxLines: Int) : FlexboxLayoutManager(context) {
    init {
        maxLine = maxLines
    }
}
