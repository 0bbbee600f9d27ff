package com.valsalio.didi.main.im.groupchat

import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.model.EventBusBean
import org.greenrobot.eventbus.EventBus

/**
 * Reply to muting or unmuting one member. A non-null reply tells the open screens that the
 * group's members changed (100 and 119), so they reload them.
 */
class UpdateGroupPersonalForbiddenObserver : BaseObserver<Any>() {
    override fun onSuccess(data: Any?) {
        if (data != null) {
            EventBus.getDefault().post(EventBusBean(100))
            EventBus.getDefault().post(EventBusBean(119))
        }
    }
}
