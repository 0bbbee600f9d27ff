/*
 * Describes one bot's key, webhook, profile, source and linked groups, and is Serializable so it
 * can be serialized whole.
 */
package com.valsalio.didi.main.im.webhook

import java.io.Serializable

class WebHookBean : Serializable {
    var id: String? = null
    var botKey: String? = null
    var botWebhook: String? = null
    var botIcon: String? = null
    var botName: String? = null
    var botIntro: String? = null
    var botSource: String? = null
    var botSourceId: String? = null
    var botIpWhite: String? = null
    /**
     * botPublish starts at 1 and addGroupList starts empty, so neither is null.
     */
    var botPublish: Int = 1
    var createTime: String? = null
    var addGroupList:ArrayList<GroupListBean> = ArrayList()
}
