/*
 * Declares two file-private argument key constants, compiled into the JVM class SalaryFragmentKt.
 */
@file:JvmName("SalaryFragmentKt")

package com.valsalio.didi.main.me.userinfo

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
