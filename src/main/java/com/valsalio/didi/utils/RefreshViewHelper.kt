/*
 * Small helpers for SmartRefreshLayout: one turns refresh and load-more on or off together from an
 * empty flag, the other installs a classic footer and enables load-more.
 */
package com.valsalio.didi.utils

import android.content.Context

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.footer.ClassicsFooter

object RefreshViewHelper {

    fun parseRefreshAndLoadMore(view: SmartRefreshLayout, isEmpty: Boolean) {
        // An empty list disables both gestures; any non-empty list enables both.
        view.setEnableRefresh(!isEmpty).setEnableLoadMore(!isEmpty)
    }


    fun setRefreshHeaderAndFooter(refresh: SmartRefreshLayout,context:Context){
        refresh.setRefreshFooter(ClassicsFooter(context))
        refresh.setEnableLoadMore(true)
    }
}
