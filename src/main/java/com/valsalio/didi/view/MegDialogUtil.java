/*
 * Builds and shows a non-cancelable app-upgrade dialog from a SysVersionBean. The version code is
 * formatted into a string resource and the description goes into a text view. Each button reports
 * a fixed state to the caller's listener before closing the dialog. Window sizing is applied only
 * after show().
 */
package com.valsalio.didi.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.main.me.safeSet.SysVersionBean;
import com.valsalio.didi.utils.DeviceUtil;

public class MegDialogUtil {
    /**
     * Receives 1 when the user taps upgrade-now and 0 when they tap cancel.
     */
    public interface OnBtnConfirmListener {
        public void onBtnConfirm(int state);
    }

    public static void showAppUpgradeDialog(final Activity context,final SysVersionBean bean, final OnBtnConfirmListener confirmListener) {
        final Dialog dialog1 = new Dialog(context, R.style.DialogStyleTransparent);
        View view = LayoutInflater.from(context).inflate(R.layout.view_app_upgrade, null);
        dialog1.setContentView(view);
        TextView tvVersionCode = (TextView) view.findViewById(R.id.tv_version_code);
        TextView tvUpgradeDescribe = (TextView) view.findViewById(R.id.tv_upgrade_describe);
        Button btnUpgradeCancel = (Button) view.findViewById(R.id.btn_update_cancel);
        Button btnUpgradeNow = (Button) view.findViewById(R.id.btn_update_now);

        String versionCode= String.format(context.getString(R.string.version_code),bean.getVersionCode());
        tvVersionCode.setText(versionCode);
        tvUpgradeDescribe.setText(bean.getUpgradeDesc());
        // A forceUpgrade value of exactly 1 hides cancel, and with setCancelable(false) below the
        // upgrade button is then the only way out of the dialog.
        if(bean.getForceUpgrade()==1){
            btnUpgradeCancel.setVisibility(View.GONE);
        }
        btnUpgradeNow.setOnClickListener(view1 -> {
            confirmListener.onBtnConfirm(1);
            dialog1.dismiss();
        });
        btnUpgradeCancel.setOnClickListener(view1 -> {
            confirmListener.onBtnConfirm(0);
            dialog1.dismiss();
        });
        dialog1.setCancelable(false);
        dialog1.show();
        // Done after show() so the sizing lands on the shown window's attributes: full screen
        // width with a 15dp inset on each side, converted to pixels by DeviceUtil.
        Window w = dialog1.getWindow();
        w.getDecorView().setPadding(DeviceUtil.dip2px(context,15), 0, DeviceUtil.dip2px(context,15), 0);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        w.setAttributes(lp);
    }
}
