/*
 * Launches a GlobalScope coroutine on the default dispatcher. Unless SpUtil reports a virtual
 * table, it runs GlobalSearchHelper.dbHelper with the main activity. start returns immediately.
 */
package com.valsalio.didi.main

import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.helper.GlobalSearchHelper
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UpdateMembersLauncher(private val mainActivity: MainActivity) {

    @OptIn(DelicateCoroutinesApi::class)
    fun start() {
        GlobalScope.launch {
            if (!SpUtil.isVirtualTable()){
                GlobalSearchHelper.dbHelper(mainActivity);
            }
        }
    }
}
