/*
 * Links the area-code picker's view, which receives the matching countries, to a presenter that
 * searches by country name.
 */
package com.valsalio.didi.main.forgetPwd.phoneNumArea;

import com.valsalio.didi.base.mvp.IView;

import java.util.ArrayList;

public interface PhoneNumAreaContract {
    interface View extends IView {
        void notifyAdapterDataChang(ArrayList<PhoneNumAreaBean> data);
    }

    interface Presenter {
        /**
         * 按国家名称搜索区号，空串为全部
         */
        void searchCode(String countryName);
    }
}
