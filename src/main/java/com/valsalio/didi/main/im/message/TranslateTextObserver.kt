/*
 * Handles a translation result for a text message: it stores the translated text on the message
 * content and posts the updated message to the view model's update LiveData.
 */
package com.valsalio.didi.main.im.message

import com.valsalio.didi.base.mvp.IView
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.model.Message
import com.valsalio.didi.model.UiMessage

class TranslateTextObserver(view: IView, private val message: Message,private val model:MessageViewModel) :
    BaseObserver<String>(view) {
    override fun onSuccess(data: String?) {
        // A null result changes nothing, and the content must be a TextMessageContent or the cast
        // fails.
        data?.let {
            (message.content as TextMessageContent).run {
                isTranslation = true
                traslationText = it
            }
            model.messageUpdateLiveData().value = UiMessage(message)
        }
    }
}
