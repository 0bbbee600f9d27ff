/*
 * On a successful response, saves the returned organization list under the current sub-company id.
 * It then starts a background coroutine that calls ToolsUtils.getOrganInfos1.
 */
package com.valsalio.didi.main

import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.main.organizational.OrganInfo
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ToolsUtils
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CompanyListObserver : BaseObserver<List<OrganInfo>>() {

    @OptIn(DelicateCoroutinesApi::class)
    override fun onSuccess(organInfos: List<OrganInfo>?) {
        // A null list is passed on as it is. The key is the sub-company id turned into a string.
        // The background call starts only after this store returns.
        SpUtil.setOrganByIds(organInfos, SpUtil.getSubCompanyId().toString() + "")
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                ToolsUtils.getOrganInfos1()
            }
        }
    }
}
