/*
 * A full-width loading popup with a frame animation and no progress tracking. It uses the same
 * layout as InitDataDialog. show builds it with XPopup without a shadow or animation, and ignores
 * back presses and outside taps. It returns the instance, so only the caller's dismiss call can
 * close it. onCreate takes the animation from the anim view's background. onShow starts that
 * animation, and onDismiss stops it and drops the reference.
 */
package com.valsalio.didi.view.dialog

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView
import android.widget.TextView

import com.valsalio.didi.R
import com.valsalio.didi.jpush.Logger
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils

class InitGlobalDataDialog(context: Context) : CenterPopupView(context) {

    companion object {
        fun show(context: Context) : InitGlobalDataDialog {
            val popupView = InitGlobalDataDialog(context)
            XPopup.Builder(context)
                .hasShadowBg(false)
                .popupAnimation(null)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(popupView)
                .show()
            return popupView
        }
    }

    private var animDrawable: AnimationDrawable? = null
    private var textView: TextView? = null

    override fun onCreate() {
        super.onCreate()
        var startTime = System.currentTimeMillis()
        // The anim view's background must be an AnimationDrawable, or this cast throws.
        animDrawable = (findViewById<ImageView>(R.id.anim)).background as AnimationDrawable
        textView = findViewById(R.id.text)
    }

    override fun onShow() {
        super.onShow()
        Logger.d("所需时间全文-->", "关闭弹窗-->" + Thread.currentThread().name)
        animDrawable?.start()
    }

    override fun onDismiss() {
        super.onDismiss()
        // Stopping and releasing the drawable here keeps the animation from running after the
        // popup is gone.
        animDrawable?.stop()
        animDrawable = null
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_base_info_loading_layout
    }

    override fun getPopupAnimator(): PopupAnimator? {
        return null
    }

    override fun getMaxWidth(): Int {
        return XPopupUtils.getWindowWidth(context)
    }
}
