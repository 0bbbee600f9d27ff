/*
 * Turns each BaseResponse from an RxJava call into an onSuccess callback or an error, showing the
 * view's loading indicator in onStart and hiding it on every later callback. onNext checks
 * session-expiry codes first, then the server's "-1" code, then success codes. Failures become an
 * ApiException passed to onError, which calls ExceptionHandler and then the onErrorView hook.
 */
package com.valsalio.didi.http

import android.util.Log
import com.valsalio.didi.base.BaseResponse
import com.valsalio.didi.base.mvp.IView
import com.valsalio.didi.main.forgetPwd.InputNewPwdActivity
import com.valsalio.didi.main.login.LoginActivity
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.utils.ActivityManagerUtil
import com.valsalio.didi.utils.MyToast
import com.valsalio.didi.utils.StringUtil
import io.reactivex.observers.DisposableObserver
import org.greenrobot.eventbus.EventBus

/**
 * 网络请求结果的统一处理
 * onStart显示加载,onNext/onError/onComplete关闭加载
 * 增加onErrorView方法,自定义处理本次错误的情况
 */
abstract class BaseObserver<T> : DisposableObserver<BaseResponse<T>> {

    private var baseView: IView? = null

    constructor(){}

    constructor(view: IView?) {
        this.baseView = view
    }

    override fun onStart() {
        super.onStart()
        baseView?.showLoading()
    }

    override fun onNext(response: BaseResponse<T>) {
        baseView?.dismissLoading()
        Log.e("onNext","response = ${response.code}")

        var msg: String = response.msg ?: ""
        val errorMsg = ""
        // A null code becomes "-1" here, but the "-1" branch below tests response.code, so a null
        // code reaches the error-flag check, where a null flag counts as true.
        var errorCode = response.code ?: "-1"
        var err = response.error ?: true
        val topActivity= ActivityManagerUtil.getInstance().getTopActivity();
        // Session-expiry codes are ignored while the login or new-password screen is on top,
        // compared by fully qualified class name. Otherwise only the TOKEN_PASTDUE event is posted
        // and onSuccess is never called; only 010122 also goes to onError.
        if ((errorCode == "010101" || errorCode == "010121" || errorCode == "010122"|| errorCode == "010124"|| errorCode == "isv.blacklist_user")
            && topActivity!=LoginActivity::class.java.name
            && topActivity!=InputNewPwdActivity::class.java.name) {//未登录或登录过期
            var event: EventBusBean = EventBusBean(EventBusBean.TOKEN_PASTDUE)
            EventBus.getDefault().post(event)
            if(errorCode == "010122"){
                onError(ApiException(errorCode,msg))
            }
            Log.d("BaseObserver:onNext","--------------")

            return
        }

        // onError runs first, so ExceptionHandler may toast msg. Then message, or msg when message
        // is empty, is toasted here.
        if (response.code == "-1") {//后台接口指定类错误的返回
            onError(ApiException(errorCode,msg))
            var str = response.message ?: ""
            if (StringUtil.isEmptyOrNull(str)) {
                str =  response.msg ?: errorMsg
            }
            MyToast.showToast(str)
            return
        }
        when (errorCode) {
            "0","200","10200","20000" -> onSuccess(response.data)
            else -> {
                // A non-success code with error false still succeeds, passing results instead of
                // data.
                if(!err){//取results作为结果
                    Log.d("BaseObserver:onNext","---111------errorCode-----")

                    onSuccess(response!!.results)
                }else{ Log.d("BaseObserver:onNext","---222------errorCode-----${errorCode} | ${msg}")

                    onError(ApiException(errorCode,msg))

                }

            }
        }
    }

    override fun onError(e: Throwable) {
        baseView?.dismissLoading()
        ExceptionHandler.handleException(e)
        onErrorView()
    }

    override fun onComplete() {
        baseView?.dismissLoading()
    }

    /**
     *
     * 成功后的回调方法
     */
    abstract fun onSuccess(t: T?)

    /**
     * 出错后在此处做界面相关处理
     */
    open fun onErrorView() {}

}
