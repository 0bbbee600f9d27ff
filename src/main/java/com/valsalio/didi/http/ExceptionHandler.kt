/*
 * Maps a failed request's exception to a user message and shows it as a toast;
 * BaseObserver.onError calls it. Listed HTTP status codes, JSON or parse errors and SSL handshake
 * failures get localized string resources, and ApiException uses its own message. Anything else,
 * including socket timeouts, stays silent.
 */
package com.valsalio.didi.http

import com.valsalio.didi.R
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.utils.MyToast
import com.google.gson.JsonParseException
import java.net.SocketTimeoutException
import java.text.ParseException
import javax.net.ssl.SSLHandshakeException
import org.json.JSONException
import retrofit2.HttpException

class ExceptionHandler {
    companion object {

        private val NOT_FOUND = 404
        private val REQUEST_TIMEOUT = 408
        private val INTERNAL_SERVER_ERROR = 500
        private val BAD_GATEWAY = 502
        private val UNAUTHORIZED = 401
        private val FORBIDDEN = 403
        private val GATEWAY_TIMEOUT = 504
        private val SERVICE_UNAVAILABLE = 503


        fun handleException(exception: Throwable) {
            var errorMsg = ""
            when (exception) {
                is HttpException -> {
                    // Status codes outside the eight listed leave the message empty, so a 400, for
                    // example, shows no toast.
                    when (exception.code()) {
                        UNAUTHORIZED,
                        FORBIDDEN -> errorMsg = MainApp.getContext().getString(R.string.network_error)//权限错误
                        NOT_FOUND,
                        REQUEST_TIMEOUT,
                        GATEWAY_TIMEOUT,
                        INTERNAL_SERVER_ERROR,
                        BAD_GATEWAY,
                        SERVICE_UNAVAILABLE -> errorMsg = MainApp.getContext().getString(R.string.network_error)
                    }
                }
                is ApiException -> {
                    errorMsg = exception.errMsg
                    // Code "700" still reaches handleServerException; only its toast is
                    // suppressed.
                    if(exception.errCode == "700"){//700错误码不提示
                       errorMsg = ""
                    }
                    handleServerException(exception.errCode)
                }

                is JsonParseException,
                is JSONException,
                is ParseException -> {
                    errorMsg = MainApp.getContext().getString(R.string.network_error)
                    // A stack trace is printed only for parse failures; the other branches log
                    // nothing.
                    exception.printStackTrace()
                }
                is SSLHandshakeException -> errorMsg =
                        MainApp.getContext().getString(R.string.certificate_validation_failed);
                is SocketTimeoutException -> {
                }
            }


            // An empty message, whether from a silent branch or an ApiException with empty errMsg,
            // means no toast, and one exact message text is also never shown.
            if (errorMsg.isNotEmpty()) {
                if(errorMsg != "查询失败,未开通邮箱服务")
                    MyToast.showToast(errorMsg)
            }
        }



        private fun handleServerException(errorCode: String) {
        }
    }


}
