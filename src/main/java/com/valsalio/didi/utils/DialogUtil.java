package com.valsalio.didi.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

/**
 * Simple confirm dialogs with a title, a message and one or two buttons.
 */
public class DialogUtil {

    /**
     * Button callbacks. The confirm value is null for a plain dialog and the entered text for an
     * input dialog.
     */
    public interface OnBtnListener {
        void onBtnConfirm(Object object);

        default void onBtnCancel(Object object) {
        }
    }

    /**
     * @param cancelable    whether back / outside touch closes the dialog
     * @param cancelText    text of the cancel button
     * @param confirmText   text of the confirm button
     * @param onlyConfirm   true shows the confirm button alone
     */
    public static AlertDialog showDialog(Context context, String title, String message, boolean cancelable,
                                         String cancelText, String confirmText, boolean onlyConfirm,
                                         final OnBtnListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(confirmText, (d, which) -> {
                    if (listener != null) {
                        listener.onBtnConfirm(null);
                    }
                });
        if (!onlyConfirm) {
            builder.setNegativeButton(TextUtils.isEmpty(cancelText) ? context.getString(android.R.string.cancel) : cancelText,
                    (d, which) -> {
                        if (listener != null) {
                            listener.onBtnCancel(null);
                        }
                    });
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * The same confirm dialog for callers listening with OnDialogBottomListener; it has no
     * "don't ask again" box, so onPositiveClick always gets false.
     */
    public static AlertDialog showDialog(Context context, String title, String message, boolean cancelable,
                                         String cancelText, String confirmText, boolean onlyConfirm,
                                         final com.valsalio.didi.main.im.callback.OnDialogBottomListener listener) {
        return showDialog(context, title, message, cancelable, cancelText, confirmText, onlyConfirm, new OnBtnListener() {
            @Override
            public void onBtnConfirm(Object object) {
                if (listener != null) {
                    listener.onPositiveClick(false);
                }
            }

            @Override
            public void onBtnCancel(Object object) {
                if (listener != null) {
                    listener.onCancelClick();
                }
            }
        });
    }

    /**
     * A dialog asking for a 6-digit number; confirm passes the entered text.
     */
    public static AlertDialog showDialogSixNumber(Context context, String title, final OnBtnListener listener) {
        final EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (listener != null) {
                        listener.onBtnConfirm(input.getText().toString().trim());
                    }
                })
                .setNegativeButton(android.R.string.cancel, (DialogInterface.OnClickListener) (d, which) -> {
                    if (listener != null) {
                        listener.onBtnCancel(null);
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
