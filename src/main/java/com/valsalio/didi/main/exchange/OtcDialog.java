/*
 * Shows a dialog that cannot be cancelled, filled with the caller's title, content and sure-button
 * label. Cancel only dismisses it, while sure dismisses it and then calls callBack.confirm.
 */
package com.valsalio.didi.main.exchange;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valsalio.didi.R;

public class OtcDialog {


    public static void showGeneralDialog(Activity activity, String title, String content, String btnTex, final DialogCallBack callBack) {
        View layout = activity.getLayoutInflater().inflate(R.layout.dialog_otc_go_fund_set, null);
        final AlertDialog mMsgDialog = new AlertDialog.Builder(activity).create();
        // With cancelling off, the back key and outside touches leave the dialog open, so one of
        // its two buttons must close it.
        mMsgDialog.setCancelable(false);
        mMsgDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        mMsgDialog.setCancelable(false);

        TextView tv_title = layout.findViewById(R.id.tv_title);
        TextView tv_info = layout.findViewById(R.id.tv_info);
        Button btn_sure = layout.findViewById(R.id.btn_sure);
        // The caller's btnTex replaces the layout's default label.
        btn_sure.setText(btnTex);
        tv_title.setText(title);
        tv_info.setText(content);

        layout.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMsgDialog.dismiss();
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so it is already gone when the callback runs.
                mMsgDialog.dismiss();
                callBack.confirm();
            }
        });


        // The inflated layout is attached before show, so the dialog first appears with these
        // views.
        mMsgDialog.setView(layout);
        mMsgDialog.show();
    }

}
