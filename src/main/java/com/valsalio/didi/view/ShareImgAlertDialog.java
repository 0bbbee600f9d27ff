/*
 * A dialog that shows an image loaded from a URL, with a close button and a share button. The
 * constructor only stores the URL and the listener. onCreate inflates the layout and wires the
 * views. show then makes the window fill the screen.
 */
package com.valsalio.didi.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.valsalio.didi.R;
import com.valsalio.didi.utils.GlideUtils;

public class ShareImgAlertDialog extends Dialog {

    private OnBtnConfirmListener onBtnConfirmListener;

    private String imgUrl;
    public ShareImgAlertDialog(Context context, String url, OnBtnConfirmListener onBtnConfirmListener) {
        super(context);
        this.imgUrl = url;
        this.onBtnConfirmListener = onBtnConfirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_invite);
        initView();
    }

    private void initView() {

        // The image view is looked up by id, and the image is loaded only when the layout has it.
        ImageView tv_title_dialog = findViewById(R.id.iv_save_);
        if (tv_title_dialog!=null) {
            GlideUtils.load(tv_title_dialog,imgUrl);
        }
        // Closing only dismisses; the listener is not told.
        findViewById(com.vonechain.zhiyun.R.id.iv_close).setOnClickListener(view -> {
            dismiss();
        });
        findViewById(R.id.btn_one_click_share).setOnClickListener(view -> {
            // The share button does not dismiss the dialog itself; the listener gets the dialog so
            // it can. With no listener the click does nothing.
            if (onBtnConfirmListener!=null) {
                onBtnConfirmListener.onBtnConfirm(this);
            }
        });

    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show, so the window already exists. Full-size params, zero padding and
        // a transparent background let the layout cover the whole screen.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public interface OnBtnConfirmListener{
        void onBtnConfirm(ShareImgAlertDialog dialog);
    }
}
