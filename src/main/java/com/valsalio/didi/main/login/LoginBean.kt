/*
 * Holds a login response: access token, user id, expiry in a Long, profile names and images, and
 * flags kept as strings.
 */
package com.valsalio.didi.main.login

class LoginBean {
    val accessToken: String = ""
    val userId: String = ""
    var isUpdatePassword = ""

    var userName = ""

    var erpAuth = ""
    var isAgent = ""
    val expiresIn: Long = 0
    val isExistLoginPwd: Boolean = false
    var nickName = ""
    var headImg = ""
    var superiorCompanyId: String? = null
}
