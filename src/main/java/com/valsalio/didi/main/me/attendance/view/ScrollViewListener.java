/*
 * Callback that receives a UserDefineScrollView's new and previous scroll offsets.
 */
package com.valsalio.didi.main.me.attendance.view;

public interface ScrollViewListener {
    void onScrollChanged(UserDefineScrollView scrollView, int x, int y, int oldx, int oldy);
}
