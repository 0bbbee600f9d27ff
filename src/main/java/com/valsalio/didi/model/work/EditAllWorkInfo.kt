/*
 * Keeps the user's own work items beside further work items grouped into sub-lists.
 */
package com.valsalio.didi.model.work

import java.util.ArrayList

class EditAllWorkInfo {
    var myAppList:ArrayList<WorkItemInfo>? = null
    var appList:ArrayList<ArrayList<WorkItemInfo>>? = null
}
