/*
 * Builds a loading dialog wholly in code: a vertical, centred, rounded dark panel holding a 36 dp
 * spinner and a message line that starts hidden. setMessage is the only way to fill and reveal
 * that line, and the window style comes from R.style.DialogTheme.
 */
package com.valsalio.didi.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valsalio.didi.R;

/**
 * 加载中弹窗: a spinner with an optional message under it. Back closes it; touching outside does not.
 */
public class LoadingDialog extends Dialog {

    private final TextView tvMessage;

    public LoadingDialog(Context context) {
        super(context, R.style.DialogTheme);
        // dp converts through the display density and the cast truncates, e.g. at density 1.5
        // padding is 30 px and the spinner 54 px square.
        int pad = dp(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // Black at about 80% alpha, so the screen stays faintly visible behind the panel.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(dp(context, 8));
        root.setBackground(bg);

        ProgressBar progressBar = new ProgressBar(context);
        root.addView(progressBar, new LinearLayout.LayoutParams(dp(context, 36), dp(context, 36)));

        tvMessage = new TextView(context);
        tvMessage.setTextColor(Color.WHITE);
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // GONE children take no space in a LinearLayout, margins included, so with no message the
        // 10 dp top margin adds nothing.
        tvMessage.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(context, 10);
        root.addView(tvMessage, lp);

        setContentView(root);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Shows the text under the spinner; an empty message hides the line.
     */
    public void setMessage(String message) {
        tvMessage.setText(message);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the line again after a
        // message was shown.
        tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    private static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
