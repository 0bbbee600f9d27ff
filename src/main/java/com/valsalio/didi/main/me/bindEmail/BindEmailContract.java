/*
 * Pairs the bind-email screen with its presenter. The presenter sends mobile or email codes and
 * submits either a first binding or a change, and the view gets one callback per outcome.
 */
package com.valsalio.didi.main.me.bindEmail;

import com.valsalio.didi.base.mvp.IView;

/**
 * 绑定或更换邮箱
 */
public interface BindEmailContract {

    interface View extends IView {
        void failure(String msg);

        void success();

        /**
         * Only the change flow takes a mobile code, so only that flow leads here.
         */
        void sendMobileVerCodeSuccess();

        void sendEmailVerCodeSuccess();
    }

    interface Presenter {

        /** 向已绑定的手机发送验证码 */
        void getMobileVerCode();

        /** 向要绑定的邮箱发送验证码 */
        void getEmailVerCode(String email);

        /** 首次绑定邮箱 */
        void sendBindEmail(String email, String emailValidCode);

        /** 更换邮箱 */
        void sendChangeEmail(String email, String emailValidCode, String mobileValidCode);
    }
}
