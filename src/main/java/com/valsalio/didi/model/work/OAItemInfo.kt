package com.valsalio.didi.model.work

import java.io.Serializable
import java.util.ArrayList

/**
 * OA 审批: one workflow type and the workflows under it. A workflow's icon is base64 image data.
 */
class OAItemInfo : Serializable {
    var typeId: String? = null
    var typeName: String? = null
    var workflowList: ArrayList<WorkflowBean>? = null

    class WorkflowBean : Serializable {
        var id: String? = null
        var name: String? = null
        var icon: String? = null
        var url: String? = null
        var appUrl: String? = null
        var authMode: Int = 0
    }
}
