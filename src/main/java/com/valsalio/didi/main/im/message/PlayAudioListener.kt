package com.valsalio.didi.main.im.message

import android.net.Uri
import com.valsalio.didi.main.im.audio.IAudioPlayListener
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.MediaMsgBean
import com.valsalio.didi.model.UiMessage
import org.greenrobot.eventbus.EventBus

/**
 * Each callback acts only when its URI matches the one this listener was built for.
 *
 * Two uses, told apart by the constructor: (uri, msgBean, sort, viewModel) keeps the playing key in
 * ChatManager; (uri, message, model) flags the chat row's UiMessage as playing and posts its update.
 */
class PlayAudioListener private constructor(
    private val uri: Uri,
    private val msgBean: MediaMsgBean?,
    private val sort: Int,
    private val message: UiMessage?,
    private val viewModel: MessageViewModel
) : IAudioPlayListener {

    constructor(uri: Uri, msgBean: MediaMsgBean, sort: Int, viewModel: MessageViewModel) : this(uri, msgBean, sort, null, viewModel)

    constructor(uri: Uri, message: UiMessage, model: MessageViewModel) : this(uri, null, 0, message, model)

    override fun onStart(uri: Uri) {
        if (this.uri == uri) {
            if (message != null) {
                message.isPlaying = true
                EventBus.getDefault().post(EventBusBean(824))
                viewModel.postMessageUpdate(message)
                return
            }
            // The playing key joins file id and sort, e.g. file id "abc" with sort 3 gives "abc3",
            // so one file shown at two positions gets distinct keys.
            ChatManager.Instance().playAudioing = msgBean!!.fileId + sort
            EventBus.getDefault().post(EventBusBean(1006))
        }
    }

    /**
     * Stop and completion are handled the same way. For a chat row: clear the playing flag, clear
     * the view model's audio message, then post the update.
     */
    override fun onStop(uri: Uri) {
        if (this.uri == uri) {
            if (message != null) {
                message.isPlaying = false
                EventBus.getDefault().post(EventBusBean(825))
                viewModel.setToPlayAudioMessage(null)
                viewModel.postMessageUpdate(message)
                return
            }
            // Stop and complete both clear the key and the to-play message, so nothing stays
            // marked as playing.
            ChatManager.Instance().playAudioing = ""
            EventBus.getDefault().post(EventBusBean(1006))
            viewModel.setToPlayAudioMessage(null)
        }
    }

    override fun onComplete(uri: Uri) {
        if (this.uri == uri) {
            if (message != null) {
                message.isPlaying = false
                EventBus.getDefault().post(EventBusBean(825))
                viewModel.setToPlayAudioMessage(null)
                viewModel.postMessageUpdate(message)
                return
            }
            ChatManager.Instance().playAudioing = ""
            EventBus.getDefault().post(EventBusBean(1006))
            viewModel.setToPlayAudioMessage(null)
        }
    }

}
