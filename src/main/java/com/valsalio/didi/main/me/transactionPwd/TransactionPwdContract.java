package com.valsalio.didi.main.me.transactionPwd;

import com.valsalio.didi.base.mvp.IView;

/**
 * 设置或修改交易密码
 */
public interface TransactionPwdContract {

    interface View extends IView {
        void failure(String msg);

        void success();

        void sendVerCodeSuccess();
    }

    interface Presenter {

        /**
         * 获取验证码
         *
         * @param isEmail 邮箱验证码, 否则手机验证码
         */
        void getVerCode(boolean isEmail);

        /**
         * 提交交易密码
         *
         * @param resPwd        6位交易密码
         * @param code          验证码 (谷歌验证时为谷歌验证码)
         * @param validCodeType email / mobile / google
         */
        void sendData(String resPwd, String code, String validCodeType);
    }
}
