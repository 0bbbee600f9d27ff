/*
 * Builds the dialog in code: a title row, a single-line EditText preset with the current text, and
 * a row of buttons. It shows the dialog at once and returns it. Only the confirm path checks the
 * input; SpaceEditMoreDialog uses this to rename and acts only on a true result.
 */
package com.valsalio.didi.main.clouddisk.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsalio.didi.utils.ToastUtil;

/**
 * A dialog asking for one line of text (a folder's or file's name): confirm reports true and the trimmed text,
 * which must not be empty; cancel reports false.
 */
public class ConInputDialog {

    public interface ConInputListener {
        void onClick(boolean isConfirm, String text);
    }

    /**
     * The returned dialog is already showing, so callers need not call show; they may keep it to
     * dismiss it later.
     */
    public static Dialog showConfirmDialog(Context context, String title, String text, boolean isHaoCancel, String sure, ConInputListener listener) {
        Dialog dialog = new Dialog(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(Color.WHITE);
        column.setPadding(32, 32, 32, 16);
        TextView tvTitle = DiskSheet.row(context, title);
        column.addView(tvTitle);
        EditText input = new EditText(context);
        input.setSingleLine(true);
        input.setHint("请输入名称");
        // Null text leaves the field empty under its hint; otherwise the cursor goes after the
        // last character, e.g. "报告" puts it at 2.
        if (text != null) {
            input.setText(text);
            input.setSelection(text.length());
        }
        column.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        // Without this button the dialog can still close by back press, since a Dialog is
        // cancelable by default, and then the listener is not called.
        if (isHaoCancel) {
            TextView cancel = DiskSheet.row(context, "取消");
            cancel.setOnClickListener(v -> {
                dialog.dismiss();
                // Cancel also passes the trimmed text, which may be empty.
                listener.onClick(false, input.getText().toString().trim());
            });
            // Width 0 with weight 1 splits the row evenly between whichever buttons are present.
            buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        TextView ok = DiskSheet.row(context, TextUtils.isEmpty(sure) ? "确定" : sure);
        ok.setTextColor(Color.parseColor("#3A7BF7"));
        ok.setOnClickListener(v -> {
            String value = input.getText().toString().trim();
            // Trimming first means "  " counts as empty: a toast shows and the dialog stays open.
            if (value.isEmpty()) {
                ToastUtil.showToast("名称不能为空");
                return;
            }
            dialog.dismiss();
            listener.onClick(true, value);
        });
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        column.addView(buttons);
        dialog.setContentView(column);
        dialog.show();
        return dialog;
    }
}
