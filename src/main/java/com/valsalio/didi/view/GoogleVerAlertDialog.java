/*
 * A full-screen dialog that asks for a code and hands it to a BtnSureOnClick callback. onCreate
 * inflates the layout and wires the views. The close icon dismisses the dialog. A text watcher
 * enables the confirm button only when the field holds exactly six characters. The confirm button
 * passes the text to the callback without dismissing, and setOnDismiss clears the field before
 * closing.
 */
package com.valsalio.didi.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.valsalio.didi.R;

import java.util.Objects;

public class GoogleVerAlertDialog extends AlertDialog {
    /**
     * Receives the entered code when the dialog is confirmed.
     */
    public interface BtnSureOnClick {
        void onSure(String code);
    }

    /**
     * Supplied by the constructor and called from the confirm button, so it must not be null.
     */
    private BtnSureOnClick sureOnClick;
    private PwdEditText etGoogleVerCode;

    public GoogleVerAlertDialog(Context context, BtnSureOnClick sureOnClick) {
        super(context);
        this.sureOnClick = sureOnClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_google_ver_code);
        initView();
    }


    private void initView() {
        findViewById(com.vonechain.zhiyun.R.id.iv_close).setOnClickListener(v -> dismiss());
        etGoogleVerCode = findViewById(com.vonechain.zhiyun.R.id.et_google_ver_code);
        Button btnSure = findViewById(com.vonechain.zhiyun.R.id.btn_sure);
        etGoogleVerCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled only at length 6; five or seven characters both leave it
                // disabled.
                btnSure.setEnabled(s.length() == 6);
            }
        });
        btnSure.setOnClickListener(v -> {
            sureOnClick.onSure(Objects.requireNonNull(etGoogleVerCode.getText()).toString());
        });
    }

    /**
     * The window attributes are changed after super.show(), so the full-screen size, zero decor
     * padding and transparent background replace the dialog's defaults.
     */
    @Override
    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Depends on onCreate having run, because etGoogleVerCode is set there; clearing the field
     * first means a dialog shown again starts empty.
     */
    public void setOnDismiss() {
        etGoogleVerCode.setText("");
        dismiss();
    }
}
