package com.valsalio.didi.main.im.groupchat

import com.valsalio.didi.utils.DialogUtil

/** The full-group notice has one button, "I know": the dialog closes itself and nothing else is to be done. */
internal class TipsOnBtnListener : DialogUtil.OnBtnListener {
    override fun onBtnConfirm(`object`: Any?) {
    }
}
