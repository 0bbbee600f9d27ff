/*
 * Immutable pair of integer flags, notify and pc, compared by value as a data class.
 */
package com.valsalio.didi.model

data class StateV1Model(
    val notify:Int,
    val pc:Int
)
