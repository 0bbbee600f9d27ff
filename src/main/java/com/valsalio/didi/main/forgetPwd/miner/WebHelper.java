package com.valsalio.didi.main.forgetPwd.miner;

import com.valsalio.didi.http.HttpUrl;

/**
 * H5 addresses: the app's pages are given as paths of the H5 site ("/#/invite/personal?..."), which live on the
 * site's host; an address that is already whole is kept.
 */
public class WebHelper {

    public static String checkParam(String url) {
        if (url == null) {
            return HttpUrl.base_url;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return HttpUrl.base_url + (url.startsWith("/") ? url : "/" + url);
    }
}
