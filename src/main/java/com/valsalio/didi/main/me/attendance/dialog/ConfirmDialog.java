/*
 * Builds a non-cancelable result dialog from the confirm_dialog layout, showing a success or fail
 * icon and a text line; the user closes it through its back view rather than the back key or an
 * outside tap. The Builder creates the dialog and looks up its views in create(), so the setters
 * must be called after create(). The back click dismisses the dialog and then calls the listener
 * given to setSuccessBack.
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

public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context) {
        super(context);
    }

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private Context context;
        private ConfirmDialog dialog;
        private ImageView img_tag;
        private TextView tv_name;
        private ImageView back;
        private backListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public ConfirmDialog create() {
            // instantiate the dialog with the custom Theme
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Assigned before initView, so the back click handler, which reads this field when
            // clicked, finds this instance.
            dialog = new ConfirmDialog(context, R.style.AttendanceDialog);
            View layout = inflater.inflate(R.layout.confirm_dialog, null);
            initView(layout);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);
            // Non-cancelable: the back key and touches outside do not close it, which leaves the
            // back view as the user's way out.
            dialog.setCancelable(false);
            return dialog;
        }

        private void initView(View layout) {
            img_tag = (ImageView) layout.findViewById(R.id.img_tag);
            tv_name = (TextView) layout.findViewById(R.id.tv_name);
            back = (ImageView) layout.findViewById(com.vonechain.zhiyun.R.id.back);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Runs after dismiss; setSuccessBack must have supplied a listener before the
                    // user taps back.
                    listener.onBack();
                }
            });
        }

        /**
         * Zero shows the success drawable and any other value shows the fail drawable. Call only
         * after create(), which looks up the image view.
         */
        public void setImageViews(int iv_img) {
            if (iv_img == 0) {
                img_tag.setImageResource(R.drawable.success);
            } else {
                img_tag.setImageResource(R.drawable.fail);
            }
        }

        public void setTextName(String tv_text, int tv_color) {
            // Needs create() to have run, since tv_name is found there.
            tv_name.setText(tv_text);
            if (tv_color == 0) {
                tv_name.setTextColor(context.getResources().getColor(R.color.color_333));
            } else {
                tv_name.setTextColor(context.getResources().getColor(R.color.color_333));
            }
        }

        public void setSuccessBack(backListener listener) {
            this.listener = listener;
        }

        public interface backListener {
            void onBack();
        }

    }
}
