package com.valsalio.didi.main.inviteEvent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.valsalio.didi.model.NewScrollMsgBean

/**
 * The campaign's scrolling "just got a reward" messages, shared by the invite event screen and the daily
 * invitation screen. Both observe it and fall back to the user's own entry while it holds nothing.
 */
object NewInviteMsgTypeList {
    private val newScrollMsgBeanLiveData = MutableLiveData<List<NewScrollMsgBean>>()

    fun getNewScrollMsgBeanLiveData(): LiveData<List<NewScrollMsgBean>> = newScrollMsgBeanLiveData
}
