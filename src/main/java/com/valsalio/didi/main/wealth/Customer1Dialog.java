/*
 * Shows a full-width dialog anchored to the bottom of the screen, built from dialog_customer_1,
 * and reports which of three rows was tapped. Each of those rows dismisses the dialog first and
 * then passes a type code of 0, 1 or 2 together with the currid given at construction to the
 * OnItemClick callback. A fourth view only dismisses the dialog and reports nothing.
 */
package com.valsalio.didi.main.wealth;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.valsalio.didi.R;

public class Customer1Dialog extends Dialog {
    private Context mContext;
    private OnItemClick onItemClick;
    private int currid;

    public Customer1Dialog(Context context, int currid, OnItemClick onItemClick) {
        super(context, R.style.bottomDialog);
        mContext = context;
        this.currid = currid;
        this.onItemClick = onItemClick;
        // The layout and listeners are built in the constructor, so they exist before show is
        // first called.
        initDialog();
    }

    private void initDialog() {
        View view = View.inflate(mContext, R.layout.dialog_customer_1, null);
        this.setContentView(view);
        view.findViewById(R.id.space_file_upload).setOnClickListener(v -> {
            dismiss();
            // The callback is called without a null check, so the constructor must receive a
            // non-null OnItemClick or a tap throws.
            onItemClick.setOnItemClick(0, currid);
        });
        view.findViewById(R.id.space_wjj_upload).setOnClickListener(v -> {
            dismiss();
            onItemClick.setOnItemClick(1, currid);
        });
        view.findViewById(R.id.space_wjj_upload1).setOnClickListener(v -> {
            dismiss();
            onItemClick.setOnItemClick(2, currid);
        });
        view.findViewById(R.id.space_img_upload).setOnClickListener(v -> {
            dismiss();
        });
    }

    public interface OnItemClick {
        /**
         * type is 0, 1 or 2 according to the tapped row; curid echoes the value passed to the
         * dialog's constructor.
         */
        void setOnItemClick(int type, int curid);
    }


    /**
     * 设置宽度全屏，要设置在show的后面
     */
    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Clearing the decor view's padding lets the MATCH_PARENT width reach the screen edges
        // instead of leaving the window's default inset.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM);
    }

}
