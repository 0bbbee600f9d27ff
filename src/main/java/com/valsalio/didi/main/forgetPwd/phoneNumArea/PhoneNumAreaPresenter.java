/*
 * Searches the area codes by country name through the API and passes each non-null result to the
 * view.
 */
package com.valsalio.didi.main.forgetPwd.phoneNumArea;

import com.valsalio.didi.api.ApiService;
import com.valsalio.didi.base.mvp.BasePresenter;
import com.valsalio.didi.http.BaseObserver;

import java.util.ArrayList;

public class PhoneNumAreaPresenter extends BasePresenter<PhoneNumAreaContract.View> implements PhoneNumAreaContract.Presenter {

    @Override
    public void searchCode(String countryName) {
        // A null name is sent as an empty string, which the contract treats as all countries.
        addSubscribe(create(ApiService.class).searchCountryList(countryName == null ? "" : countryName),
                new BaseObserver<ArrayList<PhoneNumAreaBean>>(getView()) {
                    @Override
                    public void onSuccess(ArrayList<PhoneNumAreaBean> data) {
                        // Replies with no list, or after the view is gone, are dropped.
                        if (getView() != null && data != null) {
                            getView().notifyAdapterDataChang(data);
                        }
                    }
                });
    }
}
