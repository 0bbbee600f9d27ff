/*
 * Closed set of image format tags, with UNKNOWN as the fallback value.
 */
package com.valsalio.didi.main.expression.widget

enum class ImageFormat {
    JPG, PNG, GIF, UNKNOWN
}
