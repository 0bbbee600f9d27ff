/*
 * Builds QMUI tip dialogs without showing them. The caller shows each one and later passes it to
 * tipDialogDismiss, which does nothing for null or a dialog that is already hidden.
 */
package com.valsalio.didi.utils;

import android.content.Context;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * QMUI tip dialogs: a loading tip (shown by the caller) and a failure tip.
 */
public class QMUIDialogUtil {

    public static QMUITipDialog getTipLoading(Context context, String tip) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(context)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        // A null or empty tip leaves the loading dialog with only its icon.
        if (tip != null && !tip.isEmpty()) {
            builder.setTipWord(tip);
        }
        return builder.create();
    }

    public static QMUITipDialog getErrorTipDialog(Context context, String tip) {
        return new QMUITipDialog.Builder(context)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(tip)
                .create();
    }

    public static void tipDialogDismiss(QMUITipDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
