/*
 * Shows one exam's details and controls entry into the answering screen. onResume fetches the exam
 * paper, and parseJson fills the labels, stores the paper id, paper status and topic list, and
 * enables the enter button. The button text depends on a started flag kept per user, exam and
 * paper in the "user_info" preferences. On a first start the user confirms a dialog, and checkTime
 * asks the server for the remaining time; only a positive countdown sets the flag and opens
 * ExercisesTestActivity. Later taps open it directly, and this activity closes when that screen
 * returns a submitted result or code 400.
 */
package com.valsalio.didi.main.workbench.school.examination;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valsalio.didi.R;
import com.valsalio.didi.api.UserApiService;
import com.valsalio.didi.base.BaseActivity;
import com.valsalio.didi.http.RetrofitClientZY;
import com.valsalio.didi.main.home.BaseObserver;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.utils.ToastUtil;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterTestingActivity extends BaseActivity implements View.OnClickListener {
    TextView examName,examScore,examDuration,examTopicType,passCredit,passScore,examDescription,bt_enter;
    private String mExamId;//本场考试ID
    private String mExaminationPaperId;//本场考试的试卷ID
    private String mExaminationPaperType;//本场考试的试卷状态。

    private SharedPreferences spf;

    /**
     * Both URLs are only compared as tags in parseJson to choose which response branch runs; no
     * request in this class is built from them.
     */
    private static final String EXAMINATION_ENTER="https://exam.example/exam/withoutFilterService/examinationpaper.html";
    private static final String CHECK_TIME="https://exam.example/exam/withoutFilterService/countdown.html";

    /**
     * Replaced, not appended, on each successful paper load, and handed to the exercise screen
     * through a cast to Serializable.
     */
    private List<BeanTopics> topicsList = new ArrayList<>();

    /**
     * Reloaded from preferences after each paper load and set true once the countdown check
     * passes; onClick uses it to skip the confirmation dialog.
     */
    private boolean isBegan = false;  //防止此次考试重复计时。保证只有点击开始计时后才开始计时。



    @Override
    public int getLayoutResId() {
        return R.layout.activity_enter_testing;
    }

    @Override
    public void initView() {
        initToolbar(false, "考试详情",
                backIconRes());
        examName=(TextView)findViewById(R.id.examName);  //考试名称
        examScore=(TextView)findViewById(R.id.examScore);//总分
        examDuration=(TextView)findViewById(R.id.examDuration);//考试时长
        examTopicType=(TextView)findViewById(R.id.examTopicType);//考试题型
        passCredit=(TextView)findViewById(R.id.passCredit);//学分
        passScore=(TextView)findViewById(R.id.passScore);//及格线
        examDescription=(TextView)findViewById(R.id.examDescription);//考试详情
        bt_enter=(TextView)findViewById(R.id.bt_enter);
        // init runs after the views are bound because it hides and configures bt_enter.
        init();
    }

    private void init() {
        Bundle bundle = getIntent().getExtras();
        mExamId = bundle.getString("examId");

        // Only the exact value "2" hides the button; any other status leaves it visible.
        String status=bundle.getString("status");  //考试状态，为 2 时隐藏进入按钮
        if(status.equals("2")){
            bt_enter.setVisibility(View.GONE);
        }

        // The same preference file holds the started flags that parseJson reads and that the
        // countdown branch writes.
        spf = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        bt_enter.setOnClickListener(this);
        // Set after the listener, which makes the view clickable: taps wait for the exam details.
        bt_enter.setClickable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the details and isBegan each time the screen comes back,
        // including after the exercise screen returns without closing this one.
        getDataOnePage();
    }

    /**
     * Sends the user's work number and the exam id, and routes the raw body to parseJson with the
     * paper tag. onSuccess and onError are empty, so on a failed request the button stays
     * unclickable as init left it.
     */
    public void getDataOnePage(){
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", SpUtil.getUserWorkNumber());
        map.put("examId", mExamId);

        RetrofitClientZY.get().getRetrofit().create(UserApiService.class).
                examinationpaper(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody o) {

                    }

                    @Override
                    public void onError(String msg) {

                    }

                    @Override
                    public void onNext(ResponseBody o) {
                        // Read or JSON errors are only logged, and the button keeps its previous
                        // clickable state.
                        try {
                            parseJson(new JSONObject(o.string()),EXAMINATION_ENTER);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Needs mExaminationPaperId, which is assigned only by a successful paper load. The button
     * stays unclickable until then, so the dialog cannot trigger this call first. Every exception
     * from parsing is caught below and logged.
     */
    public void checkTime(){
        HashMap<String,Object> map = new HashMap<>();
        map.put("userId",SpUtil.getUserWorkNumber());
        map.put("examId",mExamId);
        map.put("examinationPaperId",mExaminationPaperId);

        RetrofitClientZY.get().getRetrofit().create(UserApiService.class).
                countdown(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody o) {

                    }

                    @Override
                    public void onError(String msg) {

                    }

                    @Override
                    public void onNext(ResponseBody o) {
                        try {
                            parseJson(new JSONObject(o.string()),CHECK_TIME);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Dispatches on the tag. Both branches require status "1" and a "data" field that holds a JSON
     * object as a string, which is then parsed a second time.
     */
    public void parseJson(JSONObject response,String tag) throws JSONException {
        if(tag.equals(EXAMINATION_ENTER)){  //首页数据请求
            Log.e("EnterTesting",response.toString());
            if(response.optString("status").equals("1")){  //成功
                String data=response.optString("data");
                JSONObject mJO= new JSONObject(data);
                examName.setText(mJO.optString("name"));
                examScore.setText("总分："+mJO.optString("score")+"分");
                examDuration.setText("时间："+mJO.optString("duration")+"分钟");
                examTopicType.setText("题型："+mJO.optString("topicType"));
                passCredit.setText("学分："+mJO.optString("passCredit")+"分");
                passScore.setText("及格线："+mJO.optString("passScore")+"分");
                examDescription.setText(mJO.optString("description"));

                mExaminationPaperId = mJO.optString("examinationPaperId");  //这张试卷的ID
                //试卷状态
                mExaminationPaperType=mJO.optString("examinationPaperStatus");

                // Gson parses the same data string again, so the labels and the topics come from
                // one payload.
                topicsList = new Gson().fromJson(data,BeanTopicsListResult.class).getTopicsList(); // 列表数据。

                // Enabling the button only after the fields above are set means a tap always has a
                // paper id and a topic list.
                bt_enter.setClickable(true);

                // The key joins the three ids with no separator, e.g. user 42, exam 7 and paper 9
                // give "userId=42examId=7paperId=9". A missing flag counts as not started.
                isBegan = spf.getBoolean("userId=" + SpUtil.getUserWorkNumber() + "examId=" + mExamId + "paperId=" + mExaminationPaperId,false);
                if (!isBegan){
                    bt_enter.setText("开始计时答题");
                }else {
                    bt_enter.setText("继续答题");
                }
            } else if(response.optString("status").equals("0")){
                ToastUtil.showToast(response.optString("info"));
                // Status "0" shows the server's info text, any other status shows a generic
                // connection message, and both keep the button disabled.
                bt_enter.setClickable(false);

            } else {
                ToastUtil.showToast("连接异常,请稍后再试");
                bt_enter.setClickable(false);
            }


        }else if(tag.equals(CHECK_TIME)){  //检查时间
            if (response.optString("status").equals("1")){
                String data = response.optString("data");
                JSONObject object = new JSONObject(data);
                // getString throws if countdown is absent, and parseInt throws on a non-integer
                // value. checkTime's catch logs either case, and nothing opens.
                String countdown = object.getString("countdown");
                //剩余时间不大于0时不跳转到做题的页面。
                int myCountdown = Integer.parseInt(countdown);
                // A zero or negative remaining time, e.g. "0" or "-30", closes this screen instead
                // of starting the exam.
                if (myCountdown <= 0){
                    ToastUtil.showToast("检测到考试已结束，无权进入考试");
                    finish();

                    return;
                }
                // The flag is written before the exercise screen starts, so a return here shows
                // the continue label and skips the dialog.
                spf.edit().putBoolean("userId=" + SpUtil.getUserWorkNumber() + "examId=" + mExamId + "paperId=" + mExaminationPaperId,true).apply();
                isBegan = true;
                Intent intent = new Intent(this, ExercisesTestActivity.class);
                intent.putExtra("list", (Serializable) topicsList);
                intent.putExtra("examinationPaperId", mExaminationPaperId);
                intent.putExtra("examId", mExamId);
                intent.putExtra("examName",examName.getText().toString());
                intent.putExtra("examinationPaperType",mExaminationPaperType);
                // Request code 100 is passed, but onActivityResult checks only the result code.
                startActivityForResult(intent, 100, null);
            }else {
                ToastUtil.showToast("连接异常,请稍后再试");
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_enter:
                // A first start requires confirmation. The negative button does nothing, and the
                // dialog simply closes.
                if (!isBegan){
                    new MaterialDialog.Builder(this)
                            .title("是否确定开始计时答题？")
                            .positiveText("确定答题")
                            .positiveColorRes(R.color.main_blue)
                            .negativeColorRes(R.color.main_blue)
                            .negativeText("取消")
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    checkTime();
                                }

                                @Override
                                public void onNegative(MaterialDialog dialog) {

                                }
                            })
                            .show();
                }else {
                    // Continuing skips the countdown check and reuses the data from the last paper
                    // load. It sends the same extras as the path after the check.
                    Intent intent = new Intent(this, ExercisesTestActivity.class);
                    intent.putExtra("list", (Serializable) topicsList);
                    intent.putExtra("examinationPaperId", mExaminationPaperId);
                    intent.putExtra("examinationPaperType",mExaminationPaperType);
                    intent.putExtra("examId", mExamId);
                    intent.putExtra("examName",examName.getText().toString());
                    startActivityForResult(intent, 100, null);
                }

                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a submitted result or 400 closes this screen. Any other result keeps it open, e.g.
        // a back press, and onResume then reloads the details.
        if (resultCode == ExercisesTestActivity.RESULT_SUBMITTED){
            this.finish();
        }else if (resultCode == 400){
            this.finish();
        }
    }
}
