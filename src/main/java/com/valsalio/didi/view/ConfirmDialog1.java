/*
 * Shows a confirmation dialog with the same layout, flow and callback shape as ConfirmDialog, but
 * with different account-cancellation labels and link colour. The title text is set but never made
 * visible on its own; only the keyword checks on the message and title force it visible. Confirm
 * and cancel each report true or false to the callback and then dismiss. The policy line opens a
 * help screen and leaves the dialog up.
 */
package com.valsalio.didi.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.main.Help1Activity;
import com.luck.picture.lib.tools.ScreenUtils;

public class ConfirmDialog1 {


    public static void showConfirmDialog(Context context, String title, String sure, boolean isHaoCancel, OnClickListener onClickListener) {
        showConfirmDialog(context, title, sure, isHaoCancel, true, onClickListener);
    }

    public static void showConfirmDialog1(Context context, String title, String sure, boolean isHaoCancel, OnClickListener onClickListener) {
        showConfirmDialog(context, title, sure, isHaoCancel, false, onClickListener);
    }

    public static void showConfirmDialog(Context context, String title, String sure, boolean isHaoCancel, boolean isHaoOutSide, OnClickListener onClickListener) {


        Dialog dialog = new Dialog(context, R.style.DialogTheme);
        View dialogView = View.inflate(context, R.layout.dialog_confirm_layout, null);

        TextView tvTitle = (TextView) dialogView.findViewById(com.vonechain.zhiyun.R.id.tv_title);
        TextView tvSure = (TextView) dialogView.findViewById(com.vonechain.zhiyun.R.id.tv_content);
        TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) dialogView.findViewById(R.id.tv_sure);
        View viewCenter = dialogView.findViewById(R.id.v_center);
        TextView tvContent1 = (TextView) dialogView.findViewById(R.id.tv_content1);


        // Unlike ConfirmDialog, a non-empty title only receives text here, and its visibility is
        // left to the layout and to the checks below.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        if (!TextUtils.isEmpty(sure)) {
            tvSure.setText(sure);
        }
        if (!isHaoCancel) {
            viewCenter.setVisibility(View.GONE);
            tvCancel.setVisibility(View.GONE);
        }

        // Later checks win: a message containing both 注销 and 你需要同意 ends with 同意 and 不同意并退出.
        // contains on sure means a null message throws.
        if (sure.contains("注销")) {
            tvConfirm.setText("确认注销");
            tvCancel.setText("暂不注销");
        }
        if (sure.contains("你需要同意")) {
            tvConfirm.setText("同意");
            tvCancel.setText("不同意并退出");
            tvTitle.setVisibility(View.VISIBLE);
            tvContent1.setVisibility(View.VISIBLE);
            tvContent1.setText(Html.fromHtml("你可以阅读完整版<font color='#3296F9'>《用户隐私协议》</font>，来了解详情"));
        }
        if (sure.contains("个人信息")) {
            tvTitle.setVisibility(View.VISIBLE);
        }
        // These two checks read title directly, so a null title throws, even though the empty
        // check above accepts null.
        if (title.contains("权限使用说明")) {
            tvTitle.setVisibility(View.VISIBLE);
        }
        if (title.contains("温馨提示")) {
            tvTitle.setVisibility(View.VISIBLE);
        }

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs first and dismiss second, so a throwing callback leaves the
                // dialog open.
                onClickListener.onClick(true);
                dialog.dismiss();
            }
        });

        tvContent1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does not dismiss, so the dialog stays open behind the help screen.
                Intent intentWeb = new Intent(context, Help1Activity.class);
                intentWeb.putExtra("url", "https://www.privacy-portal.example/privacyPolicy.html?s=" + System.currentTimeMillis());
                context.startActivity(intentWeb);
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

        // The width set above is four fifths of the screen in whole pixels: 1080*4/5 = 864,
        // 1440*4/5 = 1152.
        dialog.show();

    }


    /**
     * Receives true for confirm and false for cancel. The four-argument overload enables closing
     * by an outside touch, and that path never calls this.
     */
    public interface OnClickListener {
        void onClick(boolean isConfirm);
    }

    /**
     * The same answer under the name the popup helpers implement: onPositiveBtnClick(true) for confirm, false for cancel.
     */
    public interface DialogOnBtnClickListener extends OnClickListener {
        /**
         * Despite its name, isChecked carries the confirm flag that onClick below forwards.
         */
        void onPositiveBtnClick(boolean isChecked);

        @Override
        default void onClick(boolean isConfirm) {
            onPositiveBtnClick(isConfirm);
        }
    }


}
