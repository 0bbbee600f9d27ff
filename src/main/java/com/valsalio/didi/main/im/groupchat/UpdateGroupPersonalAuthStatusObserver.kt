package com.valsalio.didi.main.im.groupchat

import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.model.EventBusBean
import org.greenrobot.eventbus.EventBus

/**
 * Reply to making a member an admin or an ordinary member again. A non-null reply tells the open
 * screens that the group's members changed (100) and that a member's role changed (119).
 */
class UpdateGroupPersonalAuthStatusObserver : BaseObserver<Any>() {
    override fun onSuccess(data: Any?) {
        if (data != null) {
            EventBus.getDefault().post(EventBusBean(119))
            EventBus.getDefault().post(EventBusBean(100))
        }
    }
}
