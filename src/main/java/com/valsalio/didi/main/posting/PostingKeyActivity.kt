/*
 * Shows a payment-code screen that first checks the bill-code status and, only when the server
 * answers status 2, fetches signing info. If that is also status 2, it reveals the code panel,
 * draws a QR code and a barcode, loads the coupon badge count and starts a three-minute code
 * refresh on a Timer. Otherwise the other panel is shown, and its button leads to a signing web
 * page; returning from that page asks for confirmation and then polls the status up to four times.
 * Payment results arrive as EventBus events with code 1007 and drive a waiting dialog, a success
 * screen or a failure toast. The flag isqy carries the panel state between replies and onResume.
 */
package com.valsalio.didi.main.posting

import android.content.Intent
import android.text.Html
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valsalio.didi.R
import com.valsalio.didi.api.HacApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.MyWebViewActivity
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.bookkeeping.SignInfoBean
import com.valsalio.didi.model.bookkeeping.bookkeepingCodeBean
import com.valsalio.didi.utils.DeviceUtil
import com.valsalio.didi.utils.EventBusUtil
import com.valsalio.didi.utils.QBadgeViewHelper
import com.valsalio.didi.utils.QRCodeUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ToastUtil
import com.gyf.immersionbar.ImmersionBar
import com.qmuiteam.qmui.layout.QMUIButton
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import q.rorbin.badgeview.Badge
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

class PostingKeyActivity : BaseActivity() {
    /**
     * Badge on the coupon-count view; stays null until setFriendCountBadge runs in initView, and
     * the ?. calls skip it before then.
     */
    private var mFriendBadge: Badge? = null
    var count = 0
    /**
     * Built lazily by showDialg and reused afterwards, so its tip text stays the one passed on the
     * first call; dismis checks isInitialized before touching it.
     */
    lateinit var loadingDialogtx: QMUITipDialog
    /**
     * True while the last signing-info reply had status 2; onResume uses it to refresh, and it
     * keeps a repeat status-2 reply from scheduling a second timer task.
     */
    var isqy: Boolean = false


    override fun getLayoutResId(): Int {
        // FLAG_SECURE keeps the window content, including the payment codes, out of screenshots
        // and non-secure displays.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        return R.layout.activity_posting_key
    }

    /**
     * Last signing-info reply, kept so signingInfo1 can read its link when opening the signing
     * page.
     */
    var signInfoBean: SignInfoBean? = null


