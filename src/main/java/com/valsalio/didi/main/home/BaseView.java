package com.valsalio.didi.main.home;

import com.valsalio.didi.base.BaseResponse;

/**
 * 页面: 请求开始/结束时的加载框, 和服务端返回的错误码
 */
public interface BaseView {
    void showLoading();

    void hideLoading();

    void onErrorCode(BaseResponse model);
}
