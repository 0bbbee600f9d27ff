/*
 * Builds and shows a centred confirmation dialog with a tip line and one optional checkbox row.
 * The row is visible only when onlineType is 1, and each tap flips the static pos between 0 and 1.
 * pos is reset to 0 and the box unchecked whenever a dialog is built. Confirm sends (true, pos)
 * and cancel sends (false, -1), and each then dismisses.
 */
package com.valsalio.didi.main.schudle.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.luck.picture.lib.tools.ScreenUtils;

public class ConfirmMeetingForOnlineDialog {
    public static void showConfirmDialog(Context context, String title, String content, String tip, int onlineType, boolean withCancelBtn,
                                         final OnClickListener listener) {
        showConfirmDialog(context, title, content, tip, onlineType, withCancelBtn, true, listener);
    }

    /**
     * Static flag shared by every dialog of this class and separate from ConfirmMeetingDialog.pos.
     * Building a new dialog resets it.
     */
    public static int pos = -1;

    public static void showConfirmDialog(Context context, String title, String content, String tip, int onlineType, boolean withCancelBtn, boolean outSideCancelable,
                                         final OnClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        View dialogView = View.inflate(context, R.layout.dialog_confirm_meeting_online_layout, null);
        TextView titleView = (TextView) dialogView.findViewById(com.vonechain.zhiyun.R.id.tv_title);
        TextView contentView = (TextView) dialogView.findViewById(com.vonechain.zhiyun.R.id.tv_content);
        TextView cancelView = (TextView) dialogView.findViewById(R.id.tv_cancel);
        TextView sureView = (TextView) dialogView.findViewById(R.id.tv_sure);
        View v_center = (View) dialogView.findViewById(R.id.v_center);

        LinearLayout ll1 = (LinearLayout) dialogView.findViewById(R.id.ll_1);

        ImageView iv_select = (ImageView) dialogView.findViewById(com.vonechain.zhiyun.R.id.iv_select);
        TextView tv_des = (TextView) dialogView.findViewById(R.id.tv_sadsss);

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(Html.fromHtml(content));
        }
        // For any onlineType other than 1 the row is hidden, so pos stays 0 and confirm always
        // reports 0.
        if(onlineType == 1){
            ll1.setVisibility(View.VISIBLE);
        }else{
            ll1.setVisibility(View.GONE);
        }
        // The tip is set as plain text with no empty check, unlike title and content.
        tv_des.setText(tip);
        pos = 0;

        iv_select.setImageResource(R.drawable.ic_item_chekcbox_un_checked);

        ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Toggle: 0 becomes 1 with the box checked, and 1 becomes 0 with it unchecked.
               if(pos == 0){
                   pos = 1;
                   iv_select.setImageResource(R.drawable.ic_item_chekcbox_checked);
               }else{
                   pos = 0;
                   iv_select.setImageResource(R.drawable.ic_item_chekcbox_un_checked);
               }
            }
        });
        if (!withCancelBtn) {
            v_center.setVisibility(View.GONE);
            cancelView.setVisibility(View.GONE);
        }
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the checkbox state as pos, 1 if checked and 0 if not.
                listener.onClick(true, pos);
                dialog.dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel reports -1, which neither checkbox state uses.
                listener.onClick(false, -1);
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        Window window = dialog.getWindow();

        window.setGravity(Gravity.CENTER);// 此处可以设置dialog显示的位置
        WindowManager.LayoutParams params = window.getAttributes();
        // Four fifths of the screen width in integer math: 720 gives 2880 / 5 = 576 px.
        params.width = ScreenUtils.getScreenWidth(context) * 4 / 5;
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;// 高度
        window.setLayout(params.width, params.height);// 设置宽高
        dialog.show();
    }

    public interface OnClickListener {
        void onClick(boolean isSure, int pos);
    }
}
