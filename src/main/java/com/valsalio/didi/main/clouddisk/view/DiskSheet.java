/*
 * Both helpers build their views in code. build lays out a column of rows made by row, wires each
 * row to dismiss and report its key, and pins the window to the bottom at full width. It returns
 * the dialog unshown, so each caller's show() displays it. Every sheet ends with 取消, which only
 * dismisses and reports nothing.
 */
package com.valsalio.didi.main.clouddisk.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The disk's bottom choice sheets: a title, one row a choice and 取消; a tap on a row closes the sheet and reports
 * the row's key.
 */
final class DiskSheet {

    interface OnPick {
        void onPick(int key);
    }

    private DiskSheet() {
    }

    /**
     * labels and keys are parallel, keys.get(i) belonging to labels.get(i). keys needs at least as
     * many entries as labels, or building throws IndexOutOfBoundsException. Keys may be any int,
     * e.g. ChangeQxListDialog uses -1 for its remove row, and an empty labels list yields only the
     * title and 取消.
     */
    static Dialog build(Context context, String title, List<String> labels, List<Integer> keys, OnPick onPick) {
        Dialog dialog = new Dialog(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(Color.WHITE);
        // A null or empty title adds no title row, as in SpacePushDialog's sheet.
        if (title != null && !title.isEmpty()) {
            TextView t = row(context, title);
            t.setTextColor(Color.parseColor("#999999"));
            column.addView(t);
        }
        for (int i = 0; i < labels.size(); i++) {
            final int key = keys.get(i);
            TextView item = row(context, labels.get(i));
            item.setOnClickListener(v -> {
                dialog.dismiss();
                onPick.onPick(key);
            });
            column.addView(item);
        }
        TextView cancel = row(context, "取消");
        cancel.setOnClickListener(v -> dialog.dismiss());
        column.addView(cancel);
        dialog.setContentView(column);
        Window window = dialog.getWindow();
        // When getWindow returns null the styling is skipped. The transparent background replaces
        // the default dialog frame, so the white column runs edge to edge along the bottom.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    static TextView row(Context context, String text) {
        TextView t = new TextView(context);
        t.setText(text);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        t.setTextColor(Color.parseColor("#333333"));
        t.setGravity(Gravity.CENTER);
        // 14dp converted to pixels for the screen density, e.g. density 3.0 gives 42 px on every
        // side.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        t.setPadding(pad, pad, pad, pad);
        return t;
    }
}
