/*
 * Declares file-private constants equal to the argument keys "param1" and "param2".
 */
@file:JvmName("WorkMatrixFragmentKt")

package com.valsalio.didi.main.me.userinfo

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
