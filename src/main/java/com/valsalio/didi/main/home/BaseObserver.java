/*
 * Handles results of requests that emit BaseResponse objects, reporting progress and failures to
 * an optional BaseView. onNext passes a result to onSuccess only when its code is the string
 * "200"; a few other codes post an EventBusBean unless LoginActivity is on top, and the rest go to
 * onErrorCode. onError maps Retrofit, connection, timeout and parse exceptions to local codes and
 * switches to NETWORK_ERROR when NetUtil reports no connection. onError(String) runs for
 * bad-network and no-network codes, unclassified throwables and exceptions thrown inside onNext.
 */
package com.valsalio.didi.main.home;

import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.base.BaseResponse;
import com.valsalio.didi.main.login.LoginActivity;
import com.valsalio.didi.model.EventBusBean;
import com.valsalio.didi.utils.ActivityManagerUtil;
import com.valsalio.didi.utils.NetUtil;
import com.google.gson.JsonParseException;

import io.reactivex.observers.DisposableObserver;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.text.ParseException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import retrofit2.HttpException;

/**
 * Describe: 基类
 */
public abstract class BaseObserver<T> extends DisposableObserver<T> {

    //通用网络异常
    public static final int NETWORK_ERROR = 100000;
    //连接超时的异常
    public static final int CONNECT_TIMEOUT = 1005;
    //网络连接异常：无法连接服务器
    public static final int CONNECT_ERROR = 1006;
    //不合格的网络：用户网络正常，但服务器错误
    public static final int BAD_NETWORK = 1007;
    //解析错误
    public static final int PARSE_ERROR = 1008;

    //正常返回码，只有同时满足HTTP请求成功，且返回码为200才认为正常
    public static final int CODE = 200;

    /**
     * Null with the no-arg constructor; every view call is guarded, so such an observer reports
     * only through onSuccess and onError(String).
     */
    protected BaseView view;

    public BaseObserver() {
    }

    public BaseObserver(BaseView view) {
        this.view = view;
    }

    @Override
    protected void onStart() {
        if (view != null) {
            view.showLoading();
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(T t) {
        try {
            if (view != null)
                view.hideLoading();
            // A non-BaseResponse item or a null code throws here and is reported through
            // onError(String) by the catch below.
            BaseResponse dataModel = (BaseResponse) t;
            String code = dataModel.getCode();
            if (code.equals("200")) {
                onSuccess(t);
            } else {
                // Without a view, a non-200 response gets no callback at all.
                if (view != null) {
                    // For these codes, unless LoginActivity is on top, an EventBusBean with 500 is
                    // posted and neither onSuccess nor onErrorCode runs; on the login screen they
                    // reach onErrorCode like other failures.
                    if (code.equals("010101") || code.equals("010121") ||
                            code.equals("010122") || code.equals("010124") || code.equals("isv.blacklist_user")) {
                        if(!ActivityManagerUtil.getInstance().getTopActivity().equals(LoginActivity.class.getName())){
                            EventBus.getDefault().post(new EventBusBean(500));
                            return;
                        }
                    }
                    view.onErrorCode(dataModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError(e.toString());
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (view != null) {
            view.hideLoading();
        }

        //接口请求成功，但http状态不是2xx
        if (throwable instanceof HttpException) {
            onException(BAD_NETWORK, "");
        } else if (throwable instanceof ConnectException
                || throwable instanceof UnknownHostException
                || throwable instanceof UnknownServiceException) {
            onException(CONNECT_ERROR, "");
        } else if (throwable instanceof InterruptedIOException) {
            // Also catches socket timeouts, since SocketTimeoutException extends
            // InterruptedIOException.
            onException(CONNECT_TIMEOUT, "");
        } else if (throwable instanceof JsonParseException
                || throwable instanceof JSONException
                || throwable instanceof ParseException) {
            onException(PARSE_ERROR, "");
            throwable.printStackTrace();
        } else {
            if (throwable != null) {
                onError(throwable.toString());
            } else {
                onError(MainApp.getContext().getString(R.string.unknown_error));
            }
        }
    }

    //T：成功返回的数据
    public abstract void onSuccess(T t);

    //返回错误提示信息
    public abstract void onError(String message);

    /**
     * The code is stored as decimal text; when offline it becomes NETWORK_ERROR whatever the
     * cause. A timeout with no connection thus yields 100000, so onExceptions sends the no-network
     * string to onError(String) and BaseActivity.onErrorCode toasts it too.
     */
    private void onException(int code, String msg) {
        //封装异常为统一格式
        BaseResponse dataModel = new BaseResponse("", "", msg, code + "", "", true);
        if (!NetUtil.isConnected()) {
            dataModel.setCode(NETWORK_ERROR + "");
        }
        onExceptions(Integer.parseInt(dataModel.getCode()), dataModel.getMsg());
        if (view != null)
            view.onErrorCode(dataModel);
    }

    private void onExceptions(int code, String msg) {
        // CONNECT_ERROR, CONNECT_TIMEOUT and PARSE_ERROR produce no message here and reach the
        // view only through onErrorCode.
        switch (code) {
            case BAD_NETWORK:
                onError(MainApp.getContext().getString(R.string.network_timed_out));
                break;
            case NETWORK_ERROR:
                onError(MainApp.getContext().getString(R.string.no_network_please_checkout));
                break;
            default:
                break;
        }
    }
}
