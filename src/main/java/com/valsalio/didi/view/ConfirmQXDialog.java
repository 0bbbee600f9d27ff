/*
 * Shows a centred dialog with an optional title, a message and confirm/cancel buttons. It passes
 * the pressed button to a callback and then dismisses. There is no keyword relabelling and no
 * policy link, so the buttons keep the layout's labels. The four-argument overload always allows
 * an outside touch to close the dialog, and that closes it without calling the callback.
 */
package com.valsalio.didi.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.luck.picture.lib.tools.ScreenUtils;

/**
 * 带有确认、取消按钮的dialog
 */
public class ConfirmQXDialog {


    public static void showConfirmDialog(Context context, String title, String sure, boolean isHaoCancel, OnClickListener onClickListener) {
        showConfirmDialog(context, title, sure, isHaoCancel, true, onClickListener);
    }

    public static void showConfirmDialog(Context context, String title, String sure, boolean isHaoCancel, boolean isHaoOutSide, OnClickListener onClickListener) {


        Dialog dialog = new Dialog(context, R.style.DialogTheme);
        View dialogView = View.inflate(context, R.layout.dialog_confirm_layout, null);

        TextView tvTitle = (TextView) dialogView.findViewById(com.vonechain.zhiyun.R.id.tv_title);
        TextView tvSure = (TextView) dialogView.findViewById(com.vonechain.zhiyun.R.id.tv_content);
        final TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) dialogView.findViewById(R.id.tv_sure);
        View viewCenter = dialogView.findViewById(R.id.v_center);

        // Only the text is set; the title's visibility is left to the layout.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        if (!TextUtils.isEmpty(sure)) {
            tvSure.setText(sure);
        }
        // Hiding cancel also removes the divider beside it, leaving confirm as the only button.
        if (!isHaoCancel) {
            viewCenter.setVisibility(View.GONE);
            tvCancel.setVisibility(View.GONE);
        }


        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss; if it throws, the dialog stays open.
                onClickListener.onClick(true);
                dialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(false);
                dialog.dismiss();
            }
        });

        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(isHaoOutSide);

        //获取dialog的window
        Window dialogWindow = dialog.getWindow();
        //设置dialog的位置,居中
        dialogWindow.setGravity(Gravity.CENTER);
        //根据屏幕设置dialog的宽高
        dialogWindow.setLayout(ScreenUtils.getScreenWidth(context) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Displayed at four fifths of the screen width, computed in ints: 720*4/5 = 576 px.
        dialog.show();
    }


    /**
     * true means confirm was pressed, false means cancel.
     */
    public interface OnClickListener {
        void onClick(boolean isConfirm);
    }


}
