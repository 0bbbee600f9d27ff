package com.valsalio.didi.main.im.message

import android.net.Uri
import com.valsalio.didi.main.im.audio.IAudioPlayListener
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.UiMessage
import org.greenrobot.eventbus.EventBus

/**
 * Reacts only to callbacks whose playingUri equals this message's uri; events for other audio are
 * ignored.
 */
class PlayAudioListener(private val uri:Uri,private val message:UiMessage,private val model:MessageViewModel):IAudioPlayListener {
    override fun onStart(playingUri: Uri) {
        if (uri == playingUri){
            message.isPlaying = true
            EventBus.getDefault().post(EventBusBean(824))
            model.postMessageUpdate(message)
        }
    }

    /**
     * Stop and completion are handled the same way: clear the playing flag, clear the view model's
     * audio message, then post the update.
     */
    override fun onStop(playingUri: Uri) {
        if (uri == playingUri){
            message.isPlaying = false
            EventBus.getDefault().post(EventBusBean(825))
            model.setToPlayAudioMessage(null)
            model.postMessageUpdate(message)
        }
    }

    override fun onComplete(playingUri: Uri) {
        if (uri == playingUri){
            message.isPlaying = false
            EventBus.getDefault().post(EventBusBean(825))
            model.setToPlayAudioMessage(null)
            model.postMessageUpdate(message)
        }

    }
}
