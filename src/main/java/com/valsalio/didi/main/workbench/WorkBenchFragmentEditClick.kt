/*
 * Implements OnWorkEditClick with all three callbacks left empty, so delete, add and collect-add
 * events are ignored.
 */
package com.valsalio.didi.main.workbench

import com.valsalio.didi.model.work.WorkItemInfo
import com.valsalio.didi.view.work.OnWorkEditClick

internal class WorkBenchFragmentEditClick : OnWorkEditClick {
    override fun onDelete(info: WorkItemInfo) {
    }

    override fun onAdd(info: WorkItemInfo) {
    }

    override fun onCollectAdd() {
    }
}
