/*
 * Sets the contract between the registration screen and its presenter: the presenter asks for an
 * email code or submits a registration, and the view is told of code sent, success, or failure
 * with a message.
 */
package com.valsalio.didi.main.register;

import com.valsalio.didi.base.mvp.IView;

public interface RegisterContract {
    interface View extends IView {
        void success();

        void failure(String message);

        void sendVerCodeSuccess();
    }

    interface Presenter {
        void getVerCode(String email);

        void sendData(boolean isByUserName, String email, String verCode, String password, String inviteCode);
    }
}
