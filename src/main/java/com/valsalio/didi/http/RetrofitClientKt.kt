/*
 * Timeout in seconds for connect, read and write in both Retrofit clients.
 */
package com.valsalio.didi.http

const val MAX_TIMEOUT = 60L
