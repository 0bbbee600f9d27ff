/*
 * Presenter for binding or changing the account email. It can ask the server to send a code to the
 * user's mobile or to a given email address. It then submits either a first bind with the email
 * code, or a change with both codes. Each request is registered through addSubscribe with a
 * BaseObserver tied to the current view, and results go back to that view. A successful bind or
 * change stores the returned access token, and only the first bind also writes the new email into
 * the locally saved user.
 */
package com.valsalio.didi.main.me.bindEmail;

import com.valsalio.didi.R;
import com.valsalio.didi.api.ApiService;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.base.mvp.BasePresenter;
import com.valsalio.didi.http.BaseObserver;
import com.valsalio.didi.main.login.LoginBean;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.SpUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class BindEmailPresenter extends BasePresenter<BindEmailContract.View> implements BindEmailContract.Presenter {
    @Override
    public void getMobileVerCode() {
        HashMap<String, Object> map = new HashMap<>();
        // The request carries only a template code; no mobile number is sent.
        map.put("templateCode", "user_42");
        addSubscribe(create(ApiService.class).getVerCode("https://api.example/api/user/send/code/mobile/self", map),
                new BaseObserver<Object>(getView()) {
            @Override
            public void onSuccess(final Object data) {
                // The server replies with a Boolean; any other payload is dropped silently and the
                // view gets no callback.
                if (!(data instanceof Boolean)) {
                    return;
                }

                if ((Boolean) data) {
                    // requireNonNull throws if the view has already been detached when the reply
                    // arrives.
                    Objects.requireNonNull(getView()).sendMobileVerCodeSuccess();
                } else {
                    Objects.requireNonNull(getView()).failure(MainApp.Companion.getContext().getString(R.string.ver_code_error));
                }
            }
        });
    }

    @Override
    public void getEmailVerCode(String email) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("email", email);
        // The template depends on whether the saved user already has an email: empty picks
        // user_40, otherwise user_43, so readUserBean must return a user whose email is not null.
        map.put("templateCode", SpUtil.readUserBean().getEmail().isEmpty() ? "user_40" : "user_43");
        addSubscribe(create(ApiService.class).getVerCode("https://api.example/api/user/send/email", map),
                new BaseObserver<Object>(getView()) {
                    @Override
                    public void onSuccess(final Object data) {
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
    public void sendChangeEmail(final String email, String emailValidCode, String mobileValidCode) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("email", email);
        map.put("emailValidCode", emailValidCode);
        map.put("mobileValidCode", mobileValidCode);
        addSubscribe(create(ApiService.class).sendReqChangEmail(map),
                new BaseObserver<LoginBean>(getView()) {
                    @Override
                    public void onSuccess(final LoginBean data) {
                        // The returned token replaces the stored one before the view is told of
                        // success.
                        SpUtil.setAccessToken(data.getAccessToken());
                        Objects.requireNonNull(getView()).success();
                    }
                });
    }

    @Override
    public void sendBindEmail(final String email, String emailValidCode) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("email", email);
        map.put("emailValidCode", emailValidCode);
        addSubscribe(create(ApiService.class).sendReqBindEmail(map),
                new BaseObserver<LoginBean>(getView()) {
                    @Override
                    public void onSuccess(final LoginBean data) {
                        SpUtil.setAccessToken(data.getAccessToken());
                        Objects.requireNonNull(getView()).success();
                        // The stored user is read, updated and written back so later reads see the
                        // new email; for example, getEmailVerCode then picks user_43.
                        UserBean userBean = SpUtil.readUserBean();
                        userBean.setEmail(email);
                        SpUtil.writeUserBean(userBean);
                    }
                });
    }
}
