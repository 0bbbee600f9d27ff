package com.valsalio.didi.view;

import com.valsalio.didi.main.MyWebViewActivity;

/**
 * What the H5 page (MyWebViewActivity) asks of its web view: the page that hosts it (titles, progress, fullscreen
 * video) and running a script in the page without waiting for its value.
 */
public interface CustomWebViewSpi {
    /** Sets the page that hosts the web view; call it before any page loads. */
    void setActivity(MyWebViewActivity activity);

    /** Runs the script in the current page; its value is dropped. */
    void evaluateJavascript(String script);
}
