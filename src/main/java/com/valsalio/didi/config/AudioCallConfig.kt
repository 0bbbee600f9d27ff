/*
 * Holds the audio-video SDKAppID globally; it stays zero until assigned.
 */
package com.valsalio.didi.config

object AudioCallConfig {
    /** 腾讯云音视频 SDKAppID */
    var sDKAppID: Int = 0
}
