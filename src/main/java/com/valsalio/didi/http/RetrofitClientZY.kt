package com.valsalio.didi.http

/**
 * 考勤和学校接口的请求: 这些接口都写全地址, 与 RetrofitClient1 用同一个客户端
 */
object RetrofitClientZY {

    @JvmStatic
    fun get(): RetrofitClient1 = RetrofitClient1.get()
}
