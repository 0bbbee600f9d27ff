/*
 * Presenter for binding a mobile number for the first time or replacing it, chosen by the
 * bindMobile flag on each call. The view asks for an email code and a code sent to the new mobile,
 * each with a template picked by that flag. It then sends both codes with the number to the
 * first-bind or rebind endpoint. On success the new token and number are saved locally, and
 * getCountryCode loads the country list into the view. Every request runs through addSubscribe
 * with a BaseObserver tied to the current view.
 */
package com.valsalio.didi.main.me.bindMobile;

import com.valsalio.didi.R;
import com.valsalio.didi.api.ApiService;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.base.mvp.BasePresenter;
import com.valsalio.didi.http.ApiException;
import com.valsalio.didi.http.BaseObserver;
import com.valsalio.didi.main.forgetPwd.phoneNumArea.PhoneNumAreaBean;
import com.valsalio.didi.main.login.LoginBean;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.SpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class BindMobilePresenter extends BasePresenter<BindMobileContract.View> implements BindMobileContract.Presenter {
    @Override
    public void getEmailVerCode(boolean bindMobile) {
        HashMap<String, Object> map = new HashMap<>();
        // bindMobile true picks user_33 and false picks user_36; getMobileVerCode follows the same
        // split with user_34 and user_37.
        map.put("templateCode", bindMobile ? "user_33" : "user_36");
        addSubscribe(create(ApiService.class).getVerCode("https://api.example/api/user/send/code/email/self", map),
                new BaseObserver<Object>(getView()) {
            @Override
            public void onSuccess(final Object data) {
                // A non-Boolean reply is dropped with no view callback; false reports the generic
                // code error string.
                if (!(data instanceof Boolean)) {
                    return;
                }

                if ((Boolean) data) {
                    Objects.requireNonNull(getView()).sendEmailVerCodeSuccess();
                } else {
                    Objects.requireNonNull(getView()).failure(MainApp.Companion.getContext().getString(R.string.ver_code_error));
                }
            }
        });
    }

    @Override
    public void getMobileVerCode(boolean bindMobile, String mobile, String areaCode, String countryCode) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("areaCode", areaCode);
        map.put("countryCode", countryCode);
        map.put("templateCode", bindMobile ? "user_34" : "user_37");

        addSubscribe(create(ApiService.class).getVerCode("https://api.example/api/user/send/code/mobile", map),
                new BaseObserver<Object>(getView()) {
                    @Override
                    public void onSuccess(final Object data) {
                        if (!(data instanceof Boolean)) {
                            return;
                        }

                        if ((Boolean) data) {
                            Objects.requireNonNull(getView()).sendMobileVerCodeSuccess();
                        } else {
                            Objects.requireNonNull(getView()).failure(MainApp.Companion.getContext().getString(R.string.ver_code_error));
                        }
                    }

                    @Override
                    public void onError(final Throwable e) {
                        super.onError(e);
                        // The base handler runs first for every error; only an ApiException with
                        // this one code also triggers sendCodeFailure.
                        if (e instanceof ApiException && ((ApiException) e).getErrCode().equals("010612")) {
                            Objects.requireNonNull(getView()).sendCodeFailure();
                        }
                    }
                });
    }

    @Override
    public void sendBindData(boolean bindMobile, String mobile, String countryCode, final String areaCode, String mobileValidCode, String emailValidCode) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("countryCode", countryCode);
        map.put("areaCode", areaCode);
        map.put("mobileValidCode", mobileValidCode);
        map.put("emailValidCode", emailValidCode);

        //首次绑定与更换手机号使用不同接口
        StringBuilder sb = new StringBuilder();
        // With bindMobile true the URL ends in /bind/first, otherwise in /rebind, and the same
        // field map goes to either.
        sb.append("https://api.example/api/user/mobile")
                .append(bindMobile ? "/bind/first" : "/rebind");

        addSubscribe(create(ApiService.class).sendReqBindOrChangeMobile(sb.toString(), map),
                new BaseObserver<LoginBean>(getView()) {
                    @Override
                    public void onSuccess(final LoginBean data) {
                        SpUtil.setAccessToken(data.getAccessToken());
                        Objects.requireNonNull(getView()).success();
                        // The saved user takes the number, area code and country code passed to
                        // this call, not values from the reply, and is written back.
                        UserBean userBean = SpUtil.readUserBean();
                        userBean.setMobile(mobile);
                        userBean.setAreaCode(areaCode);
                        userBean.setCountryCode(countryCode);
                        SpUtil.writeUserBean(userBean);
                    }

                    @Override
                    public void onError(final Throwable e) {
                        super.onError(e);
                        // After the base error handling the view always gets bindFailure, whatever
                        // the error type.
                        Objects.requireNonNull(getView()).bindFailure();
                    }
                });
    }

    @Override
    public void getCountryCode() {
        // The received list is handed unchanged to the view to refresh its adapter.
        addSubscribe(Objects.requireNonNull(create(ApiService.class).searchCountryList("")),
                new BaseObserver<ArrayList<PhoneNumAreaBean>>(getView()) {
                    @Override
                    public void onSuccess(final ArrayList<PhoneNumAreaBean> data) {
                        Objects.requireNonNull(getView()).notifyAdapterDataChang(data);
                    }
                });
    }
}
