/*
 * Holds currency code strings as read-only vals, not compile-time constants.
 */
package com.valsalio.didi.contents

object UserConst {
    //币种
    val CURRENCY_USDT = "USDT"
    val CURRENCY_EOS = "EOS"
    val CURRENCY_XRP = "XRP"
    val CURRENCY_XLM = "XLM"
    val CURRENCY_IOST = "IOST"
}
