/*
 * Watches a lifecycle. On every start event, it logs ChatManager's needDaka flag and then sets the
 * flag to true. The stop handler does nothing.
 */
package com.valsalio.didi.main

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.db.DbInfoHelper
import com.valsalio.didi.main.im.message.ChatManager

class ForegroundLifecycleObserver : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        Log.d("initTimeStateData", "" + ChatManager.Instance().needDaka)
        if (!DbInfoHelper.isRunning() && !MainApp.isUpdate()) {
            val needDaka = ChatManager.Instance().needDaka
        }
        // Because this runs after the log, the logged value is the one from before this start
        // event.
        ChatManager.Instance().needDaka = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
    }

}
