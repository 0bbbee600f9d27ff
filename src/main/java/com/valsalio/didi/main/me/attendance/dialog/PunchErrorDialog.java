/*
 * Shows a centered XPopup failure popup whose text comes from the message passed to the
 * constructor or to show2. The message is stored first and applied in onCreate, once the
 * punch_fail_dialog layout's views exist. The back view dismisses the popup.
 */
package com.valsalio.didi.main.me.attendance.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.vonechain.zhiyun.R;

public class PunchErrorDialog extends CenterPopupView {

    private Context context;
    private ImageView back;
    private TextView fail_what;
    private TextView incentives;
    private String message;

    /**
     * Builds and shows the popup in one call; the value reaches the fail_what text once onCreate
     * runs.
     */
    public static void show2(Context context, String value) {
        new XPopup.Builder(context)
                .asCustom(new PunchErrorDialog(context, value))
                .show();
    }

    public PunchErrorDialog(Context context, String value) {
        super(context);
        this.context = context;
        message = value;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        back = findViewById(R.id.back);
        fail_what = findViewById(com.valsalio.didi.R.id.fail_what);
        incentives = findViewById(com.valsalio.didi.R.id.incentives);
        back.setOnClickListener(v -> {
            dialog.dismiss();
        });
        // Applied here rather than in the constructor because the text views are only found in
        // onCreate.
        setFailWhat(message);
    }

    //设置显示文本
    public void setFailWhat(String what) {

        // Null or empty text leaves the layout's own text and the incentives line as they are;
        // before onCreate incentives is still null, so the call does nothing.
        if (!TextUtils.isEmpty(what) && incentives != null) {
            incentives.setVisibility(View.GONE);
            fail_what.setText(what);
        }

    }

    @Override
    protected int getImplLayoutId() {
        return com.valsalio.didi.R.layout.punch_fail_dialog;
    }

}
