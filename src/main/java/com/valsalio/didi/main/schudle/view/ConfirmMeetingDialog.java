/*
 * Builds and shows a centred confirmation dialog with three option rows that act as one exclusive
 * choice. The chosen row index is kept in the static pos and reset to 0 each time a dialog is
 * built. Confirm sends (true, pos) and cancel sends (false, -1), and each then dismisses. The
 * shorter overload lets taps outside the dialog close it.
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

public class ConfirmMeetingDialog {
    public static void showConfirmDialog(Context context, String title, String content, boolean withCancelBtn,
                                         final OnClickListener listener) {
        showConfirmDialog(context, title, content, withCancelBtn, true, listener);
    }

    /**
     * One static value shared by every dialog this class builds. Opening a new dialog resets it,
     * and other code can read it.
     */
    public static int pos = -1;

    public static void showConfirmDialog(Context context, String title, String content, boolean withCancelBtn, boolean outSideCancelable,
                                         final OnClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        View dialogView = View.inflate(context, R.layout.dialog_confirm_meeting_layout, null);
        TextView titleView = (TextView) dialogView.findViewById(com.vonechain.zhiyun.R.id.tv_title);
        TextView contentView = (TextView) dialogView.findViewById(com.vonechain.zhiyun.R.id.tv_content);
        TextView cancelView = (TextView) dialogView.findViewById(R.id.tv_cancel);
        TextView sureView = (TextView) dialogView.findViewById(R.id.tv_sure);
        View v_center = (View) dialogView.findViewById(R.id.v_center);

        LinearLayout ll1 = (LinearLayout) dialogView.findViewById(R.id.ll_1);
        LinearLayout ll2 = (LinearLayout) dialogView.findViewById(R.id.ll_2);
        LinearLayout ll3 = (LinearLayout) dialogView.findViewById(R.id.ll_3);

        ImageView iv_select = (ImageView) dialogView.findViewById(com.vonechain.zhiyun.R.id.iv_select);
        ImageView iv_select1 = (ImageView) dialogView.findViewById(R.id.iv_select1);
        ImageView iv_select2 = (ImageView) dialogView.findViewById(R.id.iv_select2);

        // An empty title or content leaves the layout's own text in place. Content is parsed as
        // HTML before it is shown.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(Html.fromHtml(content));
        }
        // Each new dialog starts with the first row selected, whatever an earlier dialog left in
        // pos.
        pos = 0;
        iv_select.setImageResource(R.drawable.ic_item_chekcbox_checked);
        iv_select1.setImageResource(R.drawable.ic_item_chekcbox_un_checked);
        iv_select2.setImageResource(R.drawable.ic_item_chekcbox_un_checked);

        // Each row sets pos to its index (0, 1 or 2), checks its own icon and unchecks the other
        // two, so exactly one is checked.
        ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pos = 0;
                iv_select.setImageResource(R.drawable.ic_item_chekcbox_checked);
                iv_select1.setImageResource(R.drawable.ic_item_chekcbox_un_checked);
                iv_select2.setImageResource(R.drawable.ic_item_chekcbox_un_checked);
            }
        });
        ll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pos = 1;
                iv_select1.setImageResource(R.drawable.ic_item_chekcbox_checked);
                iv_select.setImageResource(R.drawable.ic_item_chekcbox_un_checked);
                iv_select2.setImageResource(R.drawable.ic_item_chekcbox_un_checked);
            }
        });
        ll3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pos = 2;
                iv_select2.setImageResource(R.drawable.ic_item_chekcbox_checked);
                iv_select1.setImageResource(R.drawable.ic_item_chekcbox_un_checked);
                iv_select.setImageResource(R.drawable.ic_item_chekcbox_un_checked);

            }
        });
        // Hides the divider along with the cancel button, so confirm stands alone.
        if (!withCancelBtn) {
            v_center.setVisibility(View.GONE);
            cancelView.setVisibility(View.GONE);
        }
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(true, pos);
                dialog.dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel always reports -1 whatever row is selected, so callers can tell it apart
                // from a real choice.
                listener.onClick(false, -1);
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        // A tap outside dismisses without calling the listener, because only the two button
        // handlers call it.
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        Window window = dialog.getWindow();

        window.setGravity(Gravity.CENTER);// 此处可以设置dialog显示的位置
        WindowManager.LayoutParams params = window.getAttributes();
        // Takes four fifths of the screen width, multiplying before dividing in integers: 1080
        // gives 4320 / 5 = 864 px.
        params.width = ScreenUtils.getScreenWidth(context) * 4 / 5;
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;// 高度
        window.setLayout(params.width, params.height);// 设置宽高
        dialog.show();
    }

    public interface OnClickListener {
        void onClick(boolean isSure, int pos);
    }
}
