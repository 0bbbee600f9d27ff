package com.valsalio.didi.main.im.webhook

import java.io.Serializable

/**
 * A group a bot has been added to, as listed in WebHookBean.addGroupList. Serializable because it
 * travels inside WebHookBean between screens.
 */
class GroupListBean : Serializable {
    var groupId: String? = null
    var groupName: String? = null
    var groupAvatar: String? = null
    var createName: String? = null
}
