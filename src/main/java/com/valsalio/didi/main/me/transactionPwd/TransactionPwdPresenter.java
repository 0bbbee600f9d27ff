/*
 * Requests verification codes and sets the fund password, reporting the results to the view. The
 * template code depends on the channel and on whether the stored user already has a fund password,
 * which is read from SpUtil at call time. sendData posts the hashed password with the code, its
 * type and a fixed type of 1.
 */
package com.valsalio.didi.main.me.transactionPwd;

import com.valsalio.didi.R;
import com.valsalio.didi.api.ApiService;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.base.mvp.BasePresenter;
import com.valsalio.didi.http.BaseObserver;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.Md5Util;
import com.valsalio.didi.utils.SpUtil;

import java.util.HashMap;
import java.util.Objects;

public class TransactionPwdPresenter extends BasePresenter<TransactionPwdContract.View> implements TransactionPwdContract.Presenter {

    /**
     * 获取验证码
     *
     * @param isEmail
     */
    @Override
    public void getVerCode(boolean isEmail) {
        HashMap<String, Object> map = new HashMap<>();
        String url;

        // Four template codes are possible: email uses user_18 when a fund password exists and
        // user_15 when it does not; mobile uses user_17 or user_14. A stored user is required,
        // because a null bean throws NullPointerException here.
        UserBean bean = SpUtil.readUserBean();
        if (isEmail) {
            map.put("templateCode", bean.getExistFundPassWord() ? "user_18" : "user_15");
            url = "https://www.app.example/api/user/send/code/email/self";
        } else {
            map.put("templateCode", bean.getExistFundPassWord() ? "user_17" : "user_14");
            url = "https://www.app.example/api/user/send/code/mobile/self";
        }

        addSubscribe(create(ApiService.class).getVerCode(url, map), new BaseObserver<Object>(getView()) {

            @Override
            public void onSuccess(Object result) {
                // Non-Boolean results, null included, produce no callback.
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
    public void sendData(String resPwd, String code, String validCodeType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("password", Md5Util.md5Decode(resPwd));
        map.put("validCode", code);
        map.put("validCodeType", validCodeType);
        map.put("type", 1);

        // Only onSuccess is overridden, so errors are handled by BaseObserver alone and this
        // request never calls failure on the view.
        addSubscribe(create(ApiService.class).sendReqSetFundpwd(map), new BaseObserver<Object>(getView()) {

            @Override
            public void onSuccess(Object result) {
                Objects.requireNonNull(getView()).success();
            }
        });
    }

}
