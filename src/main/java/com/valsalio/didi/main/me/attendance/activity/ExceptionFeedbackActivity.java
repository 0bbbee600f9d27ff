/*
 * Collects a free-text attendance feedback, sends it with the user's work number and company id to
 * zhiYunAttendanceException, and closes the screen only when the server accepts it. The reply
 * object is turned back into JSON so its responseCode and info fields can be read.
 */
package com.valsalio.didi.main.me.attendance.activity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.valsalio.didi.R;
import com.valsalio.didi.api.ApiService;
import com.valsalio.didi.base.BaseActivity;
import com.valsalio.didi.http.RetrofitClientZY;
import com.valsalio.didi.main.home.BaseObserver;
import com.valsalio.didi.utils.GsonUtils;
import com.valsalio.didi.utils.SpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 考勤异常反馈: 写明情况后交给考勤接口 (saveFeedback), 成功后返回考勤记录页
 */
public class ExceptionFeedbackActivity extends BaseActivity {
    private EditText etContent;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_exception_feedback;
    }

    @Override
    public void initView() {
        initToolbar(false, getString(R.string.exception_feedback), R.drawable.ic_back);
        etContent = findViewById(R.id.et_feedback);
        findViewById(R.id.btn_feedback_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // Leading and trailing spaces are dropped, so a text of only spaces counts as empty and is
        // not sent.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, R.string.exception_feedback_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("empNum", SpUtil.getUserWorkNumber());
        map.put("companyId", SpUtil.getSubCompanyId());
        map.put("feedback", content);
        showLoadingDialog();
        RetrofitClientZY.get().getRetrofit().create(ApiService.class).zhiYunAttendanceException(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseObserver<Object>() {
                    // Left empty, because the reply is handled in onNext instead.
                    @Override
                    public void onSuccess(Object o) {
                    }

                    @Override
                    public void onNext(Object o) {
                        dismissLoadingDialog();
                        try {
                            // The reply arrives as an untyped object, so it is serialized with
                            // Gson and reparsed to reach its fields by name.
                            JSONObject object = new JSONObject(GsonUtils.buildGson().toJson(o));
                            // Success is the string 1. A missing responseCode reads as an empty
                            // string and falls to the else branch, which toasts info and shows an
                            // empty toast if info is missing.
                            if (object.optString("responseCode").equals("1")) {
                                Toast.makeText(ExceptionFeedbackActivity.this, R.string.exception_feedback_done, Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(ExceptionFeedbackActivity.this, object.optString("info"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // On a parse failure the dialog is already gone, and the screen stays
                            // open with no message.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        dismissLoadingDialog();
                        // Network or server errors leave the screen open with the typed text kept,
                        // so the user can send it again.
                        Toast.makeText(ExceptionFeedbackActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
