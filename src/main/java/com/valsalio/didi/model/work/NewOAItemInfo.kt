/*
 * Groups a list of work items under a type id and title; toString prints all three fields.
 */
package com.valsalio.didi.model.work

import java.util.ArrayList

class NewOAItemInfo {
    var typeId: String? = null
    var typeTitle: String? = null
    var apps: ArrayList<WorkItemInfo>? = null

    override fun toString(): String {
        return "NewOAItemInfo(typeId=$typeId, typeTitle=$typeTitle, apps=$apps)"
    }
}
