package com.valsalio.didi.main.home;

import com.valsalio.didi.base.BaseResponse;
import com.valsalio.didi.base.mvp.IView;

/**
 * 页面: 请求开始/结束时的加载框, 错误提示, 和服务端返回的错误码
 * (也是 http.BaseObserver 所驱动的 IView)
 */
public interface BaseView extends IView {
    void showLoading();

    void hideLoading();

    void showError(String msg);

    void onErrorCode(BaseResponse model);
}
