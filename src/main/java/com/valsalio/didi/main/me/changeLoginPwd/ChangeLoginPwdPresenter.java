/*
 * Sends the change-login-password requests and reports their outcome to the view. getVerCode posts
 * a template code to the email or mobile code endpoint and then calls sendVerCodeSuccess or
 * failure. sendData posts both passwords, each passed through Md5Util.md5Decode, and then calls
 * success or failure. Each request is registered through addSubscribe with a BaseObserver built
 * from the current view.
 */
package com.valsalio.didi.main.me.changeLoginPwd;

import com.valsalio.didi.R;
import com.valsalio.didi.api.ApiService;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.base.mvp.BasePresenter;
import com.valsalio.didi.http.BaseObserver;
import com.valsalio.didi.utils.Md5Util;

import java.util.HashMap;
import java.util.Objects;

public class ChangeLoginPwdPresenter extends BasePresenter<ChangeLoginPwdContract.View> implements ChangeLoginPwdContract.Presenter {

    /**
     * 获取验证码
     *
     * @param isEmail
     */
    @Override
    public void getVerCode(boolean isEmail) {
        HashMap<String, Object> map = new HashMap<>();
        String url;
        // The flag picks both the template code and the endpoint, so the two always stay paired:
        // email uses user_12 and mobile uses user_11.
        if (isEmail) {
            map.put("templateCode", "user_12");
            url = "https://www.app.example/api/user/send/code/email/self";
        } else {
            map.put("templateCode", "user_11");
            url = "https://www.app.example/api/user/send/code/mobile/self";
        }

        addSubscribe(create(ApiService.class).getVerCode(url, map), new BaseObserver<Object>(getView()) {

            @Override
            public void onSuccess(Object result) {
                // Only a Boolean result reaches the view; any other result, null included,
                // produces no callback at all.
                if (result instanceof Boolean) {
                    if ((boolean) result) {
                        Objects.requireNonNull(getView()).sendVerCodeSuccess();
                    } else {
                        Objects.requireNonNull(getView()).failure(MainApp.Companion.getContext().getString(R.string.ver_code_error));
                    }
                }
            }
        });
    }

    @Override
    public void sendData(String pwd, String resPwd, String code, String validCodeType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("newPassword", Md5Util.md5Decode(pwd));
        map.put("oldPassword", Md5Util.md5Decode(resPwd));
        addSubscribe(create(ApiService.class).sendReqChangLoginPwd2(map), new BaseObserver<Object>(getView()) {

            @Override
            public void onSuccess(Object result) {
                Objects.requireNonNull(getView()).success();
            }

            @Override
            public void onError(Throwable e) {
                // The base handler runs first so its error processing still happens; the view then
                // receives an empty string, not the error text.
                super.onError(e);
                Objects.requireNonNull(getView()).failure("");
            }
        });
    }

}
