/*
 * Shared day-header height: 40 passed through getDp, set once at load.
 */
package com.valsalio.didi.main.schudle.tools

val flowHeaderDayHeight = getDp(40f)
