/*
 * Shared constants for the operations account's avatar and display name, and numeric codes for the
 * two group chat types.
 */
package com.valsalio.didi.utils

class AppConfig {
    companion object {

        //运营头像
        const val OPERATIONS_AVATAR="http://images.example/logo.png"
        //运营名称
        const val OPERATIONS_NAME="星桥客服"

        const val GROUP_TYPE = 1 //群聊
        const val DISCUSSION_TYPE = 2 //讨论组
    }
}
