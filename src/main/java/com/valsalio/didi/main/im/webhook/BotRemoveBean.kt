/*
 * Serializable pair of bot id and group id for one batch-removal entry.
 */
package com.valsalio.didi.main.im.webhook

import java.io.Serializable

class BotRemoveBean:Serializable {
    var botId:String? = null
    var groupId:String? = null
}
