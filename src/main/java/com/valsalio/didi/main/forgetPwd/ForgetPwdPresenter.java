/*
 * Carries out the recovery steps by subscribing BaseObserver callbacks to ApiService calls through
 * addSubscribe. Each success callback checks getView() again, because it can be null by the time a
 * response arrives. getVerCode picks email or SMS by whether the email is empty.
 * sendCheckVerificationCode picks by whether the account text contains "@".
 */
package com.valsalio.didi.main.forgetPwd;

import android.text.TextUtils;

import com.valsalio.didi.api.ApiService;
import com.valsalio.didi.base.mvp.BasePresenter;
import com.valsalio.didi.http.ApiException;
import com.valsalio.didi.http.BaseObserver;
import com.valsalio.didi.main.forgetPwd.phoneNumArea.PhoneNumAreaBean;

import java.util.ArrayList;
import java.util.HashMap;

public class ForgetPwdPresenter extends BasePresenter<ForgetPwdContract.View> implements ForgetPwdContract.Presenter {

    @Override
    public void getCountryCode() {
        addSubscribe(create(ApiService.class).getPhoneNumAreaList(), new BaseObserver<ArrayList<PhoneNumAreaBean>>(getView()) {
            @Override
            public void onSuccess(ArrayList<PhoneNumAreaBean> data) {
                if (getView() != null) {
                    getView().notifyAdapterDataChang(data);
                }
            }
        });
    }

    @Override
    public void getVerCode(String email, String mobile, String areaCode, String countryCode) {
        // Final so the callback reports the same channel that was requested. A null or empty email
        // falls through to mobile.
        final boolean isEmail = !TextUtils.isEmpty(email);
        HashMap<String, Object> map = new HashMap<>();
        String url;
        if (isEmail) {
            map.put("email", email);
            // The full URL is passed into getVerCode, so the endpoint is chosen here and not
            // inside ApiService.
            url = "https://www.chatapp.example/api/user/send/email";
        } else {
            map.put("mobile", mobile);
            map.put("areaCode", areaCode);
            map.put("countryCode", countryCode);
            url = "https://www.chatapp.example/api/user/send/code/mobile";
        }
        // Only onSuccess is overridden, so errors go to BaseObserver's default handling.
        addSubscribe(create(ApiService.class).getVerCode(url, map), new BaseObserver<Object>(getView()) {
            @Override
            public void onSuccess(Object data) {
                if (getView() == null) {
                    return;
                }
                if (isEmail) {
                    getView().sendEmailVerCodeSuccess();
                } else {
                    getView().sendMobileVerCodeSuccess();
                }
            }
        });
    }

    @Override
    public void sendCheckVerificationCode(final String emailOrMobile, final String verCode) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userName", emailOrMobile);
        // An account containing "@" is checked as an email, and anything else as a mobile number.
        map.put("validCodeType", emailOrMobile.contains("@") ? "email" : "mobile");
        map.put("validCode", verCode);
        addSubscribe(create(ApiService.class).sendReqCheckVerificationCode(map), new BaseObserver<Object>(getView()) {
            @Override
            public void onSuccess(Object data) {
                if (getView() != null) {
                    getView().success(emailOrMobile, verCode);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    // An ApiException supplies the server's message. Other errors use the
                    // throwable's own message, which may be null.
                    getView().failure(e instanceof ApiException ? ((ApiException) e).getErrMsg() : e.getMessage());
                }
            }
        });
    }
}
