/*
 * Defines the MVP pair for password recovery. The Presenter fetches area codes, sends a
 * verification code and checks it, and reports each outcome through the matching View callback.
 */
package com.valsalio.didi.main.forgetPwd;

import com.valsalio.didi.base.mvp.IView;
import com.valsalio.didi.main.forgetPwd.phoneNumArea.PhoneNumAreaBean;

import java.util.ArrayList;

public interface ForgetPwdContract {
    interface View extends IView {
        /** 邮箱验证码已发送 */
        void sendEmailVerCodeSuccess();

        /** 手机验证码已发送 */
        void sendMobileVerCodeSuccess();

        /** 区号列表 (第一项为默认区号) */
        void notifyAdapterDataChang(ArrayList<PhoneNumAreaBean> data);

        /** 验证码正确, 可以设置新密码 */
        void success(String emailOrMobile, String verCode);

        /**
         * Receives the error text when checking the verification code fails.
         */
        void failure(String msg);
    }

    interface Presenter {
        /** 取区号列表 */
        void getCountryCode();

        /** 发送验证码: 邮箱不为空时发到邮箱, 否则发到手机 (区号不带 "+") */
        void getVerCode(String email, String mobile, String areaCode, String countryCode);

        /** 校验发到邮箱或手机的验证码 */
        void sendCheckVerificationCode(String emailOrMobile, String verCode);
    }
}
