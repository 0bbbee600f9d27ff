/*
 * Collects the text of a salary complaint through SignatureFragment and submits it with the salary
 * id through submitErrorReply. The fragment reports each edit through onTextChanged, which keeps
 * the latest text and enables the toolbar submit button only while that text is non-empty. Tapping
 * submit disables the button and posts the request; success finishes the activity, and any failure
 * re-enables the button when text remains. Only the "salaryReport" mode sets up the title, the
 * button and the fragment.
 */
package com.valsalio.didi.main.workbench.salary;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valsalio.didi.R;
import com.valsalio.didi.api.UserApiService;
import com.valsalio.didi.base.BaseActivity;
import com.valsalio.didi.http.RetrofitClient;
import com.valsalio.didi.main.home.BaseObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class SignatureActivity extends BaseActivity implements View.OnClickListener, SignatureFragment.OnEditTextChangedListener {

    TextView rightButton;
    TextView middleButton;
    String mode;
    String text;
    MaterialDialog progressDialog;

    @Override
    public int getLayoutResId() {
        return  R.layout.init_activity_common;
    }

    @Override
    public void initView() {
        initToolbar(false, "", backIconRes());
        rightButton = findViewById(com.vonechain.zhiyun.R.id.tv_title_right);
        rightButton.setVisibility(View.VISIBLE);
        middleButton=findViewById(com.vonechain.zhiyun.R.id.tv_title);
        middleButton.setVisibility(View.VISIBLE);
        init();

    }

    /**
     * The launching intent must carry extras; a mode other than salaryReport leaves the container
     * empty and the button disabled.
     */
    protected void init() {
        rightButton.setOnClickListener(this);
        rightButton.setEnabled(false);
        Intent intent = getIntent();
        mode = intent.getExtras().getString("mode", "");

        if (mode.equals("salaryReport")) {
            middleButton.setText("异常申诉");
            rightButton.setText("提交");
            Fragment fragment = new SignatureFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.vonechain.zhiyun.R.id.tv_title_right:
                if (mode.equals("salaryReport")) {
                    // Disabling first blocks repeat submits while the request is pending.
                    enableSendButton(false);
                    postNetwork();
                }
                break;
        }
    }
    private void postNetwork() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // salaryId is sent as -1 when the intent lacks it.
        map.put("empSalaryId", getIntent().getIntExtra("salaryId", -1));
        /*异常备注 */
        map.put("errorRemarkInfo", text);

        RetrofitClient.get().getRetrofit().create(UserApiService.class).submitErrorReply(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new BaseObserver<ResponseBody>() {

            @Override
            public void onNext(ResponseBody data) {
                try {
                    String dataString = data.string();
                    JSONObject jsonObject = new JSONObject(dataString);
                    String  code = jsonObject.optString("code");
                    if ("200".equals(code)) {

                        Toast.makeText(mContext, "提交成功,请等待处理", Toast.LENGTH_SHORT).show();
                        // Closing the screen on success means the button is not re-enabled on that
                        // path.
                        finish();
                    }else{
                        Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT).show();
                        enableSendButton(text != null && text.length() > 0);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT).show();
                    enableSendButton(text != null && text.length() > 0);
                }
            }

            @Override
            public void onSuccess(ResponseBody responseBody) {

            }

            // Transport errors go through the base handling first, then the button is restored so
            // the user can retry.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                enableSendButton(text != null && text.length() > 0);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    private void enableSendButton(boolean enabled) {

        if (enabled) {
            rightButton.setTextColor(ContextCompat.getColor(this, R.color.toolbar_text_color));
            rightButton.setEnabled(true);
        } else {
            rightButton.setTextColor(ContextCompat.getColor(this, R.color.sns_like_color_two));
            rightButton.setEnabled(false);
        }
    }

    @Override
    public void onTextChanged(String text) {
        // Kept for postNetwork; the callback assumes a non-null string because its length is read
        // directly.
        this.text = text;

        if (text.length() > 0) {
            enableSendButton(true);
        } else {
            enableSendButton(false);
        }


    }

}
