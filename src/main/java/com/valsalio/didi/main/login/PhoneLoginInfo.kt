/*
 * Holds a phone login result: flags, global user id, the list of sub-companies and an optional
 * sub-account login.
 */
package com.valsalio.didi.main.login

class PhoneLoginInfo {
    var code: String? = null
    var superiorCompanyId: String? = null
    var isUpdatePassword: String? = null
    var globalUserId: String? = null
    var companies: ArrayList<CompanyInfo> = ArrayList()

    var subAccountToken: LoginBean? = null
}
