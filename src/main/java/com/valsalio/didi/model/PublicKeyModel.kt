/*
 * Immutable data holder for a user's RSA public key and its version; every field is required.
 */
package com.valsalio.didi.model

data class PublicKeyModel(
    val id: String,
    val latestVersion: String,
    val rsaPub: String,
    val rsaPubVersion: Int,
    val t: Int,
    val userId: String
)
