package com.valsalio.didi.http

/**
 * 机器人等接口的请求: 与 RetrofitClient 同一服务和令牌, 用同一个客户端
 */
object RetrofitClientTask {

    @JvmStatic
    fun get(): RetrofitClient = RetrofitClient.get()
}