    override fun initView() {
        EventBusUtil.register(this@PostingKeyActivity)
        initToolbar(false, "记账码", R.mipmap.post_back)
        // This dialog is closed by whichever request ends the startup chain: billCodeStatus1 on a
        // non-2 status or error, signingInfo on a non-2 reply or error, or bookKeepingCode once
        // the codes are drawn.
        showLoadingDialog()
        billCodeStatus1()
        // Runs in parallel with the status check and only fills tv_post_info, so it never closes
        // the loading dialog.
        bookKeepingInfo()
        findViewById<TextView>(R.id.tv_title).setTextColor(getColor(R.color.white))
        toolbar?.setBackgroundColor(getColor(R.color.color_ff6326))
        ImmersionBar.with(this)
            .titleBar(toolbar)
            .statusBarColorInt(getColor(R.color.color_ff6326))
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.color_ff6326)
            .init()
        findViewById<TextView>(R.id.tv_tobar_mingx).visibility = View.VISIBLE
        // Alpha 75 of 255 leaves the panel background about 29% opaque.
        findViewById<QMUIRoundLinearLayout>(R.id.qm_ll_postkey).background.alpha = 75
        findViewById<TextView>(R.id.tv_post_xy).text =
            Html.fromHtml("我已阅读并同意<font color='#FF5000'>" + "《用户记账服务协议》" + "</font>")
        setFriendCountBadge(findViewById<View>(R.id.flag_count_view_post))
        findViewById<TextView>(R.id.tv_post_xy).setOnClickListener {
            showContract()
        }
        findViewById<TextView>(R.id.tv_tobar_mingx).setOnClickListener {
            val intent = Intent(this, MyWebViewActivity::class.java)
            intent.putExtra(
                "url",
                "https://www.bookkeeping.example/manage/bookkeepinglist?Authorization=" + SpUtil.getAccessToken()
            )
            intent.putExtra("topbar", 1)
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.ll_wdjm).setOnClickListener {
            val intent = Intent(this, MyWebViewActivity::class.java)
            intent.putExtra(
                "url",
                "https://www.bookkeeping.example/manage/myReverseH5?Authorization=" + SpUtil.getAccessToken()
            )
            intent.putExtra("topbar", 1)
            startActivity(intent)
        }
        // Fetches signing info again; unlike the startup path, a non-2 reply here opens the
        // signing web page.
        findViewById<QMUIButton>(R.id.btn_put_sing).setOnClickListener {
            signingInfo1()
        }
    }

    /**
     * One Timer for the activity's lifetime; onDestroy cancels it to stop the periodic refresh,
     * and a cancelled Timer rejects new tasks, hence the isDestroyed check in updateKnowledge.
     */
    val timer = Timer()
    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes codes and coupons after returning from another screen, only when the code
        // panel was showing; isqy is already true, so no extra timer task starts.
        if (isqy) {
            signingInfo()
        }
    }

    /**
     * A count of 0 or less hides the badge and shows the count_zw placeholder; otherwise the text
     * is capped, so 150 shows "99+" and 7 shows "7".
     */
    private fun updateAddFriendCount(count: Int) {
        if (count <= 0) {
            mFriendBadge?.hide(false)
            findViewById<TextView>(R.id.count_zw).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.count_zw).visibility = View.GONE
            val countString = if (count > 99) "99+" else count.toString()
            mFriendBadge?.setBadgeText(countString)
        }
    }

    private fun setFriendCountBadge(targetView: View) {
        mFriendBadge = QBadgeViewHelper.get(this, targetView)
    }

    /**
     * Loads the text for tv_post_info; errors are handled only by the base observer.
     */
    fun bookKeepingInfo() {
        RetrofitClient.get().retrofit.create(HacApiService::class.java)
            .bookkeepingInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<String>() {
                override fun onSuccess(data: String?) {
                    findViewById<TextView>(R.id.tv_post_info).text = data
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }

            })
    }

    /**
     * Status 2 shows the code panel qm_yd1 and loads codes and coupons; a null reply or any other
     * status shows qm_yd instead and closes the loading dialog, since no code request will close
     * it.
     */
    fun signingInfo() {
        RetrofitClient.get().retrofit.create(HacApiService::class.java)
            .signingInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<SignInfoBean>() {
                override fun onSuccess(data: SignInfoBean?) {
                    signInfoBean = data
                    if (data != null && data.status == 2) {
                        findViewById<QMUIRoundLinearLayout>(R.id.qm_yd).visibility =
                            View.GONE
                        findViewById<QMUIRoundLinearLayout>(R.id.qm_yd1).visibility =
                            View.VISIBLE
                        bookKeepingCode()
                        couponCount()
                        // isqy is still false on the first status-2 reply, so the refresh timer is
                        // scheduled then; later status-2 replies skip this while isqy stays true.
                        if (!isqy) {
                            updateKnowledge()
                        }
                        isqy = true
                    } else {
                        isqy = false
                        dismissLoadingDialog()
                        findViewById<QMUIRoundLinearLayout>(R.id.qm_yd).visibility =
                            View.VISIBLE
                        findViewById<QMUIRoundLinearLayout>(R.id.qm_yd1).visibility =
                            View.GONE
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                }

            })
    }

    /**
     * Same reply handling as signingInfo, except that a non-2 reply also opens the signing link
     * with request code 20, whose return lands in onActivityResult.
     */
    fun signingInfo1() {
        RetrofitClient.get().retrofit.create(HacApiService::class.java)
            .signingInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<SignInfoBean>() {
                override fun onSuccess(data: SignInfoBean?) {
                    signInfoBean = data
                    if (data != null && data.status == 2) {
                        findViewById<QMUIRoundLinearLayout>(R.id.qm_yd).visibility =
                            View.GONE
                        findViewById<QMUIRoundLinearLayout>(R.id.qm_yd1).visibility =
                            View.VISIBLE
                        bookKeepingCode()
                        couponCount()
                        if (!isqy) {
                            updateKnowledge()
                        }
                        isqy = true
                    } else {
                        isqy = false
                        dismissLoadingDialog()
                        findViewById<QMUIRoundLinearLayout>(R.id.qm_yd).visibility =
                            View.VISIBLE
                        findViewById<QMUIRoundLinearLayout>(R.id.qm_yd1).visibility =
                            View.GONE
                        val intent = Intent(this@PostingKeyActivity, MyWebViewActivity::class.java)
                        // Reads the field just set from data, so a null reply passes a null URL.
                        intent.putExtra("url",signInfoBean?.link)
                        startActivityForResult(intent,20)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                }

            })
    }

    /**
     * Fetches the agreement URL and opens it in MyWebViewActivity with isFinish set to 1; the
     * loading dialog covers only the fetch.
     */
    fun showContract() {
        showLoadingDialog()
        RetrofitClient.get().retrofit.create(HacApiService::class.java)
            .showContract()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<String>() {
                override fun onSuccess(data: String?) {
                    dismissLoadingDialog()
                    val intent = Intent(this@PostingKeyActivity, MyWebViewActivity::class.java)
                    intent.putExtra("url", data)
                    intent.putExtra("isFinish", 1)
                    startActivity(intent)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            })
    }

    /**
     * Sends the stored device id and draws the returned qrCode as a 155 dp square in #333333 and
     * barCode as a strip 80 dp tall, as wide as the screen minus 65 dp; on a 1080 px screen where
     * dip2px(65) is 195 px, that is 885 px.
     */
    fun bookKeepingCode() {
        val map = HashMap<String, Any>()
        val deviceId = SpUtil.getDeviceId()
        map["deviceId"] = deviceId
        // Also runs from the Timer's background thread; observeOn(mainThread) is what lets
        // onSuccess set the ImageViews.
        RetrofitClient.get().retrofit.create(HacApiService::class.java)
            .bookkeepingCode(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<bookkeepingCodeBean>() {
                override fun onSuccess(data: bookkeepingCodeBean?) {
                    //限定条形码长度  screenWidth-dp2px(65)
                    val ewm = QRCodeUtil.createQRCode(
                        data?.qrCode,
                        DeviceUtil.dip2px(mContext, 155f),
                        DeviceUtil.dip2px(mContext, 155f),
                        null,
                        "#333333"
                    )
                    findViewById<ImageView>(R.id.post_ewm).setImageBitmap(ewm)
                    val tx = QRCodeUtil.createBarcode(
                        data?.barCode,
                        DeviceUtil.getScreenWidth() - DeviceUtil.dip2px(mContext, 65f),
                        DeviceUtil.dip2px(mContext, 80f)
                    )
                    findViewById<ImageView>(R.id.post_txm).setImageBitmap(tx)
                    // Closing here ends the loading dialog opened in initView or onActivityResult
                    // once the codes are drawn.
                    dismissLoadingDialog()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            })
    }

    fun couponCount() {
        RetrofitClient.get().retrofit.create(HacApiService::class.java)
            .couponCount()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<String>() {
                override fun onSuccess(data: String?) {
                    // A null reply leaves the badge and count as they were.
                    if (data != null) {
                        count = data.toInt()
                        updateAddFriendCount(data.toInt())
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
    }

    /**
     * Attempt counter for billCodeStatus; it rises once per call and goes back to 0 on status "2"
     * or after the last failed try.
     */
    var cll = 0

    /**
     * Polls the status at most four times in a row: calls 1 to 3 that see anything but "2", or an
     * error, call again at once with no delay, and the fourth gives up with a toast and closes the
     * loading dialog.
     */
    fun billCodeStatus() {
        cll++
        RetrofitClient.get().retrofit.create(HacApiService::class.java)
            .billCodeStatus()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<String>() {
                override fun onSuccess(data: String?) {
                    // Status "2" hands over to signingInfo, which then takes charge of closing the
                    // loading dialog.
                    if (data == "2") {
                        cll = 0
                        signingInfo()
                    } else {
                        if (cll < 4) billCodeStatus()
                        else {
                            ToastUtil.showToast("签约失败，请重试")
                            cll = 0
                            dismissLoadingDialog()
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (cll < 4) billCodeStatus()
                    else {
                        cll = 0
                        ToastUtil.showToast("签约失败，请重试")
                        dismissLoadingDialog()
                    }
                }
            })
    }

    /**
     * Single status check used at startup, with no retries; a non-"2" reply or an error only
     * closes the loading dialog and leaves both panels as inflated.
     */
    fun billCodeStatus1() {
        RetrofitClient.get().retrofit.create(HacApiService::class.java)
            .billCodeStatus()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<String>() {
                override fun onSuccess(data: String?) {
                    if (data == "2") {
                        signingInfo()
                    } else {
                        dismissLoadingDialog()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            })
    }

    /**
     * Runs bookKeepingCode at once and then every 180000 ms (1000 × 60 × 3, three minutes) on the
     * Timer's own thread.
     */
    fun updateKnowledge() {
        if (isDestroyed) return
        timer.schedule(object : TimerTask() {
            override fun run() {
                bookKeepingCode()
            }
        }, 0, 1000 * 60 * 3)
    }

    /**
     * Runs for any request and result code, including the signing page opened with code 20; if the
     * confirm dialog returns true, it starts the four-try status polling under a loading dialog.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ConfirmBookingDialog.showConfirmBookingDialog(this) {
            if (it){
                showLoadingDialog()
                billCodeStatus()
            }

        }
    }

    /**
     * Acts only on events with code 1007; payStatus "1", "2" and "3" are each checked separately
     * against the message body.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMembers(message: EventBusBean) {
        if (message.code == 1007) {
            val messageResponse = message.getmValue()
            if (messageResponse.msgBody.payStatus.equals("1")) {
                // Status "1" shows the waiting dialog and posts a close after 10 seconds to
                // ChatManager's workHandler, unless a "2" or "3" event closes it first.
                showDialg("支付中")
                ChatManager.Instance().workHandler.postDelayed({
                    dismis()
                }, 10 * 1000)
            }
            if (messageResponse.msgBody.payStatus.equals("2")) {
                // Status "2" refreshes the codes, closes the waiting dialog and opens
                // PaySuccessActivity with priPay as its "pay" extra.
                bookKeepingCode()
                dismis()
                val intent = Intent(this, PaySuccessActivity::class.java)
                intent.putExtra("pay", messageResponse.msgBody.priPay)
                startActivity(intent)
            }
            if (messageResponse.msgBody.payStatus.equals("3")) {
                // Status "3" also refreshes the codes before showing the failure toast.
                bookKeepingCode()
                dismis()
                ToastUtil.showToast("支付失败")
            }
        }
    }

    /**
     * Builds the dialog only on first use; it is shown only while the activity is neither
     * finishing nor destroyed, and Kotlin's infix `and` evaluates both sides.
     */
    fun showDialg(content: String) {
        if (!this@PostingKeyActivity::loadingDialogtx.isInitialized) {
            loadingDialogtx = QMUITipDialog.Builder(mContext)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord(content)
                    .create()
        }
        if (!isFinishing and !isDestroyed) {
            loadingDialogtx.show()
        }
    }

    /**
     * Does nothing when the dialog was never built or is not showing, so the delayed 10-second
     * close after a "2" or "3" event has no effect.
     */
    fun dismis() {
        if (this@PostingKeyActivity::loadingDialogtx.isInitialized) {
            if (loadingDialogtx.isShowing)
                loadingDialogtx.dismiss()
        }
    }
}
