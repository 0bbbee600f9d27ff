/*
 * Builds and shows a centred modal dialog with confirm and cancel buttons, and reports the choice
 * to the caller through a boolean callback. Each button calls the listener first and then
 * dismisses the dialog.
 */
package com.valsalio.didi.main.posting;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.luck.picture.lib.tools.ScreenUtils;

public class ConfirmBookingDialog {
    public static void showConfirmBookingDialog(Context context, final OnClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        View view = View.inflate(context, R.layout.dialog_bookkeep_layout, null);
        TextView tvTitle = view.findViewById(com.vonechain.zhiyun.R.id.tv_title);
        TextView tvContent = view.findViewById(com.vonechain.zhiyun.R.id.tv_content);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvSure = view.findViewById(R.id.tv_sure);
        View vCenter = view.findViewById(R.id.v_center);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be non-null, or the click throws before the dialog is
                // dismissed.
                listener.onClick(true);
                dialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(false);
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        // A touch outside the dialog does not close it. The back key is not blocked here, so it
        // can still cancel the dialog without calling the listener.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // The width is four fifths of the screen width. Multiplying before dividing keeps
        // precision: a 1080 px screen gives 1080*4 = 4320, then 4320/5 = 864 px.
        window.setLayout(ScreenUtils.getScreenWidth(context) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Receives true from the confirm button and false from the cancel button.
     */
    public interface OnClickListener {
        void onClick(boolean isSure);
    }
}
