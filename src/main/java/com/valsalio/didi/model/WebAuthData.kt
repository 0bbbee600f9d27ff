/*
 * Mutable status holder; data starts null, and status defaults to -1.
 */
package com.valsalio.didi.model

class WebAuthData {
    class AuthData {
        var status: Int = -1
    }

    var data: AuthData? = null
}
