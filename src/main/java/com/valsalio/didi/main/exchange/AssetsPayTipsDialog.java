/*
 * Shows a dialog that cannot be cancelled, with targetAddress formatted into a tip string. Its
 * only button dismisses the dialog and then calls callBack.confirm.
 */
package com.valsalio.didi.main.exchange;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valsalio.didi.R;

public class AssetsPayTipsDialog {


    public static void showGeneralDialog(Activity activity, String targetAddress, String btnTex, final DialogCallBack callBack) {
        View layout = activity.getLayoutInflater().inflate(R.layout.dialog_assets_pay_tips, null);
        final AlertDialog mMsgDialog = new AlertDialog.Builder(activity).create();
        // Back presses and outside touches do not close it, so the sure button is the only way
        // out.
        mMsgDialog.setCancelable(false);
        // An empty ColorDrawable replaces the window's default frame, so only the inflated
        // layout's own background shows.
        mMsgDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        mMsgDialog.setCancelable(false);

        TextView tv_info = layout.findViewById(R.id.tv_info);

        Button btn_sure = layout.findViewById(R.id.btn_sure);
        // targetAddress fills the format argument of the string resource.
        tv_info.setText(activity.getString(R.string.assets_dialog_tips4, targetAddress));

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before confirm runs, so it is already closed whatever
                // the callback does next.
                mMsgDialog.dismiss();
                callBack.confirm();
            }
        });


        mMsgDialog.setView(layout);
        mMsgDialog.show();
    }

}
