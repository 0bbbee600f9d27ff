/*
 * Builds its whole view in code as a white vertical LinearLayout. The title row is always the
 * first child and starts hidden, and each addItem call adds one more row below it, in call order.
 * The window sits at the bottom of the screen at full width, and a touch outside it cancels the
 * dialog.
 */
package com.valsalio.didi.main.workbench.wealth.picker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A bottom menu dialog: an optional title and a list of items, each running its own listener.
 */
public class CustomAlertDialog extends Dialog {

    public interface onSeparateItemClickListener {
        void onClick();
    }

    private final LinearLayout content;
    private final TextView titleView;

    public CustomAlertDialog(Context context) {
        super(context);
        // This must run before setContentView, because Android rejects a window feature requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // The title row is created first so it stays child 0, and rows added later always sit
        // beneath it.
        titleView = newRow(context, Color.parseColor("#999999"));
        titleView.setVisibility(android.view.View.GONE);
        content.addView(titleView);
        setContentView(content);
        setCanceledOnTouchOutside(true);
        // The null check guards against a dialog that has no window.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width with wrapped height makes a bottom sheet as tall as its rows.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * The 14dp padding is converted to pixels through the display density, so at density 3.0 each
     * side gets 42 px.
     */
    private TextView newRow(Context context, int color) {
        TextView tv = new TextView(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(color);
        return tv;
    }

    @Override
    public void setTitle(int titleId) {
        // A resource id of 0 is treated as no title, which hides the row instead of looking up id
        // 0.
        setTitle(titleId == 0 ? null : getContext().getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        // A null title and an empty title both set the row to GONE, so it takes no space.
        titleView.setVisibility(title == null || title.length() == 0 ? android.view.View.GONE : android.view.View.VISIBLE);
    }

    /**
     * Adds a menu row. Tapping it closes the dialog, then runs the listener.
     */
    public void addItem(String text, final onSeparateItemClickListener listener) {
        TextView item = newRow(getContext(), Color.parseColor("#333333"));
        item.setText(text);
        item.setOnClickListener(v -> {
            dismiss();
            // A null listener still closes the dialog.
            if (listener != null) {
                listener.onClick();
            }
        });
        content.addView(item);
    }
}
