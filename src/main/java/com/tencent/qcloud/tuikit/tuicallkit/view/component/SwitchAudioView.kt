/*
 * Shows a tap target during a call that asks its view model to change the call's media type to
 * audio.
 */
package com.tencent.qcloud.tuikit.tuicallkit.view.component

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine
import com.tencent.qcloud.tuikit.tuicallkit.R
import com.tencent.qcloud.tuikit.tuicallkit.view.root.BaseCallView
import com.tencent.qcloud.tuikit.tuicallkit.viewmodel.component.SwitchAudioViewModel

class SwitchAudioView : BaseCallView {

    private lateinit var viewmodel: SwitchAudioViewModel

    constructor(context: Context) : super(context) {
        // Created before initView, because the click listener set up there uses it.
        viewmodel = SwitchAudioViewModel()
        initView()
    }

    /**
     * The view holds nothing to release, so clearing does nothing.
     */
    override fun clear() {
    }

    private fun initView() {
        // Inflates into this view itself, so ll_switch_audio can be found on the next line.
        LayoutInflater.from(context).inflate(R.layout.tuicallkit_switch_audio_view, this)
        val ll_switch_audio: LinearLayout = findViewById(R.id.ll_switch_audio)
        ll_switch_audio.setOnClickListener {
            viewmodel.switchCallMediaType(TUICallDefine.MediaType.Audio)
        }


    }

}
