/*
 * Wraps a call so that rapid repeats collapse into one: each invocation of the returned function
 * cancels the pending run and schedules a fresh one, so only the last call within the delay
 * actually runs. The first variant uses a coroutine in the given scope, and the second uses a
 * main-thread Handler.
 */
package com.valsalio.didi.main.deboance

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun debounceSuspend(
        delayMs: Long = 500L, // 设定防抖时间
        coroutineScope: CoroutineScope, // 传入一个协程作用域以方便协程取消
        f: suspend CoroutineScope.() -> Unit // 传入想被“防抖”的函数主体
): () -> Unit {
    var job: Job? = null // 设置一个逻辑作用域，用于管理协程
    return {
        job?.cancel() // 如果连续上次的 job 还存在（没执行完），则停掉，此为防抖
        job = coroutineScope.launch { // 重新指定一个协程
            delay(delayMs) // 协程要做的第一件事是睡一小会，睡醒的时候，如果发现有新的协程连接过来，则会取消掉这次的动作
            // Clearing the job before f runs means a call that arrives while f is executing starts
            // a new run instead of cancelling this one.
            job = null // 重置 job
            f() // 执行传入函数主体
        } // 随后，用这这个 job 逻辑去执行 f 函数
    }
}

public fun <T> debounceOnMainThread(
        delayMs: Long = 500L, // 防抖时间
        callback: (T) -> Unit
): (T) -> Unit {
    val handler = Handler(Looper.getMainLooper())
    var runnable: Runnable? = null
    return {
        // With a 500 ms delay, calls at 0 ms and 300 ms leave only the second, which fires at 800
        // ms with its own argument.
        runnable?.let(handler::removeCallbacks)
        runnable = Runnable { callback(it) }
        handler.postDelayed(runnable!!, delayMs)
    }
}
