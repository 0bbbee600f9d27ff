/*
 * Builds the bottom sheet in code, without a layout file. It adds one centred, full-width row per
 * list entry to a vertical white LinearLayout, then anchors the dialog's window to the bottom edge
 * at full width.
 */
package com.valsalio.didi.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.model.SaveTimeBean;
import com.valsalio.didi.view.itemOnClickListener;

import java.util.List;

/**
 * 考勤的年份选择: 底部弹框列出年份, 选中的一项标蓝; 点一项回报其位置并关闭
 */
public class showBottomAttendDialog {

    public static void showBottomAttendDialog(Context context, List<SaveTimeBean> list, itemOnClickListener itemOnClickListener) {
        Dialog dialog = new Dialog(context, R.style.DialogTheme);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // Converts 14 dp to pixels. At density 3.0 this is 42 px, truncated rather than rounded.
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < list.size(); i++) {
            SaveTimeBean bean = list.get(i);
            TextView row = new TextView(context);
            row.setText(bean.getTime() + "年");
            row.setGravity(Gravity.CENTER);
            row.setPadding(padding, padding, padding, padding);
            row.setTextColor(bean.isSelect() ? context.getResources().getColor(R.color.color_0191da) : Color.parseColor("#333333"));
            // Each row's lambda captures its own final copy of the index, because the changing
            // loop variable cannot be captured.
            final int position = i;
            row.setOnClickListener(v -> {
                // The reported position is the index into the list passed in, so the caller looks
                // the year up in that same list.
                itemOnClickListener.onClick(position);
                dialog.dismiss();
            });
            layout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        // Sets the window's width to match the screen and its height to wrap the rows; slides use
        // the menu animation style.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
