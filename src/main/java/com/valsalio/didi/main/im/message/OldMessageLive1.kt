/*
 * Each invoke() builds a new, empty MutableLiveData holding a list of UiMessage.
 */
package com.valsalio.didi.main.im.message

import androidx.lifecycle.MutableLiveData
import com.valsalio.didi.model.UiMessage

object OldMessageLive1 : ()->MutableLiveData<List<UiMessage>> {
    override fun invoke(): MutableLiveData<List<UiMessage>> = MutableLiveData()
}
