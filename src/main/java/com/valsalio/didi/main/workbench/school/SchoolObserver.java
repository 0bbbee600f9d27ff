package com.valsalio.didi.main.workbench.school;

import com.valsalio.didi.api.UserApiService;
import com.valsalio.didi.http.RetrofitClientZY;
import com.valsalio.didi.main.home.BaseObserver;
import com.valsalio.didi.utils.ToastUtil;

import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * A request to the school (exam) server, answered on the main thread. A reply with status "1" goes
 * to onData; a failed request shows errorText, and a reply with another status shows its info (or
 * errorText when it has none), both through onFailed. A reply that cannot be read, or an onData that
 * throws, reaches onFailed with null and shows nothing.
 */
public abstract class SchoolObserver extends BaseObserver<ResponseBody> {
    public static final String CONNECTION_ERROR = "连接异常,请稍后再试";

    private final String errorText;

    protected SchoolObserver(String errorText) {
        this.errorText = errorText;
    }

    public static UserApiService api() {
        return RetrofitClientZY.get().getRetrofit().create(UserApiService.class);
    }

    /** Sends request on the io thread and hands its reply to observer on the main thread. */
    public static void send(Observable<ResponseBody> request, SchoolObserver observer) {
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(observer);
    }

    /** The reply, whose status is "1". */
    protected abstract void onData(JSONObject response) throws Exception;

    /** message is what to show, or null when the reply could not be read. */
    protected void onFailed(String message) {
        if (message != null) {
            ToastUtil.showToast(message);
        }
    }

    @Override
    public void onSuccess(ResponseBody o) {
    }

    @Override
    public void onError(String msg) {
        onFailed(errorText);
    }

    @Override
    public void onNext(ResponseBody o) {
        try {
            JSONObject response = new JSONObject(o.string());
            if (!"1".equals(response.optString("status"))) {
                onFailed(response.optString("info", errorText));
                return;
            }
            onData(response);
        } catch (Exception e) {
            e.printStackTrace();
            onFailed(null);
        }
    }
}
