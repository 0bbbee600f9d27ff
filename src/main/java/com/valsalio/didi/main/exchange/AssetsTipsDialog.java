/*
 * Shows a risk-tips dialog that cannot be cancelled, where the sure button calls confirm only
 * after the checkbox has been ticked. Tapping the HTML tips text opens a web page built from the
 * app language and theme, and closes the dialog without confirming. The checked state lives in a
 * static flag that is shared by every dialog shown, so each new dialog resets it before wiring its
 * views.
 */
package com.valsalio.didi.main.exchange;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.main.MyWebViewActivity;
import com.valsalio.didi.utils.AppLanguageUtils;
import com.valsalio.didi.utils.SpUtil;

public class AssetsTipsDialog {


    /**
     * This flag is static, so it outlives a single dialog and is shared by every dialog shown.
     * Showing a new dialog, or a sure click that goes through, resets it to false.
     */
    private static boolean isChecked;

    public static void showGeneralDialog(Activity activity, String title, String content, String btnTex, final DialogCallBack callBack) {
        // The reset ensures that a true value left by an earlier dialog, such as one closed with
        // cancel while ticked, cannot let this dialog's sure button through.
        isChecked = false;
        View layout = activity.getLayoutInflater().inflate(R.layout.dialog_assets_out_address_tips, null);
        final AlertDialog mMsgDialog = new AlertDialog.Builder(activity).create();
        mMsgDialog.setCancelable(false);
        mMsgDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        mMsgDialog.setCancelable(false);

        TextView tv_title = layout.findViewById(R.id.tv_title);
        TextView tv_info = layout.findViewById(R.id.tv_info);
        TextView tvTips = layout.findViewById(R.id.tv_assets_tips);
        CheckBox cbCheck = layout.findViewById(R.id.cb_check);

        Button btn_sure = layout.findViewById(R.id.btn_sure);

        // The string resource holds markup, which Html.fromHtml turns into styled text.
        tvTips.setText(Html.fromHtml(activity.getString(R.string.assets_dialog_tips3)));
        tvTips.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, MyWebViewActivity.class);
                // When SpUtil.getTheme() is true the page gets "day", otherwise "night".
                String colorMode = SpUtil.getTheme() ? "day" : "night";
                // For example, with a language of "en" and the day theme, the extra is
                // "/#/staticpage/payrisk?language=en&colorMode=day".
                intent.putExtra("url","/#/staticpage/payrisk?language=" +  AppLanguageUtils.getHttpHeardLanguage()+"&colorMode=" + colorMode);
                activity.startActivity(intent);
                // The dialog closes after the page starts, and confirm is not called.
                mMsgDialog.dismiss();
            }
        });

        // This keeps the flag and the button colour in step: blue when ticked, gray when not. The
        // colour is only visual; the gate itself is in the sure click handler.
        cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isChecked = b;
                if (b) {
                    btn_sure.setBackgroundResource(R.drawable.bg_solid_blue_5dp);
                } else {
                    btn_sure.setBackgroundResource(R.drawable.bg_solid_gray_5dp);
                }
            }
        });

        // Cancel only dismisses the dialog; the flag is cleared the next time a dialog is shown.
        layout.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMsgDialog.dismiss();
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks while unticked do nothing, and the dialog stays open.
                if (isChecked) {
                    mMsgDialog.dismiss();
                    callBack.confirm();
                    // The flag is cleared after a confirmed click.
                    isChecked = false;
                }
            }
        });


        mMsgDialog.setView(layout);
        mMsgDialog.show();
    }

}
