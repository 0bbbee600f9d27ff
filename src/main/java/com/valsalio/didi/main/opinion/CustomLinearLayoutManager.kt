/*
 * A vertical, non-reversed linear layout manager whose canScrollVertically always answers true,
 * whatever the content size.
 */
package com.valsalio.didi.main.opinion

import androidx.recyclerview.widget.LinearLayoutManager

/**
 * 始终允许纵向滚动的LinearLayoutManager
 */
class CustomLinearLayoutManager(activity: NewBlogUserDetailActivity) :
    LinearLayoutManager(activity,VERTICAL,false){

    override fun canScrollVertically(): Boolean {
        return true

    }


}
