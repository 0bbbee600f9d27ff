/*
 * Mutable data holder of three Int values: entry, birthday and anniversary.
 */
package com.valsalio.didi.model

data class AlertAttrModel(
    var entry: Int,
    var birthday: Int,
    var anniversary: Int,
)
