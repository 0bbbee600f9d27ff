/*
 * Builds, shows and centres a confirmation dialog from the shared confirm layout, then reports the
 * user's choice to a one-method callback. Each call inflates a fresh view and fills in the title
 * and message. It hides the cancel button on request and relabels the buttons when the message
 * contains certain keywords; the agreement case also shows a tappable policy line. The confirm and
 * cancel buttons each pass true or false to the callback and then dismiss the dialog. The two
 * nested sub-interfaces let callers implement a differently named method that receives the same
 * flag.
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

public class ConfirmDialog {


    /**
     * Touching outside closes the dialog; showConfirmDialog1 is the same call with that turned
     * off.
     */
    public static void showConfirmDialog(Context context, String title, String sure, boolean isHaoCancel, OnClickListener onClickListener) {
        showConfirmDialog(context, title, sure, isHaoCancel, true, onClickListener);
    }

    public static void showConfirmDialog1(Context context, String title, String sure, boolean isHaoCancel, OnClickListener onClickListener) {
        showConfirmDialog(context, title, sure, isHaoCancel, false, onClickListener);
    }

    /**
     * isHaoCancel false leaves only the confirm button. isHaoOutSide true lets an outside touch
     * close the dialog without onClickListener being called.
     */
    public static void showConfirmDialog(Context context, String title, String sure, boolean isHaoCancel, boolean isHaoOutSide, OnClickListener onClickListener) {


        Dialog dialog = new Dialog(context, R.style.DialogTheme);
        View dialogView = View.inflate(context, R.layout.dialog_confirm_layout, null);

        TextView tvTitle = (TextView) dialogView.findViewById(com.vonechain.zhiyun.R.id.tv_title);
        TextView tvSure = (TextView) dialogView.findViewById(com.vonechain.zhiyun.R.id.tv_content);
        TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) dialogView.findViewById(R.id.tv_sure);
        View viewCenter = dialogView.findViewById(R.id.v_center);
        TextView tvContent1 = (TextView) dialogView.findViewById(R.id.tv_content1);


        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(sure)) {
            tvSure.setText(sure);
        }
        if (!isHaoCancel) {
            viewCenter.setVisibility(View.GONE);
            tvCancel.setVisibility(View.GONE);
        }

        // The keyword checks call contains on sure directly, so a null sure throws here. Later
        // checks overwrite earlier labels: a message containing both 注销 and 你需要同意 ends with 同意 and
        // 不同意并退出. Relabelling a hidden cancel button leaves it hidden.
        if (sure.contains("注销")) {
            tvConfirm.setText("确认");
            tvCancel.setText("取消");
        }

        if (sure.contains("你需要同意")) {
            tvConfirm.setText("同意");
            tvCancel.setText("不同意并退出");
            tvTitle.setVisibility(View.VISIBLE);
            tvContent1.setVisibility(View.VISIBLE);
            tvContent1.setText(Html.fromHtml("你可以阅读完整版<font color='#FF5000'>《用户隐私协议》</font>，来了解详情"));
        }
        if (sure.contains("个人信息")) {
            tvTitle.setVisibility(View.VISIBLE);
        }

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so if it throws, the dialog stays open.
                onClickListener.onClick(true);
                dialog.dismiss();
            }
        });
        tvContent1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the help screen without dismissing the dialog. The millisecond timestamp
                // appended to the query makes each opened URL different.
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

        // The window was sized to four fifths of the screen width in whole pixels, multiplying
        // before dividing: 1080*4/5 = 864 px.
        dialog.show();
    }


    /**
     * Receives true from the confirm button and false from cancel; it is not called when an
     * outside touch closes the dialog.
     */
    public interface OnClickListener {
        void onClick(boolean isConfirm);
    }

    /**
     * The same answer under the name the popup helpers implement: onBtnClick(true) for confirm, false for cancel.
     */
    public interface DialogOnBtnClickListener extends OnClickListener {
        void onBtnClick(boolean isPositiveClick);

        @Override
        default void onClick(boolean isConfirm) {
            onBtnClick(isConfirm);
        }
    }

    /**
     * The same answer under the name the bot screens implement: onButtonClick(true) for confirm, false for cancel.
     */
    public interface DialogClickListener extends OnClickListener {
        void onButtonClick(boolean confirm);

        @Override
        default void onClick(boolean isConfirm) {
            onButtonClick(isConfirm);
        }
    }


}
