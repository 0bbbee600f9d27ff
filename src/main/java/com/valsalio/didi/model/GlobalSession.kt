package com.valsalio.didi.model

/**
 * A recently searched session (contact or group) for the global search history: id, resolved
 * name and icon, and the contact's user type or the group's type.
 */
class GlobalSession {
    var sessionId: String? = null
    var sessionName: String? = null
    var sessionIcon: String? = null
    var updateTime: String? = null
    var usertype: String? = null
    var grouptype: String? = null
}
