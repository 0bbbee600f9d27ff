/*
 * Holds named string codes for payment failures, so callers compare against constants rather than
 * literals. The numeric codes and the keys with an "isv." prefix are separate sets of values.
 * PASSWORD_ERROR and ERROR_NOT_FUND_PWD are different strings that carry the same wrong-password
 * comment, so a check for that case matches only the one it names.
 */
package com.valsalio.didi.main.im.message

object PayErrorCode {

    /**
     * 未设置支付密码
     */
    const val NOT_SET_PASSWORD = "010401"

    /**
     * 支付密码错误次数超过限制，请稍后再试
     */
    const val PASSWORD_TIMES_OUT = "010307"

    /**
     * 支付密码错误
     */
    const val PASSWORD_ERROR = "010310"

    /**
     * 商户账户余额不足
     */
    const val ERROR_ACCOUNT_BALACNE = "isv.insufficient_account_balance"

    /**
     * 服务费账户余额不足
     */
    const val ERROR_ACCOUNT_CHARGE_BALACNE = "isv.insufficient_service_charge_balance"

    /**
     * 账户可用额度不足
     */
    const val ERROR_AVAILABLE_BALANCE = "isv.no_available_balance"

    /**
     * 还没有进行邮箱认证
     */
    const val ERROR_NOT_EMAIL_AUTHENTICATION = "isv.not_email_authentication"

    /**
     * 还没有进行谷歌认证
     */
    const val ERROR_NOT_GOOGLE_AUTHENTICATION = "isv.not_google_authentication"

    /**
     * 支付密码错误
     */
    const val ERROR_NOT_FUND_PWD = "isv.fund_pwd_error"
}
