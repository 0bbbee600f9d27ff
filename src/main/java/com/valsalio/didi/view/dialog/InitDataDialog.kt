/*
 * A full-width loading popup that cannot be cancelled. It tracks the progress of a DbInfoHelper
 * batch and closes itself at 100%. show builds it without a shadow or animation, and ignores back
 * presses and outside taps. onCreate registers a progress callback with DbInfoHelper. Each report
 * passes a guard that stops progress from going backwards, then goes to updateProgress, which
 * updates the text on the UI thread. onDismiss stops the animation and unregisters the callback.
 */
package com.valsalio.didi.view.dialog

import android.app.Activity
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView
import android.widget.TextView

import com.valsalio.didi.R
import com.valsalio.didi.db.DbInfoHelper
import com.valsalio.didi.jpush.Logger
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.utils.SpUtil
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils

import org.greenrobot.eventbus.EventBus

class InitDataDialog(context: Context) :
    CenterPopupView(context) {

    companion object {
        fun show(context: Context): InitDataDialog {
            val popupView = InitDataDialog(context)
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

    @Volatile
    private var progress2 = 0 // 0-100

    override fun onCreate() {
        super.onCreate()
        var startTime = System.currentTimeMillis()
        animDrawable = (findViewById<ImageView>(R.id.anim)).background as AnimationDrawable
        textView = findViewById(R.id.text)
        DbInfoHelper.onProgressCallBack = object : DbInfoHelper.OnBatchProgressCallBack {
            @Synchronized
            override fun onOnBatchProgress(progress: Double) {
                Logger.d("InitDataDialog", "原进度-->$progress2---->新进度---->$progress")
                // A lower report shows the stored value again, so the text never goes backwards:
                // with progress2 at 45, a report of 40.2 still shows 45. A report of 45.7 stores
                // 45, because toInt truncates.
                if (progress < progress2) {
                    updateProgress(progress2.toDouble(), startTime)
                } else {
                    progress2 = progress.toInt()
                    updateProgress(progress, startTime)
                }
            }
        }
    }

    @Synchronized
    private fun updateProgress(progress: Double, time: Long) {
        (textView?.context as Activity).runOnUiThread {
            if (SpUtil.isShowInfoLoading()) {
                // Reports of 99.0 or more count as finished. For example, 99.3 is stored as 99 by
                // the callback, then set to 100 here.
                if (progress2 > 100 || progress >= 99.0) {
                    progress2 = 100
                }

                textView?.text = "正在载入数据($progress2%)"

                // Finishing tears down DbInfoHelper and clears the SpUtil loading flag. It then
                // posts EventBusBean(852) and dismisses the popup.
                if (progress2 == 100) {
                    DbInfoHelper.destory(true)
                    Logger.d(
                        "所需时间-->",
                        "time->${(System.currentTimeMillis() - time) / 1000}-->${SpUtil.isShowInfoLoading()}"
                    )
                    SpUtil.setIsShowInfoLoading(false)
                    EventBus.getDefault().post(EventBusBean(852))
                    dismiss()
                }
            } else {
                Logger.d("所需时间-->", "关闭弹窗-->" + Thread.currentThread().name)
                DbInfoHelper.destory(true)
                textView?.text = "正在载入数据(100%)"
                dismiss()
            }
        }
    }


    override fun onShow() {
        super.onShow()
        Logger.d("所需时间-->", "关闭弹窗-->" + Thread.currentThread().name)
        animDrawable?.start()
    }

    override fun onDismiss() {
        super.onDismiss()
        animDrawable?.stop()
        animDrawable = null
        // Clearing the callback stops DbInfoHelper from reporting into a dismissed popup.
        DbInfoHelper.onProgressCallBack = null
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
