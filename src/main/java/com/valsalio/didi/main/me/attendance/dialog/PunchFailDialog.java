/*
 * Builds a non-cancelable failure dialog from the punch_fail_dialog layout, with a text line for
 * the failure reason and an incentives line. Callers run create() first, which inflates the layout
 * and looks up the views, then setFailWhat and setBack. Without setBack the back view has no click
 * handler, and because the dialog is not cancelable, neither the back key nor an outside tap
 * closes it.
 */
package com.valsalio.didi.main.me.attendance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsalio.didi.R;

/**
 * describe：打卡失败显示
 */
public class PunchFailDialog extends Dialog {
    public PunchFailDialog(Context context) {
        super(context);
    }

    public PunchFailDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private Context context;
        private PunchFailDialog dialog;
        private ImageView back;
        private TextView fail_what;
        private TextView incentives;

        public Builder(Context context) {
            this.context = context;
        }

        public PunchFailDialog create() {
            // instantiate the dialog with the custom Theme
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Assigned before the views are wired, so the handler installed later by setBack
            // dismisses this instance.
            dialog = new PunchFailDialog(context, R.style.AttendanceDialog);
            View layout = inflater.inflate(R.layout.punch_fail_dialog, null);
            initView(layout);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);
            // The back key and outside taps do not close the dialog.
            dialog.setCancelable(false);
            return dialog;
        }

        private void initView(View layout) {
            back = (ImageView)layout.findViewById(com.vonechain.zhiyun.R.id.back);
            fail_what = (TextView)layout.findViewById(R.id.fail_what);
            incentives = (TextView)layout.findViewById(R.id.incentives);
        }

        //设置显示文本
        public void setFailWhat(String what){
            incentives.setVisibility(View.GONE);
            fail_what.setText(what);
        }

        //设置返回按钮
        public void setBack(){
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }
}
