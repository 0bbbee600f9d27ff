/*
 * Exposes a send entry point taking a conversation, an image path and an activity.
 */
package com.valsalio.didi.main.im.message

import android.app.Activity

import com.valsalio.didi.model.Conversation

class Msgshend {
    fun sendMsg(conversation: Conversation?, mImagePath: String, iView: Activity){
    }
}
