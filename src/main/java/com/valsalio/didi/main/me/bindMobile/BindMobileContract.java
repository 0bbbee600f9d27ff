/*
 * Contract between the mobile bind screen and its presenter: the presenter requests codes, the
 * country list and the bind or change itself, and reports each outcome through the View callbacks.
 */
package com.valsalio.didi.main.me.bindMobile;

import com.valsalio.didi.base.mvp.IView;
import com.valsalio.didi.main.forgetPwd.phoneNumArea.PhoneNumAreaBean;

import java.util.ArrayList;

public interface BindMobileContract {
    interface View extends IView {
        //手机验证码发送成功
        void sendMobileVerCodeSuccess();
        //邮箱验证码发送成功
        void sendEmailVerCodeSuccess();

        void failure(String msg);

        /**
         * Called when the bind or change request fails, separate from failure, which carries a
         * message.
         */
        void bindFailure();

        /**
         * Receives the country list loaded by getCountryCode.
         */
        void notifyAdapterDataChang(ArrayList<PhoneNumAreaBean> list);

        void sendCodeFailure();

        void success();
    }

    interface Presenter {
        //获取邮箱验证码
        void getEmailVerCode(boolean bindMobile);
        //获取手机验证码
        void getMobileVerCode(boolean bindMobile, String mobile, String areaCode, String countryCode);
        //根据验证码发送相应绑定或更换手机号请求
        void sendBindData(boolean bindMobile, String mobile, String countryCode, String areaCode, String mobileValidCode, String emailValidCode);

        void getCountryCode();
    }
}
