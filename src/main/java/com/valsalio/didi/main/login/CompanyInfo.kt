/*
 * Holds one sub-company entry from a phone login: its id, name, logo and user name, and a user id
 * that reads back as "" rather than null.
 */
package com.valsalio.didi.main.login

import android.text.TextUtils

class CompanyInfo {

    var subCompanyId: String? = null

    var subCompanyName: String? = null

    var logo: String = ""

    private var userId: String? = null

    var userName: String = ""

    fun setUserId(userId: String?) {
        this.userId = userId
    }

    fun getUserId(): String? {
        return if (TextUtils.isEmpty(userId)) "" else userId
    }
}
