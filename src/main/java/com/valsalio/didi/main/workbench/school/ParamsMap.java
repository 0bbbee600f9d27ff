/*
 * Wraps a JSON string as an OkHttp request body typed application/json in UTF-8. The private
 * constructor leaves the static method as the only way to use the class.
 */
package com.valsalio.didi.main.workbench.school;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 请求参数: 把JSON文本包成 application/json 的请求体
 */
public class ParamsMap {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private ParamsMap() {
    }

    public static RequestBody paramsToRequestBodyJson(String json) {
        // A null json is sent as an empty body.
        return RequestBody.create(JSON, json == null ? "" : json);
    }
}
