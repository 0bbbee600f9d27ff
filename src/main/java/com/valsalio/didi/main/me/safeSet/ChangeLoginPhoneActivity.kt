/*
 * Lets the user change their login phone number in two steps: request an SMS code, then submit the
 * new number with that code. A captcha image is fetched from the server, decoded from Base64 and
 * shown. Its key is stored in carp, and getCode must have it before it can request the SMS code.
 * updateMobile sends the SMS code and the new number, and on success clears local session state,
 * posts a logout event and closes. An EventBus subscription lets other screens trigger a captcha
 * refresh.
 */
package com.valsalio.didi.main.me.safeSet

import android.graphics.BitmapFactory
import android.util.Base64

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.DbInfoHelper
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.model.CaptchaModel
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.utils.CountDownTimerUtil
import com.valsalio.didi.utils.EventBusUtil
import com.valsalio.didi.utils.ListDataSave
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.ToastUtil
import com.luck.picture.lib.tools.DoubleUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_change_login_mobile.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChangeLoginPhoneActivity : BaseActivity() {
    /**
     * Created in initView and bound to the SMS button there, so onDestroy's non-null assertion
     * depends on initView having run.
     */
    private var mobileCountDownTimer: CountDownTimerUtil? = null

    /**
     * Latest successful captcha response; getCode sends its captchaKey so the server can match the
     * typed code to this image. It is replaced on each successful getImageCode and kept unchanged
     * when a request fails.
     */
    var carp: CaptchaModel? = null
    override fun getLayoutResId(): Int {
        return R.layout.activity_change_login_mobile
    }

    override fun initView() {
        // Registration is needed for onUpdateMembers to receive posted events.
        EventBusUtil.register(this)
        initToolbar(false, R.string.change_login_phone_title, backIconRes())


        mobileCountDownTimer = CountDownTimerUtil(
            60, getString(R.string.surplus),
            getString(R.string.click_get), R.color.qmui_config_color_transparent, R.color
                .qmui_config_color_transparent
        )
        // The timer takes control of this button; it is started only after a successful send in
        // getCode.
        mobileCountDownTimer!!.autoHandleWhenActivityCreate(btn_get_mobile_verification_code)

        // Fetched on open so an image is showing before the user types; tapping the image fetches
        // a new one.
        getImageCode()
        bt_image_code.setOnClickListener {
            getImageCode()
        }

        //1.获取验证码
        btn_get_mobile_verification_code.setOnClickListener { getCode() }

        //2.提交修改
        btn_tijiao.setOnClickListener {
            // Rapid repeat taps are dropped so one burst of clicks submits at most once.
            if (!DoubleUtils.isFastDoubleClick()) {
                updateMobile()
            }
        }
    }

    /**
     * Sends an empty parameter map. A non-"200" code shows the server message and leaves carp as
     * it was; a network error only dismisses the loading dialog.
     */
    fun getImageCode() {
        var param = HashMap<String, Any>()
        RetrofitClient.get().retrofit.create(ApiService::class.java).captcha(param).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe({ response ->
            dismissLoadingDialog()
            if (response.code == "200") {
                carp = response.data
                var decode = Base64.decode(response.data?.captchaImg, Base64.DEFAULT)
                // decodeByteArray returns null for bytes that are not an image, and
                // setImageBitmap(null) then clears the view.
                var bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.size)
                bt_image_code.setImageBitmap(bitmap)
            } else ToastUtil.showToast(response.msg)
        }, { dismissLoadingDialog() })

    }

    //修改-1 获取验证码
    fun getCode() {
        //校验手机
        val telNo = et_phone.text.toString().trim()
        //校验图形验证码
        val imageCode = et_image_code.text.toString().trim()

        if (StringUtil.isEmptyOrNull(telNo)) {
            ToastUtil.showToast("请输入手机号")
            return
        }
        // Only the length is checked, not the characters, and trim removes only outer spaces: "138
        // 0013 8000" has 13 characters and is rejected.
        if (telNo.length != 11) {
            ToastUtil.showToast("请输入正确的手机号")
            return
        }
        if (StringUtil.isEmptyOrNull(imageCode)) {
            ToastUtil.showToast("请输入图形验证码")
            return
        }


        //发送验证码服务
        var param = LinkedHashMap<String, String>()
        // A successful getImageCode must have set carp first. Until then a new image is requested
        // and nothing is sent.
        val captchaKey = carp?.captchaKey
        if (captchaKey == null) {
            getImageCode()
            return
        }
        param["captchaKey"] = captchaKey
        // The fields are read again instead of using imageCode and telNo; they are trimmed the
        // same way, so the values match.
        param["captchaCode"] = et_image_code.text.toString().trim()
        param["mobile"] = et_phone.text.toString().trim()
        param["type"] = "USER_UPDATE_MOBLIE"
        // The button stays disabled while the request is in flight so repeated taps send nothing
        // extra. It is re-enabled when the request ends, and on success the countdown then takes
        // over the button.
        btn_get_mobile_verification_code.isEnabled = false
        RetrofitClient.get().retrofit.create(ApiService::class.java).verificationCode(param).subscribeOn(Schedulers
            .io()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe({ response ->
            dismissLoadingDialog()
            // Re-enabled before branching so failures leave the button usable; on success the
            // countdown then takes it over.
            btn_get_mobile_verification_code.isEnabled = true
            if (response.code == "200") {
                ToastUtil.show(this@ChangeLoginPhoneActivity, "验证码发送成功")
                mobileCountDownTimer?.autoHandleRequestStartTimer()
            } else {
                // For this code a fresh captcha is fetched so the user can retry, and the server
                // message is still shown.
                if (response.code == "01010100") {
                    getImageCode()
                }
                ToastUtil.showToast(response.msg)
            }
        }, {
            dismissLoadingDialog()
            // Without this, a network error would leave the button disabled for the rest of the
            // screen's life.
            btn_get_mobile_verification_code.isEnabled = true
        })

    }

    /**
     * 提交更换手机号
     */
    fun updateMobile() {
        //校验手机
        val telNo = et_phone.text.toString().trim()
        // The new number is bound only to the SMS code here; no captcha is sent with the update.
        val mobileVerCode = et_mobile_var_code.text.toString().trim()


        if (StringUtil.isEmptyOrNull(telNo)) {
            ToastUtil.showToast("请输入手机号")
            return
        }
        if (telNo.length != 11) {
            ToastUtil.showToast("请输入正确的手机号")
            return
        }
        if (StringUtil.isEmptyOrNull(mobileVerCode)) {
            ToastUtil.showToast("请输入验证码")
            return
        }

        var param = LinkedHashMap<String, String>()
        param["validCode"] = mobileVerCode
        param["newMobile"] = telNo
        RetrofitClient.get().retrofit.create(ApiService::class.java).updateMobile(param).subscribeOn(Schedulers.io
        ()).observeOn(AndroidSchedulers.mainThread()).subscribe({ response ->
            dismissLoadingDialog()
            if (response.code == "200") {
                ToastUtil.show(this,"修改成功")
                //断开连接
                ChatManager.Instance().destoryMessageTimer()
                DbInfoHelper.destory(false)
                ListDataSave.setValue(this@ChangeLoginPhoneActivity,"pc_status","0")
                EventBus.getDefault().post(EventBusBean(EventBusBean.LOGOUT))
                finish()
            } else {
                ToastUtil.showToast(response.msg)
            }
        }, { dismissLoadingDialog() })

    }


    override fun onDestroy() {
        // Timer cleanup runs before super.onDestroy, while the activity is still valid.
        mobileCountDownTimer!!.autoHandleWhenActivityDestroy()
        super.onDestroy()
    }

    //收到813事件时刷新图形验证码
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMembers(message: EventBusBean) {
        // Only code 813 is handled; every other event is ignored.
        when (message.code) {
            813 -> {
                getImageCode()
            }
        }
    }
}
