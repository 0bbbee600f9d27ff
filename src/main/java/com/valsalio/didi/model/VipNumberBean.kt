/*
 * Immutable holder of eleven read-only fields; generated equals, hashCode and copy use every one.
 */
package com.valsalio.didi.model

data class VipNumberBean(
    val code: String,
    val createdOn: String,
    val currency: String,
    val name: String,
    val originalPrice: Int,
    val prettyCodeId: String,
    val price: Int,
    val rank: Int,
    val status: Int,
    val symbol: String,
    val userId: String
)
