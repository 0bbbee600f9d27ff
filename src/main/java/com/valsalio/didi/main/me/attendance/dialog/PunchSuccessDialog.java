/*
 * Builds a non-cancelable success dialog from the punch_success_dialog layout: an animated GIF
 * background, a round head picture, a smile index, an incentives line and a back view. create()
 * inflates the layout and finds the views, so every setter needs it to have run first. The normal
 * background keeps the smile and incentives rows, while the special one hides both. The back click
 * dismisses the dialog and then calls the optional onCancelClickListener.
 */
package com.valsalio.didi.main.me.attendance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valsalio.didi.R;
import com.valsalio.didi.view.CircleImageView;

/**
 * describe：打卡成功显示
 */
public class PunchSuccessDialog extends Dialog {

    public PunchSuccessDialog(Context context) {
        super(context);
    }
    public PunchSuccessDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private Context context;
        private PunchSuccessDialog dialog;
        private ImageView dialog_bg;
        private CircleImageView punch_head;
        private TextView smile_num;
        private TextView incentives;
        private ImageView back;
        private LinearLayout smail_layout;

        public Builder(Context context) {
            this.context = context;
        }

        public PunchSuccessDialog create() {
            // instantiate the dialog with the custom Theme
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Assigned before the views are wired so the back handler and dismiss() act on this
            // instance.
            dialog = new PunchSuccessDialog(context, R.style.AttendanceDialog);
            View layout = inflater.inflate(R.layout.punch_success_dialog, null);
            initView(layout);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);
            dialog.setCancelable(false);
            return dialog;
        }

        private void initView(View layout) {
            dialog_bg = (ImageView)layout.findViewById(R.id.dialog_bg);
            punch_head = (CircleImageView)layout.findViewById(R.id.punch_head);
            smile_num = (TextView)layout.findViewById(R.id.smile_num);
            incentives = (TextView)layout.findViewById(R.id.incentives);
            back = (ImageView) layout.findViewById(com.vonechain.zhiyun.R.id.back);
            smail_layout = (LinearLayout) layout.findViewById(R.id.smail_layout);
        }

        //设置背景
        public void setDialogBackgroudNormal(){
            // Loads the GIF through Glide with the application context, so the load is bound to
            // the application rather than to the hosting screen's lifecycle.
            Glide.with(context.getApplicationContext()).asGif().load(R.drawable.punch_success).into(dialog_bg);
        }

        //设置背景
        public void setDialogBackgroudSpecial(){
            // Besides loading the other GIF, hides the smile row and the incentives line, so
            // setSmileNum and setIncentives have no visible effect after this call.
            Glide.with(context.getApplicationContext()).asGif().load(R.drawable.punch_special_success).into(dialog_bg);
            smail_layout.setVisibility(View.GONE);
            incentives.setVisibility(View.GONE);
        }

        //设置头像
        public void setPunchHead(String url){
            // centerCrop fills the view first, then circleCrop clips the picture into a circle for
            // the round head view.
            RequestOptions options = new RequestOptions().centerCrop().circleCrop();
            Glide.with(context.getApplicationContext()).load(url).apply(options).into(punch_head);
        }

        //设置显示当前微笑指数
        public void setSmileNum(String num){
            smile_num.setText(num);
        }

        //设置显示当前微笑预计
        public void setIncentives(String str){
            incentives.setText(str);
        }

        //关闭弹窗
        public void dismiss(){
            // Null-safe, so calling it before create() does nothing.
            if(dialog != null){
                dialog.dismiss();
            }
        }

        //设置返回按钮
        public void setBack(onCancelClickListener listener){
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The listener may be null, in which case the click only dismisses.
                    if(listener != null){
                        listener.onCancel();
                    }
                }
            });
        }
    }

    /**
     * Declared on the dialog class, not on the Builder; instances are passed to Builder.setBack.
     */
    public interface onCancelClickListener{
        void onCancel();
    }
}
