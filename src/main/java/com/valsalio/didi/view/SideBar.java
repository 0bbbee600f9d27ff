package com.valsalio.didi.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * IOS联系人式 A~Z 侧边栏: the quick index bar (A-Z and #) reporting the touched letter with its index.
 */
public class SideBar extends MyQuickIndexBar {

    /** The letters in the bar's order, so a touched letter gives its index. */
    private static final String ORDER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    public interface ISideBarSelectCallBack {
        void onSelectStr(int index, String selectStr);
    }

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnStrSelectCallBack(ISideBarSelectCallBack callBack) {
        setOnTouchIndexListener(callBack == null ? null : word -> callBack.onSelectStr(ORDER.indexOf(word), word));
    }
}
