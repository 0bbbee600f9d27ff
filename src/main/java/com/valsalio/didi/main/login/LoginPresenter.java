/*
 * Runs the login flow. sendData posts the phone number, the password passed through
 * Md5Util.md5Decode, and a device id, and stores the returned account, company and token values.
 * getUserInfo then fetches the profile and reports the result to the view. resetPwd posts a new
 * password and then also goes through getUserInfo. A failing request reports through failure,
 * which passes the server's message for an ApiException and an empty string for anything else.
 */
package com.valsalio.didi.main.login;

import android.text.TextUtils;

import com.valsalio.didi.api.ApiService;
import com.valsalio.didi.api.UserApiService;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.base.mvp.BasePresenter;
import com.valsalio.didi.http.ApiException;
import com.valsalio.didi.http.BaseObserver;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.DeviceUtil;
import com.valsalio.didi.utils.Md5Util;
import com.valsalio.didi.utils.SpUtil;

import java.util.HashMap;

public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {

    /**
     * 手机号+密码登录：保存令牌、公司列表后拉取用户信息
     */
    @Override
    public void sendData(final String userName, final String password) {
        // The device id is found once and cached. A stored id wins, else the value from
        // DeviceUtil.getImei, else DeviceUtil.getUniquePsuedoID, and whichever is used is saved
        // for later logins.
        String deviceId = SpUtil.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceUtil.getImei(MainApp.Companion.getContext());
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = DeviceUtil.getUniquePsuedoID();
            }
            SpUtil.setDeviceId(deviceId);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", userName);
        params.put("password", Md5Util.md5Decode(password));
        params.put("platformType", "APP");
        params.put("UDID", deviceId);
        params.put("deviceVersion", DeviceUtil.getModelName());
        addSubscribe(create(ApiService.class).reqLogin2(params), new BaseObserver<PhoneLoginInfo>(getView()) {
            @Override
            public void onSuccess(PhoneLoginInfo data) {
                // A reply without a sub-account token counts as a failure with an empty message,
                // and nothing is stored.
                if (data == null || data.getSubAccountToken() == null) {
                    if (getView() != null) getView().failure("");
                    return;
                }
                LoginBean token = data.getSubAccountToken();
                SpUtil.setLastLoginUserAccount(userName);
                SpUtil.setGlobalUserId(data.getGlobalUserId());
                SpUtil.setCompany(data.getCompanies(), data.getGlobalUserId());
                SpUtil.setSuperiorCompanyId(data.getSuperiorCompanyId());
                SpUtil.setCodeToken(data.getCode());
                SpUtil.setUserKeySsr(password);
                // The reply's reset flag is stored here and read back in getUserInfo to decide
                // whether to send the user to the reset screen.
                SpUtil.setIsNeedReSetPwd(data.isUpdatePassword());
                SpUtil.setWorkAuth(token);
                SpUtil.setAccessToken(token.getAccessToken());
                SpUtil.setUserId(token.getUserId());
                // The profile request starts only after everything above is stored, because
                // getUserInfo reads the user id back from SpUtil.
                getUserInfo();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // After the base observer's own error handling, the view receives the error text
                // through failure.
                failure(e);
            }
        });
    }

    /**
     * 重置登录密码（首次登录需修改密码）
     */
    @Override
    public void resetPwd(String password) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("password", Md5Util.md5Decode(password));
        // The new password is sent twice: the md5Decode result under password and the plain text
        // under pwd.
        params.put("pwd", password);
        addSubscribe(create(UserApiService.class).reSetPwd2(params), new BaseObserver<Object>(getView()) {
            @Override
            public void onSuccess(Object data) {
                // The flag is rewritten as "1" before getUserInfo, which reads it through
                // isNeedReSetPwd to decide on the reset screen.
                SpUtil.setIsNeedReSetPwd("1");
                getUserInfo();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                failure(e);
            }
        });
    }

    private void getUserInfo() {
        addSubscribe(create(ApiService.class).getMyUserInfo(1), new BaseObserver<UserBean>(getView()) {
            @Override
            public void onSuccess(UserBean data) {
                if (getView() == null) return;
                if (data == null) {
                    getView().failure("");
                    return;
                }
                // The profile's user id is replaced with the one saved from the login token before
                // the bean is written to storage.
                data.setUserId(SpUtil.getUserId());
                SpUtil.setInviteCode(data.getInviteCode());
                SpUtil.writeUserBean(data);
                if (SpUtil.isNeedReSetPwd()) {
                    // When a reset is needed, the view gets toResetPwd followed by success, so
                    // both callbacks run in that order.
                    getView().toResetPwd();
                }
                getView().success(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                failure(e);
            }
        });
    }

    private void failure(Throwable e) {
        // If the view is already gone, the error is dropped without any message.
        if (getView() == null) return;
        // 服务端返回的错误（如密码错误）带回其提示信息
        getView().failure(e instanceof ApiException ? ((ApiException) e).getErrMsg() : "");
    }
}
