/*
 * Four mutable boolean flags, each false until a caller sets it.
 */
package com.valsalio.didi.model

class WorkAuthInfo {
    var dcfAuth = false
    var sxtAuth = false // 随行团权限
    var gztAuth = false // 工作台权限
    var kqAuth = false
}
