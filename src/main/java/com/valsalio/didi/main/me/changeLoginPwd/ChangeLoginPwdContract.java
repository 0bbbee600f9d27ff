/*
 * Pairs view callbacks with presenter calls for changing the login password: request a
 * verification code by email or mobile, then submit the passwords.
 */
package com.valsalio.didi.main.me.changeLoginPwd;

import com.valsalio.didi.base.mvp.IView;

public interface ChangeLoginPwdContract {

    interface View extends IView {
        void failure(String message);

        void success();

        void sendVerCodeSuccess();
    }

    interface Presenter {

        /**
         * 获取验证码
         *
         * @param isEmail
         */
        void getVerCode(boolean isEmail);

        void sendData(String pwd, String resPwd, String code, String validCodeType);
    }

}
