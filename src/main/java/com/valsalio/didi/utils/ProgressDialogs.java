/*
 * Builds a spinner progress dialog that neither the back key nor a touch outside can close, so the
 * caller must dismiss it.
 */
package com.valsalio.didi.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载进度弹窗: 一个转圈的、不能点外部取消的弹窗, 调用方设置提示文字后 show / dismiss.
 */
public class ProgressDialogs {

    private ProgressDialogs() {
    }

    public static ProgressDialog createDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
