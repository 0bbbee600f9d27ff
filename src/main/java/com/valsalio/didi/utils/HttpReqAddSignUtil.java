package com.valsalio.didi.utils;

import java.util.Map;

/**
 * Request signature: the MD5 of the parameters as sorted key-value text (SignUtils).
 */
public class HttpReqAddSignUtil {

    public static String getSign(Map<String, ?> params) {
        return Md5Util.md5Decode(SignUtils.buildSignString(params, null));
    }
}
