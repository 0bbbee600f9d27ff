/*
 * The URL is built on first access, fixing its token and timestamp; callers append the active
 * value.
 */
package com.valsalio.didi.config

import com.valsalio.didi.utils.SpUtil

object GlobalConfig {
    var gmoreLife: String = "https://www.app-host.example/manage/gmoreLifeH5?" +
            "Authorization=${SpUtil.getAccessToken()}&t=${System.currentTimeMillis()}&active="
}
