/*
 * Runs the registration flow over ApiService. getVerCode asks the server to email a code. sendData
 * builds a signed parameter map and posts it to the standard or account endpoint. On success it
 * stores the token, user id and account, then getUserInfo fetches and saves the profile, and only
 * after that is the view told of success. Every request is registered through addSubscribe.
 */
package com.valsalio.didi.main.register;

import android.text.TextUtils;

import com.valsalio.didi.api.ApiService;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.base.mvp.BasePresenter;
import com.valsalio.didi.http.BaseObserver;
import com.valsalio.didi.main.login.LoginBean;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.DateUtil;
import com.valsalio.didi.utils.DeviceUtil;
import com.valsalio.didi.utils.HttpReqAddSignUtil;
import com.valsalio.didi.utils.Md5Util;
import com.valsalio.didi.utils.SpUtil;

import java.util.HashMap;
import java.util.Objects;

public class RegisterPresenter extends BasePresenter<RegisterContract.View> implements RegisterContract.Presenter {
    @Override
    public void getVerCode(final String email) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("email", email);
        // The template code is fixed, so every code request uses the same server template.
        params.put("templateCode", "user_3");
        addSubscribe(create(ApiService.class).getVerCode("https://www.register-service.example/api/user/send/email", params),
                new BaseObserver<Object>(getView()) {
                    @Override
                    public void onSuccess(Object data) {
                        // requireNonNull throws if the view has been detached before the response
                        // arrives.
                        Objects.requireNonNull(getView()).sendVerCodeSuccess();
                    }
                });
    }

    @Override
    public void sendData(boolean isByUserName, final String email, String verCode, String password, String inviteCode) {
        // Account registration needs no verification code, so a random one is sent
        String captcha = "";
        if (isByUserName) {
            // Math.random is in [0,1), so result is in [100000, 1000000): for example 0.5 gives
            // (4.5+1)*100000 = 550000, a six-digit captcha.
            double result = (Math.random() * 9.0d + 1.0d) * 100000.0d;
            captcha += (int) result;
        }
        final HashMap<String, Object> params = new HashMap<>();
        params.put("userName", email);
        params.put("validCode", isByUserName ? captcha : verCode);
        params.put("validCodeType", isByUserName ? "account" : "email");
        params.put("timestamp", DateUtil.getCurrentTime());
        // The sign is computed from the map at this moment: userName, validCode, validCodeType and
        // timestamp. Entries added below, from password onwards, are not in the map getSign
        // receives, so moving lines across this call changes the signature.
        params.put("sign", HttpReqAddSignUtil.getSign(params));
        params.put("password", Md5Util.md5Decode(password));
        if (!isByUserName) {
            // On the email path the address is also sent as its own field. On the account path it
            // goes only as userName.
            params.put("email", email);
        }
        if (!TextUtils.isEmpty(inviteCode)) {
            params.put("inviteCode", inviteCode);
        }

        // The device id comes from storage, else the IMEI, else a pseudo id. It is written back
        // each time so later requests reuse the same value, and the same value fills both deviceId
        // and UDID.
        String deviceId = SpUtil.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceUtil.getImei(MainApp.Companion.getContext());
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = DeviceUtil.getUniquePsuedoID();
            }
        }
        SpUtil.setDeviceId(deviceId);
        params.put("deviceId", deviceId);
        params.put("origin", "android.didi");
        params.put("UDID", deviceId);
        int width = DeviceUtil.getScreenWidth();
        int height = DeviceUtil.getScreenHeight();
        // The screen size is formatted as width*height, for example "1080*2340".
        String resolution = width + "*" + height;
        params.put("resolution", resolution);
        params.put("deviceVersion", DeviceUtil.getModelName());

        String url = "https://www.register-service.example/api/user/register/standard";
        // Account registration posts to the standard URL with "/account" appended.
        if (isByUserName) {
            url += "/account";
        }
        addSubscribe(create(ApiService.class).sendReqRegister(url, params),
                new BaseObserver<LoginBean>(getView()) {
                    @Override
                    public void onSuccess(LoginBean data) {
                        // The token and user id are saved before getUserInfo runs, so they are
                        // already stored when that request is made and when its result is written.
                        SpUtil.setAccessToken(data.getAccessToken());
                        SpUtil.setUserId(data.getUserId());
                        SpUtil.setLastLoginUserAccount(email);
                        getUserInfo();
                    }
                });

    }

    /**
     * Fetches the user's own profile, stamps it with the stored user id, saves the invite code and
     * the whole bean, and then reports success. A null profile ends the flow with no callback from
     * this method.
     */
    private void getUserInfo() {
        addSubscribe(create(ApiService.class).getMyUserInfo(1), new BaseObserver<UserBean>(getView()) {
            @Override
            public void onSuccess(UserBean data) {
                if (data != null) {
                    data.setUserId(SpUtil.getUserId());
                    SpUtil.setInviteCode(data.getInviteCode());
                    SpUtil.writeUserBean(data);
                    Objects.requireNonNull(getView()).success();
                }
            }
        });
    }
}
