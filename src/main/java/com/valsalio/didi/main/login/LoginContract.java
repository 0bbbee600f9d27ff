/*
 * Pairs the login screen's callbacks with the presenter's two calls, sendData and resetPwd; the
 * view hears back through success, toResetPwd, toTreasure or failure.
 */
package com.valsalio.didi.main.login;

import com.valsalio.didi.base.mvp.IView;
import com.valsalio.didi.model.UserBean;

public interface LoginContract {
    interface View extends IView {
        void success(UserBean userBean);

        /**
         * 登录成功但需要先重置密码
         */
        void toResetPwd();

        void toTreasure(String userName);

        void failure(String msg);
    }

    interface Presenter {
        void sendData(String userName, String password);

        void resetPwd(String password);
    }
}
