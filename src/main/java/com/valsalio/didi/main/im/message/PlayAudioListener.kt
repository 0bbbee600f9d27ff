package com.valsalio.didi.main.im.message

import android.net.Uri
import com.valsalio.didi.main.im.audio.IAudioPlayListener
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.MediaMsgBean
import org.greenrobot.eventbus.EventBus

/**
 * Each callback acts only when its URI matches the one this listener was built for.
 */
class PlayAudioListener(private val uri: Uri, private val msgBean: MediaMsgBean, private val sort: Int,private val viewModel: MessageViewModel) : IAudioPlayListener {


    override fun onStart(uri: Uri) {
        if (this.uri == uri) {
            // The playing key joins file id and sort, e.g. file id "abc" with sort 3 gives "abc3",
            // so one file shown at two positions gets distinct keys.
            ChatManager.Instance().playAudioing = msgBean.fileId + sort
            EventBus.getDefault().post(EventBusBean(1006))
        }
    }

    override fun onStop(uri: Uri) {
        if (this.uri == uri) {
            // Stop and complete both clear the key and the to-play message, so nothing stays
            // marked as playing.
            ChatManager.Instance().playAudioing = ""
            EventBus.getDefault().post(EventBusBean(1006))
            viewModel.setToPlayAudioMessage(null)
        }
    }

    override fun onComplete(uri: Uri) {
        if (this.uri == uri) {
            ChatManager.Instance().playAudioing = ""
            EventBus.getDefault().post(EventBusBean(1006))
            viewModel.setToPlayAudioMessage(null)
        }
    }

}
