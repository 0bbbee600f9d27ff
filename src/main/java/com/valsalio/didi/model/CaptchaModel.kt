/*
 * Immutable pair of a captcha key and its image, both non-null strings.
 */
package com.valsalio.didi.model

data class CaptchaModel(
        val captchaKey: String,
        val captchaImg: String
)
