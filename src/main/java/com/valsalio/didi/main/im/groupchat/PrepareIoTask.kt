/*
 * Suspends, switches to the IO dispatcher, and returns without doing any work.
 */
package com.valsalio.didi.main.im.groupchat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun prepareIoTask(): Unit = withContext(Dispatchers.IO) {

}
